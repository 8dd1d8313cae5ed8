package com.daltedex.module_plane.util;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.constants.PrefKeys;
import com.daltedex.module_plane.model.CheckInInfo;
import com.daltedex.module_plane.model.CheckInInfo.DailyCheckInInfo;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.PlaneService;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Daily check-in of the lottery page. The days checked in are kept as CheckInInfo JSON under
 * PrefKeys.CHECKIN_INFO, dated "yyyyMMdd" by the server's clock, so changing the device clock
 * does not give an extra day. Callbacks run on the main thread.
 */
public class CheckInUtil {

    private static final String TAG = "CheckInUtil";

    /**
     * Server time minus device time, in ms, as of the last server answer.
     */
    private static volatile long sServerTimeOffset;

    /**
     * Calls back with whether today (server date) is checked in; no call when the server cannot
     * be reached.
     */
    public static void hasCheckedInDate(final IOnDateUpdate callback) {
        fetchTodayDate().subscribe(new Action1<String>() {
            @Override
            public void call(String today) {
                callback.updateUI(hasCheckedIn(today));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                TLog.e(TAG, "hasCheckedInDate: " + throwable);
            }
        });
    }

    /**
     * Loads the server date, so that getTodayDateString() gives the server's day; calls back
     * with whether that worked.
     */
    public static void getCheckInDate(final IOnDateUpdate callback) {
        fetchTodayDate().map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String today) {
                // The date itself is not needed here; fetching it has already updated
                // sServerTimeOffset.
                return true;
            }
        }).onErrorReturn(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                TLog.e(TAG, "getCheckInDate: " + throwable);
                return false;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                callback.updateUI(success);
            }
        });
    }

    /**
     * Records today (server date) and then calls back true; false when today was already
     * recorded or the server cannot be reached.
     */
    public static void checkIn(final IOnCheckInResult callback) {
        fetchTodayDate().map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String today) {
                // A second check-in on the same server day returns false and writes nothing.
                if (hasCheckedIn(today)) {
                    return false;
                }
                CheckInInfo info = getCheckInInfo();
                if (info == null) {
                    info = new CheckInInfo();
                }
                List<DailyCheckInInfo> days = info.getcheckin_info();
                if (days == null) {
                    days = new ArrayList<>();
                }
                days.add(new DailyCheckInInfo(today, days.size()));
                info.setcheckin_info(days);
                // This read and write run on the main thread, after observeOn in fetchTodayDate.
                // Two check-ins therefore run one after the other, never interleaved.
                PrefUtil.setKey(PrefKeys.CHECKIN_INFO, new Gson().toJson(info));
                return true;
            }
        }).onErrorReturn(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                // Failures of the request and of the write both end up here as false.
                TLog.e(TAG, "checkIn: " + throwable);
                return false;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                callback.onResponse(success);
            }
        });
    }

    /**
     * The stored check-in days, or null when none are stored.
     */
    public static CheckInInfo getCheckInInfo() {
        String json = PrefUtil.getKeyString(PrefKeys.CHECKIN_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Gson throws JsonSyntaxException on malformed stored text, and nothing here catches it.
        return new Gson().fromJson(json, CheckInInfo.class);
    }

    /**
     * Whether the given day ("yyyyMMdd") is among the stored check-in days.
     */
    public static boolean hasCheckedIn(String date) {
        CheckInInfo info = getCheckInInfo();
        if (info == null || info.getcheckin_info() == null) {
            return false;
        }
        for (DailyCheckInInfo day : info.getcheckin_info()) {
            // Null entries are skipped.
            if (day != null && TextUtils.equals(date, day.getToday())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Today by the server's clock as last seen ("yyyyMMdd"); the device's day before any answer.
     */
    public static String getTodayDateString() {
        return formatDate(System.currentTimeMillis() + sServerTimeOffset);
    }

    /**
     * Today by the device's clock ("yyyyMMdd").
     */
    public static String getTodayDateLocal() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * Forgets every check-in day, to start a new seven-day round.
     */
    public static void clearCheckInfo() {
        PrefUtil.deleteKey(PrefKeys.CHECKIN_INFO);
    }

    private static Observable<String> fetchTodayDate() {
        // The request runs on the io scheduler and the results arrive on the main thread, so
        // callbacks may touch views.
        return NetHandler.createService(PlaneService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .map(new Func1<BaseResponse, String>() {
                    @Override
                    public String call(BaseResponse response) {
                        // the server's timestamp is in seconds
                        long serverTime = Long.parseLong(response.timestamp) * 1000;
                        // For example, a server at 1,000,000 ms and a device at 999,000 ms give an
                        // offset of 1,000.
                        sServerTimeOffset = serverTime - System.currentTimeMillis();
                        return formatDate(serverTime);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static String formatDate(long millis) {
        // A new format object on each call, because SimpleDateFormat is not thread-safe and this
        // runs on both io and main threads. Locale.US keeps the digits ASCII. The date uses the
        // device's time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }

    public interface IOnDateUpdate {
        void updateUI(boolean result);
    }

    public interface IOnCheckInResult {
        void onResponse(boolean success);
    }

    public interface IOnCheckInSuccess {
        void addReward(int reward);

        void onSuccess();
    }
}
