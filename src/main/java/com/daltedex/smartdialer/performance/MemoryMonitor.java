/*
 * Keeps one process-wide count of live activities. Each create or destroy report changes the count
 * under the instance lock, then logs the class name, the event, the new count and the heap in use.
 */
package com.daltedex.smartdialer.performance;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * Counts the live activities, logging the count and the memory in use as they come and go.
 */
public class MemoryMonitor {

    private static final String TAG = "MemoryMonitor";
    private static final MemoryMonitor sInst = new MemoryMonitor();

    private int mActivityCount;

    public static MemoryMonitor getInst() {
        return sInst;
    }

    public synchronized void onActivityCreated(Activity activity) {
        mActivityCount++;
        log(activity, "created");
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        mActivityCount--;
        log(activity, "destroyed");
    }

    private void log(Activity activity, String event) {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is total heap minus free heap, in KB: 8,388,608 bytes in use logs as 8192KB.
        TLog.i(TAG, "%s %s activities=[%d] used=[%dKB]", activity.getClass().getSimpleName(), event,
                mActivityCount, (runtime.totalMemory() - runtime.freeMemory()) / 1024);
    }
}
