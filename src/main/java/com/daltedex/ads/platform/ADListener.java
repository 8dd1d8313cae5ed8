package com.daltedex.ads.platform;

/**
 * Events of an ad as its platform reports them: a splash ad goes ready, present, then time over or
 * dismissed; a native ad reports present when it is seen and clicked when tapped.
 */
public interface ADListener {
    void onADReady();

    void onADPresent();

    /**
     * Platform.splash calls this at once when a platform has no splash ads.
     */
    void onADError(String reason);

    void onADClicked();

    void onADDismissed();

    void onADTimeOver();
}
