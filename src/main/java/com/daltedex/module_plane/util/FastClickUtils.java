package com.daltedex.module_plane.util;

import android.os.SystemClock;

/**
 * Drops a click that follows the previous one too quickly.
 */
public class FastClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;

    /**
     * One instance is shared by every caller, so a click anywhere blocks another click anywhere
     * within 500 ms.
     */
    private static final FastClickUtils sInstance = new FastClickUtils();

    private long mLastClickTime;

    private FastClickUtils() {
    }

    public static FastClickUtils getInstance() {
        return sInstance;
    }

    /**
     * True when the previous click was less than 500 ms ago; each call counts as a click.
     */
    public synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click yet, so the first call is never fast. elapsedRealtime ignores
        // wall-clock changes.
        boolean fast = mLastClickTime != 0 && now - mLastClickTime < MIN_CLICK_INTERVAL;
        mLastClickTime = now;
        return fast;
    }
}
