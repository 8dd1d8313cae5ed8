package com.daltedex.module_plane.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Writes reminder events into the device calendar, in a local calendar of the app's own (found,
 * or created on first use). Needs the READ_CALENDAR and WRITE_CALENDAR permissions.
 */
public class CalendarProviderUtil {

    /**
     * 10 × 60 × 1000 = 600,000 ms, which is ten minutes.
     */
    private static final long EVENT_DURATION = 10 * 60 * 1000;

    /**
     * Adds an event at the given start time with an alert when it starts, unless the calendar
     * already holds one with that start and title.
     */
    public static void add(Context context, Calendar startTime, String title, String description) {
        long calendarId = findOrCreateCalendar(context);
        // -1 means no calendar was found, even after trying to create one, so no event is added.
        if (calendarId < 0) {
            return;
        }
        long start = startTime.getTimeInMillis();
        // An event with the same calendar, start time and title counts as a duplicate, so calling
        // add twice for one reminder leaves one event.
        String selection = CalendarContract.Events.CALENDAR_ID + " = ? AND "
                + CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.TITLE + " = ?";
        String[] args = {String.valueOf(calendarId), String.valueOf(start), title};
        if (findId(context, CalendarContract.Events.CONTENT_URI, selection, args) >= 0) {
            return;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, start + EVENT_DURATION);
        // The provider requires a time zone for every event that is not all-day.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        // A failed insert returns null, and then no reminder is written.
        if (eventUri == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // Zero minutes before the start, so the alert fires as the event begins.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The reminder needs the new event's id, so it can only be inserted after the event.
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    private static long findOrCreateCalendar(Context context) {
        long id = findCalendar(context);
        return id >= 0 ? id : createCalendar(context);
    }

    private static long findCalendar(Context context) {
        String selection = CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND "
                + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?";
        // Matches on the same package-name account and local account type that createCalendar
        // writes.
        String[] args = {context.getPackageName(), CalendarContract.ACCOUNT_TYPE_LOCAL};
        return findId(context, CalendarContract.Calendars.CONTENT_URI, selection, args);
    }

    /**
     * The id of the first row that matches, or -1.
     */
    private static long findId(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{BaseColumns._ID}, selection, args, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // Only the first matching row is used.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // Closed in finally, so the cursor is released even when getLong throws.
            cursor.close();
        }
    }

    /**
     * Creates the calendar, then looks its id up again.
     */
    private static long createCalendar(Context context) {
        String accountName = context.getPackageName();
        String displayName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, displayName);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.rgb(0xF5, 0x7C, 0x00));
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        // Only a sync adapter may insert a calendar, so the URI carries CALLER_IS_SYNCADAPTER
        // together with the account name and type.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        context.getContentResolver().insert(uri, values);
        // The insert's result is ignored; a second lookup gives the id, or -1 if no calendar row
        // was created.
        return findCalendar(context);
    }
}
