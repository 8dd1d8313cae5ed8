package com.daltedex.module_plane.listener;

/**
 * Ticks of the five-times-earning time, on the main thread; 0 means it has ended.
 */
public interface FiveTimesEarningListener {

    /**
     * A call with 0 is the end of the five-times time.
     */
    void onTimeTicks(int timeLeft);
}
