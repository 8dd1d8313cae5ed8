/*
 * Reminds the user about the daily lottery check-in. It fetches the server timestamp, then writes
 * seven morning calendar events when both calendar permissions are granted; otherwise it posts a
 * notification at most once per date. Dates already notified are kept as a Gson-serialized
 * CheckInInfo under KEY_DATE_NOTIFIED in preferences. hasNotified reads that record and
 * recordNotified appends to it.
 */
package com.daltedex.module_plane.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.model.CheckInInfo;
import com.daltedex.module_plane.model.CheckInInfo.DailyCheckInInfo;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.PlaneService;
import com.daltedex.plane_module.R;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LotteryNotifyUtil {

    /**
     * Preference key whose value is JSON for a CheckInInfo, with one entry per yyyyMMdd date
     * already notified.
     */
    public static final String KEY_DATE_NOTIFIED = "key_date_notified";

    public static void addCalendarEventOrNotify(final Context context) {
        // The request runs on an io thread with no observeOn, so the calendar writes and the
        // notification also happen off the main thread.
        NetHandler.createService(PlaneService.class).getTimestamp(AccountUtil.getAuthToken())
            .subscribeOn(Schedulers.io())
            .subscribe(new Action1<BaseResponse>() {
                // The server sends the timestamp in seconds, and multiplying by 1000 gives the
                // milliseconds Calendar expects. Using server time keeps the reminder date
                // independent of the device clock setting.
                @Override
                public void call(BaseResponse baseResponse) {
                    // 日期
                    long timestamp = Long.parseLong(baseResponse.timestamp) * 1000;
                    if (checkCalendarPermission(context)) {
                        addMultiCalendarEvent(context, timestamp);
                    } else {
                        sendNotification(context, timestamp);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
    }

    public static void addMultiCalendarEvent(Context context, long timestamp) {
        // 签到时间 早上八点
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(timestamp);
        // Keeps the server's date but sets the time of day to 08:00:00 in the device time zone.
        startTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DATE), 8, 0, 0);
        String msg = String.format("【%s】签到抽奖啦，快离手机更进一步~", BaseUtil.getAppContext().getResources().getString(R.string.app_name));
        // The day is advanced before each add, so for a timestamp on day D the seven events fall
        // on D+1 through D+7, with none on D itself.
        for (int i = 0; i < 7; i++) {
            startTime.add(Calendar.DATE, 1);
            CalendarProviderUtil.add(context, startTime, msg, "每日签到打卡，连续惊喜领不停");
        }
    }

    /**
     * 检测是否所有的相关权限都已经授权
     *
     * @return true 表示已经全部授权
     */
    public static boolean checkCalendarPermission(Context context) {
        // Before API 23, permissions are granted at install, so the check passes. From 23 on, both
        // calendar permissions must be granted at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            String[] permissionStr = new String[]{Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR,};

            for (int i = 0; i < permissionStr.length; i++) {
                String _permission = permissionStr[i];
                if (ContextCompat.checkSelfPermission(context, _permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(_permission);
                }
            }
            // The list collects the missing permissions; an empty list means both are granted.
            return permissions.size() == 0;
        } else {
            return true;
        }
    }


    private static String getTodayDateString(long timestamp) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTimeInMillis(timestamp);
        // Uses the device default time zone and gives eight digits: year, then month, then day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(todayStart.getTime());
    }

    private static boolean hasNotified(String dateStr) {
        String dateTimeStamp = PrefUtil.getKeyString(KEY_DATE_NOTIFIED, null);
        boolean isNotifyed = false;
        // An empty or missing stored value, or an empty date, counts as not notified.
        if (!TextUtils.isEmpty(dateTimeStamp) && !TextUtils.isEmpty(dateStr)) {
            Gson gson = new Gson();
            CheckInInfo dateNotifyed = gson.fromJson(dateTimeStamp, CheckInInfo.class);
            if (dateNotifyed != null) {
                List<DailyCheckInInfo> dateNotifiedList = dateNotifyed.getcheckin_info();

                // Any entry whose getToday equals dateStr marks the date as notified; null entries
                // are skipped.
                for (DailyCheckInInfo dateInfo : dateNotifiedList) {
                    if (dateInfo != null && TextUtils.equals(dateStr, dateInfo.getToday())) {
                        isNotifyed = true;
                        break;
                    }
                }

            }
        }
        return isNotifyed;
    }

    private static void recordNotified(String dateStr) {
        Gson gson = new Gson();
        String dateTimeStamp = PrefUtil.getKeyString(KEY_DATE_NOTIFIED, null);
        // If a value is stored but parses to null or holds no list, nothing is written.
        if (!TextUtils.isEmpty(dateTimeStamp)) {
            CheckInInfo dateNotifyed = gson.fromJson(dateTimeStamp, CheckInInfo.class);
            if (dateNotifyed != null) {
                List<DailyCheckInInfo> dateNotifiedList = dateNotifyed.getcheckin_info();
                if (dateNotifiedList != null) {
                    // The second argument is the list size before adding, so successive entries
                    // receive 0, 1, 2 and so on.
                    DailyCheckInInfo info = new DailyCheckInInfo(dateStr, dateNotifiedList.size());
                    dateNotifiedList.add(info);
                    dateNotifyed.setcheckin_info(dateNotifiedList);
                    PrefUtil.setKey(KEY_DATE_NOTIFIED, gson.toJson(dateNotifyed));
                }
            }
        } else {
            // With nothing stored, a new record starts with this date as its only entry, given
            // size 0.
            CheckInInfo dateNotifyed = new CheckInInfo();
            List<DailyCheckInInfo> dateNotifiedList = new ArrayList<>();
            DailyCheckInInfo info = new DailyCheckInInfo(dateStr, dateNotifiedList.size());
            dateNotifiedList.add(info);
            dateNotifyed.setcheckin_info(dateNotifiedList);
            PrefUtil.setKey(KEY_DATE_NOTIFIED, gson.toJson(dateNotifyed));
        }
    }

    public static void sendNotification(Context context, long timestamp) {
        String timeStampString = getTodayDateString(timestamp);
        // All three conditions must hold: the show_calender_reminder preference is true,
        // CheckInUtil reports no check-in for today's string, and the date is not yet recorded.
        if (PrefUtil.getKeyBoolean("show_calender_reminder", false) && !CheckInUtil.hasCheckedIn(getTodayDateString(timestamp)) && !hasNotified(timeStampString)) {
            StatRecorder.recordEvent("plane_lottery", StatConst.CHECKIN_KEYS.KEY_NOTIFICATION_SHOW);
            NotificationUtil.notify(context, "恭喜！获得抽奖机会", "快来抽奖赢取华为mate30");
            // Recording the date after notifying is what limits the notification to once per date.
            recordNotified(timeStampString);
        }
    }

}
