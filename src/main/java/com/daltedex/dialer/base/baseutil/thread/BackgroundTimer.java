package com.daltedex.dialer.base.baseutil.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared timer thread for periodic background work. The thread is a daemon, so it does not
 * keep the process alive.
 */
public class BackgroundTimer {

    private static final Timer sTimer = new Timer("BackgroundTimer", true);

    /**
     * period is the time in ms between runs. A task that throws stops the shared timer and every
     * task on it.
     */
    public static void schedule(TimerTask task, long delay, long period) {
        sTimer.schedule(task, delay, period);
    }
}
