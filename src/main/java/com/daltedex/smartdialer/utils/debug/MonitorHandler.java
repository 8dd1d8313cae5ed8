package com.daltedex.smartdialer.utils.debug;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

/**
 * The debug monitor. It starts once, at the first checkStart after initialize; a checkStart in a
 * process that never initialised it does nothing.
 */
public class MonitorHandler {

    private static final String TAG = "MonitorHandler";
    private static final MonitorHandler sInst = new MonitorHandler();

    private Context mContext;
    private boolean mStarted;

    public static MonitorHandler getInst() {
        return sInst;
    }

    public synchronized void initialize(Context context) {
        // The application context is kept, so an activity passed in is not held.
        mContext = context.getApplicationContext();
    }

    public synchronized void checkStart() {
        // Once started, mStarted stays true, so a later initialize and checkStart start nothing
        // again.
        if (mContext == null || mStarted) {
            return;
        }
        // Set under the lock, so concurrent calls start it only once.
        mStarted = true;
        TLog.i(TAG, "monitor started");
    }
}
