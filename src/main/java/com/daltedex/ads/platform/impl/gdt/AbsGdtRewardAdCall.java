package com.daltedex.ads.platform.impl.gdt;

import com.qq.e.comm.util.AdError;

/**
 * Events of a GDT reward video. Every event does nothing here; a caller overrides those it needs.
 */
public abstract class AbsGdtRewardAdCall {

    /**
     * Each event passes the GdtRewardRaw that raised it, so one call object can serve several ads
     * and tell them apart.
     */
    public void onGDTADLoad(GdtRewardRaw rewardAd) {
    }

    public void onGDTVideoCached(GdtRewardRaw rewardAd) {
    }

    public void onGDTADShow(GdtRewardRaw rewardAd) {
    }

    public void onGDTADExpose(GdtRewardRaw rewardAd) {
    }

    public void onGDTADClick(GdtRewardRaw rewardAd) {
    }

    public void onGDTReward(GdtRewardRaw rewardAd) {
    }

    public void onGDTVideoComplete(GdtRewardRaw rewardAd) {
    }

    public void onGDTADClose(GdtRewardRaw rewardAd) {
    }

    /**
     * The error comes straight from the SDK. Error code and message are read from it when logging.
     */
    public void onGDTError(GdtRewardRaw rewardAd, AdError adError) {
    }
}
