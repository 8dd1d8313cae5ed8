package com.daltedex.smartdialer.utils;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * The key log: app and activity lifecycle points worth reading in a bug report.
 */
public class CustomLogUtil {

    private static final String TAG = "KeyLog";

    public static void keyLog(String tag, String msg) {
        // Every key log shares one tag so it can be filtered together; the caller's tag goes into
        // the message.
        TLog.i(TAG, "%s: %s", tag, msg);
    }

    public static void keyEventLog(Activity activity, String event) {
        // The activity's simple class name stands as the tag.
        keyLog(activity.getClass().getSimpleName(), event);
    }
}
