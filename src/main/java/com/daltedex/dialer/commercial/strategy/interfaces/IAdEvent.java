package com.daltedex.dialer.commercial.strategy.interfaces;

import android.view.View;

import com.daltedex.ads.platform.AD;

/**
 * Exposures and clicks of the ads of a slot.
 */
public interface IAdEvent {
    void onNativeClicked(View view, AD ad);

    /**
     * May be called again for the same ad; key(ad) tells repeats apart.
     */
    void onNativeExposed(View view, AD ad);

    /**
     * The key under which an ad's exposure is counted once.
     */
    Object key(AD ad);
}
