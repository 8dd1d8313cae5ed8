/*
 * Records reward-video events in StatRecorder under one path, each event as a single entry whose
 * value joins the slot, the platform and the ad's placement id with colons.
 */
package com.daltedex.dialer.commercial;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * Stats of the reward videos a slot shows, by slot, platform and placement.
 */
public class StatConst {
    public static final String PATH_REWARD_AD = "path_reward_ad";

    public static void getRewardAdShow(int tu, int platform, AD ad) {
        record("show", tu, platform, ad);
    }

    public static void getRewardAdClick(int tu, int platform, AD ad) {
        record("click", tu, platform, ad);
    }

    public static void getRewardAdComplete(int tu, int platform, AD ad) {
        record("complete", tu, platform, ad);
    }

    public static void getRewardAdClose(int tu, int platform, AD ad) {
        record("close", tu, platform, ad);
    }

    public static void getRewardAdError(int tu, int platform, AD ad) {
        record("error", tu, platform, ad);
    }

    /**
     * Example: a show in slot 3 from platform 2 for placement "p1" becomes the entry
     * "path_reward_ad/show=3:2:p1"; a null ad leaves the last part empty, giving "3:2:".
     */
    private static void record(String event, int tu, int platform, AD ad) {
        StatRecorder.record(PATH_REWARD_AD, event, tu + ":" + platform + ":" + (ad != null ? ad.getPlacementId() : ""));
    }
}
