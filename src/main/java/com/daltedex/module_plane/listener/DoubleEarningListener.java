package com.daltedex.module_plane.listener;

/**
 * Ticks of the double-earning time, on the main thread; 0 means it has ended.
 */
public interface DoubleEarningListener {

    /**
     * A call with 0 is the end of the double-earning time.
     */
    void onTimeTick(int timeLeft);
}
