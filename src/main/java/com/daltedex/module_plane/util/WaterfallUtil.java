package com.daltedex.module_plane.util;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.List;

/**
 * Stats of the reward-video waterfall (fetch, render, show, fall back), and the TT bug flag: the
 * count, kept in prefs, of TT reward videos in a row that never showed. From TT_BUG_LIMIT on,
 * rewards are fetched from special slot 2.
 */
public class WaterfallUtil {
    /**
     * Every waterfall stat goes under this one path; the event name tells them apart.
     */
    public static final String PATH_WATERFALL = "path_waterfall";
    private static final String KEY_TT_BUG_COUNT = "waterfall_tt_bug_count";
    private static final int TT_BUG_LIMIT = 2;

    public static void recordFetchAD(int tu) {
        record("fetch", tu, "");
    }

    public static void recordRenderAD(int tu, List<AD> ads, boolean preCache) {
        record(preCache ? "render_pre_cache" : "render", tu, describe(ads));
    }

    public static void recordNoAdFinish(int tu) {
        record("no_ad", tu, "");
    }

    public static void recordStartShowAD(int tu, AD ad) {
        record("start_show", tu, describe(ad));
    }

    public static void recordShowAntherAd(int tu, AD ad) {
        record("show_another", tu, describe(ad));
    }

    /**
     * clickType 0 is a plain fetch, 1 a click on a pre-cached list, 2 a fetch after a TT ad that
     * never showed.
     */
    public static void recordClickShowAD(int tu, List<AD> ads, int clickType) {
        // The type becomes part of the event name, e.g. "click_show_2".
        record("click_show_" + clickType, tu, describe(ads));
    }

    public static void recordGetPreCacheAndClear(int tu, List<AD> ads) {
        record("get_pre_cache", tu, describe(ads));
    }

    public static void recordTtBugFlag(int tu, AD ad) {
        // Logs the count as it is at this call, so call it before addTtBugFlag or clearTtBugFlag
        // to log the prior value.
        record("tt_bug", tu, describe(ad) + " count=" + PrefUtil.getKeyInt(KEY_TT_BUG_COUNT, 0));
    }

    public static void addTtBugFlag() {
        PrefUtil.setKey(KEY_TT_BUG_COUNT, PrefUtil.getKeyInt(KEY_TT_BUG_COUNT, 0) + 1);
    }

    public static void clearTtBugFlag() {
        PrefUtil.setKey(KEY_TT_BUG_COUNT, 0);
    }

    public static boolean useSpecialTu2() {
        // With a limit of 2, two unshown TT videos in a row switch to slot 2 until clearTtBugFlag
        // resets the count.
        return PrefUtil.getKeyInt(KEY_TT_BUG_COUNT, 0) >= TT_BUG_LIMIT;
    }

    private static String describe(List<AD> ads) {
        if (ads == null) {
            return "none";
        }
        // Two ads give "2 [a:1, b:2]", each as platform:placementId. A null list gives "none" and
        // a null entry "null".
        StringBuilder text = new StringBuilder().append(ads.size()).append(" [");
        for (int i = 0; i < ads.size(); i++) {
            text.append(i > 0 ? ", " : "").append(describe(ads.get(i)));
        }
        return text.append(']').toString();
    }

    private static String describe(AD ad) {
        return ad == null ? "null" : ad.getPlatform() + ":" + ad.getPlacementId();
    }

    private static void record(String event, int tu, String detail) {
        // The slot number comes first, then a space. An empty detail leaves a trailing space, e.g.
        // "5 ".
        StatRecorder.record(PATH_WATERFALL, event, tu + " " + detail);
    }
}
