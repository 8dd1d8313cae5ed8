package com.daltedex.ads.platform.impl.gdt;

/**
 * Hears that the video of a GDT media ad has loaded and can play.
 */
public interface GdtVideoListener {
    /**
     * No ad is passed, so a separate listener is set per ad through GdtPlatform.setVideoListener.
     */
    void onVideoLoaded();
}
