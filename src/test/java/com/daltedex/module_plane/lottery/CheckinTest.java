/*
 * Tests the lottery page's seven-day check-in under Robolectric, with an in-memory provider
 * registered for the calendar authority so reminder events can be read back. Each test clears
 * singletons and sets PlaneEntry's is_phone switch. It seeds earlier days through the checkin_info
 * pref, opens the page, and taps the strip or the sign dialog. It then checks the rewards, the
 * strip's cells and progress bar, and the reminders. Reminders reach the calendar only once both
 * calendar permissions are granted; without calendar access the reminder can be posted as a
 * notification at most once a day.
 */
package com.daltedex.module_plane.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.PlaneEntry;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.model.CheckInInfo;
import com.daltedex.module_plane.util.CheckInUtil;
import com.daltedex.module_plane.util.LotteryNotifyUtil;
import com.daltedex.plane_module.R;
import com.game.matrix_planefactory.Restart;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The seven-day check-in strip of the lottery page and its reminders (calendar events, or a
 * notification).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest extends LotteryPage {
    /**
     * Write first, then read; the grant results passed to onRequestPermissionsResult follow the
     * same order.
     */
    private static final String[] CALENDAR = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};

    /** The device calendar: keeps what is inserted, finds events by their columns' values. */
    public static class Calendar extends ContentProvider {
        /**
         * Static, so tests can read the inserted events without a handle on the provider; onCreate
         * clears it for each new provider.
         */
        static final List<ContentValues> sEvents = new ArrayList<>();
        /**
         * Counts event lookups; volatile, so the test thread's waitFor sees increments made on
         * other threads.
         */
        static volatile int sEventQueries;
        /**
         * Per instance, so each test's freshly created provider starts with no calendars.
         */
        private final List<ContentValues> mCalendars = new ArrayList<>();

        @Override
        public boolean onCreate() {
            sEvents.clear();
            sEventQueries = 0;
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Both paths answer with a single _ID column holding 1-based positions in the matching
            // list.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            if (uri.getPath().startsWith("/events")) {
                // Turns a selection such as "title = ? AND dtstart = ?" into the column names
                // [title, dtstart]; the args are then matched to them by position.
                String[] columns = selection.split(" = \\?( AND )?");
                for (int i = 0; i < sEvents.size(); i++) {
                    boolean match = true;
                    for (int c = 0; c < columns.length; c++) {
                        // Compares each stored value as a string, so a numeric column matches only
                        // its exact string form.
                        match &= args[c].equals(sEvents.get(i).getAsString(columns[c]));
                    }
                    if (match) {
                        // The id is position + 1, the same id insert returned for that row.
                        cursor.addRow(new Object[]{i + 1});
                    }
                }
                // Counted only for event lookups; calendar lookups are not.
                sEventQueries++;
                return cursor;
            }
            // Any calendar lookup lists every inserted calendar and ignores the selection.
            for (int i = 0; i < mCalendars.size(); i++) {
                cursor.addRow(new Object[]{i + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts under neither path go to a throwaway list, so they are accepted but never
            // seen again.
            List<ContentValues> rows = uri.getPath().startsWith("/calendars") ? mCalendars
                    : uri.getPath().startsWith("/events") ? sEvents : new ArrayList<>();
            rows.add(values);
            // The new row's id is the list size after adding, matching the i + 1 ids that query
            // returns.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed, and 0 rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is ever changed, and 0 rows are reported.
            return 0;
        }
    }

    @Before
    public void allowLottery() {
        // Singletons left from the previous test would keep its managers' state.
        Restart.clearSingletons();
        // Only the is_phone key answers show; every other key reads as unset.
        PlaneEntry.init(key -> "is_phone".equals(key) ? "show" : null);
        // Routes resolver calls for the calendar authority to a new Calendar, whose onCreate
        // resets the shared event list.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
    }

    private static String day(int daysAgo) {
        // The day count is multiplied as a long, so the millisecond offset can't overflow an int;
        // the fixed locale keeps the format independent of the device's default.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /** Days checked in before today. */
    private static void checkedIn(int days) {
        CheckInInfo info = new CheckInInfo();
        for (int i = days; i > 0; i--) {
            // One entry per earlier day, oldest first, numbered from 0: checkedIn(3) stores three
            // days ago as 0, two days ago as 1 and yesterday as 2.
            info.getcheckin_info().add(new CheckInInfo.DailyCheckInInfo(day(i), days - i));
        }
        // Saved as JSON under checkin_info, replacing whatever was stored.
        PrefUtil.setKey("checkin_info", new Gson().toJson(info));
    }

    private TextView cell(int day) {
        // day runs from 1 to 7; any other value throws on the array index.
        ViewGroup cell = mActivity.findViewById(new int[]{R.id.checkin1, R.id.checkin2, R.id.checkin3,
                R.id.checkin4, R.id.checkin5, R.id.checkin6, R.id.checkin7}[day - 1]);
        return cell.findViewById(R.id.item_title);
    }

    private int image(int id) {
        // The resource id the image's drawable was created from, so a drawable swap can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) mActivity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Waits until the strip has loaded, then half a second more (a quicker tap is dropped). */
    private void stripLoaded() {
        waitFor(() -> {
            for (int day = 1; day <= 7; day++) {
                // The strip counts as loaded once any cell carries this label.
                if ("今天".equals(cell(day).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
        // A full second, more than the half second in which a tap is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Checks in on the strip. */
    private void checkIn() {
        stripLoaded();
        mActivity.findViewById(R.id.iv_checkin_btn).performClick();
        // The button's image switching to btn_uncheckin marks the check-in as done.
        waitFor(() -> image(R.id.iv_checkin_btn) == R.drawable.btn_uncheckin);
    }

    @Test
    public void stripRewardsEachDayAndRemindsWithTheCalendar() {
        // These are the same two flags the sign dialog sets, as the second test shows. With them
        // already set, the strip itself is tapped.
        PrefUtil.setKey("lottery_signed_in_lottery_activity", true);
        PrefUtil.setKey("lottery_sign_day_frefix" + CheckInUtil.getTodayDateLocal(), true);
        // stored check-in info without its list of days counts as none checked in
        PrefUtil.setKey("checkin_info", "{\"checkin_info\":null}");
        long diamonds = DiamondManager.getInst().getDiamond().toBlocking().first();
        open();
        checkIn();
        assertEquals("恭喜获得10钻石奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(diamonds + 10, (long) DiamondManager.getInst().getDiamond().toBlocking().first());
        // Day 1 now carries the label stripLoaded waits for, in the highlight colour; the bar
        // counts earlier days, none yet.
        assertEquals("今天", cell(1).getText().toString());
        assertEquals(Color.parseColor("#FF5B00"), cell(1).getCurrentTextColor());
        assertEquals("2天", cell(2).getText().toString());
        assertEquals(0, ((ProgressBar) mActivity.findViewById(R.id.checkin_progress)).getProgress());
        // no calendar permission: the reminder dialog asks for it
        assertTrue(PrefUtil.getKeyBoolean("show_calender_reminder", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog().findViewById(R.id.btn_add_reminder).performClick();
        // The dialog asks for the calendar permissions with request code 100.
        assertEquals(100, shadowOf(mActivity).getLastRequestedPermission().requestCode);
        // Read is denied here, so no event may be added.
        mActivity.onRequestPermissionsResult(100, CALENDAR, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(Calendar.sEvents.isEmpty());
        // The permissions are granted both in the shadow and in the result, so the calendar writes
        // go through; seven events follow.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(CALENDAR);
        mActivity.onRequestPermissionsResult(100, CALENDAR, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> Calendar.sEvents.size() == 7);
        assertEquals("每日签到打卡，连续惊喜领不停", Calendar.sEvents.get(0).getAsString(CalendarContract.Events.DESCRIPTION));

        // day 2 gives a draw; with the permission the reminders are added at once, each morning once
        checkedIn(1);
        open();
        checkIn();
        assertEquals("恭喜获得抽奖机会 +1", ShadowToast.getTextOfLatestToast());
        // The draw count is now 2, and the draw button shows it.
        assertEquals(2, PrefUtil.getKeyInt(LotteryActivity.KEY_HAVEEXCHANGE_COUNT, 0));
        assertEquals("抽奖\n剩余2次", text(R.id.panel_start));
        // Fourteen event lookups across the two check-ins while the list stays at seven: the
        // second round found its events and added none.
        waitFor(() -> Calendar.sEventQueries == 14);
        assertEquals(7, Calendar.sEvents.size());

        // Six earlier days make today day 7; the bar shows 6, the days before today.
        checkedIn(6);
        open();
        checkIn();
        assertEquals("恭喜获得抽奖机会 +2", ShadowToast.getTextOfLatestToast());
        assertEquals(6, ((ProgressBar) mActivity.findViewById(R.id.checkin_progress)).getProgress());

        // a full round with today open starts again from day 1
        checkedIn(7);
        // Seven earlier days fill the strip, so today begins a new round and the stored info reads
        // back as null.
        open();
        waitFor(() -> "今天".equals(cell(1).getText().toString()));
        assertEquals(null, CheckInUtil.getCheckInInfo());
    }

    @Test
    public void signDialogChecksInThenOffersTheReminderOnceADay() {
        long diamonds = DiamondManager.getInst().getDiamond().toBlocking().first();
        open();
        // Without the two flags, opening the page shows the sign dialog.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.btn_sign) != null);
        Dialog sign = dialog();
        stripLoaded();
        sign.findViewById(R.id.btn_sign).performClick();
        // Signing sets the lottery sign-in flag and gives the same 10-diamond reward as a strip
        // check-in; the strip's button turns to its checked image.
        waitFor(() -> PrefUtil.getKeyBoolean("lottery_signed_in_lottery_activity", false));
        assertEquals("恭喜获得10钻石奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(diamonds + 10, (long) DiamondManager.getInst().getDiamond().toBlocking().first());
        assertEquals(R.drawable.btn_uncheckin, image(R.id.iv_checkin_btn));

        sign.findViewById(R.id.iv_close).performClick();
        // Closing the sign dialog opens the reminder dialog and records today's sign-day flag.
        Dialog reminder = dialog();
        assertTrue(reminder.isShowing());
        assertTrue(PrefUtil.getKeyBoolean("lottery_sign_day_frefix" + CheckInUtil.getTodayDateLocal(), false));
        reminder.findViewById(R.id.btn_close).performClick();
        assertFalse(reminder.isShowing());
        open();
        settle();
        // The latest dialog is still the closed reminder, so a second visit on the same day
        // offered nothing new.
        assertTrue(dialog() == reminder);
    }

    @Test
    public void aDayCheckedInOnTheStripIsShownCheckedOnTheNextVisit() {
        open();
        checkIn();
        // A strip check-in alone leaves the sign-in flag unset; the next visit sets it.
        assertFalse(PrefUtil.getKeyBoolean("lottery_signed_in_lottery_activity", false));
        open();
        waitFor(() -> PrefUtil.getKeyBoolean("lottery_signed_in_lottery_activity", false));
        assertEquals(R.drawable.btn_uncheckin, image(R.id.iv_checkin_btn));
        // The page shows the day as checked, with no earlier day on the bar.
        assertEquals(0, ((ProgressBar) mActivity.findViewById(R.id.checkin_progress)).getProgress());
        // the page's check of the day went through without an error
        assertTrue(ShadowLog.getLogsForTag("CheckInUtil").isEmpty());
    }

    @Test
    public void reminderIsANotificationWithoutTheCalendar() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Without the reminder flag nothing is posted.
        LotteryNotifyUtil.addCalendarEventOrNotify(app);
        settle();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        PrefUtil.setKey("show_calender_reminder", true);
        // With the flag set but no calendar permission, the reminder becomes notification 1.
        LotteryNotifyUtil.addCalendarEventOrNotify(app);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("恭喜！获得抽奖机会", shadowOf(notification).getContentTitle().toString());
        // A tap opens the lottery page, marked as coming from a notification.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LotteryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FROM_NOTIFICATION", intent.getStringExtra("type_from"));

        // once a day
        manager.cancelAll();
        // The notified date is written asynchronously; the wait makes sure today is recorded
        // before the next call.
        waitFor(() -> PrefUtil.getKeyString(LotteryNotifyUtil.KEY_DATE_NOTIFIED, "").contains(day(0)));
        LotteryNotifyUtil.addCalendarEventOrNotify(app);
        settle();
        // After cancelAll, a missing notification 1 proves the second call posted none.
        assertNull(shadowOf(manager).getNotification(1));
        // No calendar event was added instead, since the provider holds none.
        assertTrue(Calendar.sEvents.isEmpty());
    }
}
