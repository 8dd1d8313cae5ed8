package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread; delayed work can be cancelled before it runs.
 */
public class UiThreadExecutor {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void execute(Runnable runnable, long delayMs) {
        sHandler.postDelayed(runnable, delayMs);
    }

    /**
     * Removes only the pending posts of this exact Runnable instance. A run already under way goes
     * on.
     */
    public static void cancel(Runnable runnable) {
        sHandler.removeCallbacks(runnable);
    }
}
