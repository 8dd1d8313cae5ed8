package com.daltedex.dialer.commercial.adbase.bean;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * An ad fetched for a slot, with the hooks that report its life to Metis (ready, rendered, shown,
 * video completed, reward verified, skipped, closed, failed). Each hook records one event for the
 * slot, platform and placement.
 */
public class AdEx extends AD {
    public static final String PATH_METIS = "path_metis_ad";

    private final int mTu;

    /**
     * Wraps ad for slot tu. The slot goes into every record this ad makes.
     */
    public AdEx(AD ad, int tu) {
        super(ad);
        mTu = tu;
    }

    public void onMetisReadyToShow() {
        record("ready_to_show");
    }

    public void onMetisRenderSuccess() {
        record("render_success");
    }

    public void onMetisRenderFail() {
        record("render_fail");
    }

    public void onMetisSdkOnShow() {
        record("sdk_show");
    }

    public void onMeitsVideoAdComplete() {
        record("video_complete");
    }

    public void onMeitsAdRewardVerify() {
        record("reward_verify");
    }

    public void onMeitsAdSkipped() {
        record("skipped");
    }

    public void onMetisAdClose() {
        record("close");
    }

    public void onMeitsAdError() {
        record("error");
    }

    /**
     * The value is "tu:platform:placementId". For example, slot 7 on platform 2 gives "7:2:"
     * followed by the placement id.
     */
    private void record(String event) {
        StatRecorder.record(PATH_METIS, event, mTu + ":" + getPlatform() + ":" + getPlacementId());
    }
}
