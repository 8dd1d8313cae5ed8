/*
 * Writes reward-video stats under one path, each call passing an event name and a colon-joined
 * detail that starts with the platform id and placement id.
 */
package com.daltedex.ads.platform;

import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * Stats of the platforms' reward videos: loaded, cached and failed, by platform and placement.
 */
public class StatConst {
    public static final String PATH_REWARD = "path_ads_reward";

    public static void recordRewardLoad(int platform, String placementId) {
        StatRecorder.record(PATH_REWARD, "load", platform + ":" + placementId);
    }

    public static void recordRewardError(int platform, String placementId, int code, String msg) {
        // For example platform 101, placement "p1", code 5 and message "timeout" record
        // "101:p1:5:timeout"; a colon inside the message is kept as is.
        StatRecorder.record(PATH_REWARD, "error", platform + ":" + placementId + ":" + code + ":" + msg);
    }

    public static void recordRewardCached(int platform, String placementId) {
        StatRecorder.record(PATH_REWARD, "cached", platform + ":" + placementId);
    }
}
