package com.daltedex.smartdialer.appkit;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

/**
 * Keeps what a crash report should tell about the app: whether it was in the foreground.
 */
public class CrashReportManager {

    private static final String TAG = "CrashReportManager";
    private static final CrashReportManager sInst = new CrashReportManager();

    /**
     * Volatile, so lifecycle updates on one thread are seen by readers on other threads.
     */
    private volatile boolean mForeground;

    public static CrashReportManager getInst() {
        return sInst;
    }

    public void initialize(Context context) {
        // The context is unused. The flag starts as background until onAppForeground is called.
        mForeground = false;
    }

    public void onAppForeground() {
        mForeground = true;
        TLog.i(TAG, "foreground=[%b]", mForeground);
    }

    public void onAppBackground() {
        mForeground = false;
        TLog.i(TAG, "foreground=[%b]", mForeground);
    }
}
