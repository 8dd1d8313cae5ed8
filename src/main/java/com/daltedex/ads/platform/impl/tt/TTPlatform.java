/*
 * Maps each style to a new SDK ad object, wraps it as an AD and answers through deliver on a later
 * main-loop turn, without waiting for any SDK load. Reward, fullscreen and feed_video give type 1
 * (video) ads; express gives a type 0 ad that draws itself; the ADListener is not used.
 */
package com.daltedex.ads.platform.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.base.tplog.TLog;

/**
 * TT (Pangle, ByteDance ads), platform 107. Styles: "reward" (TTRewardVideoAd), "fullscreen"
 * (TTFullScreenVideoAd), "express" (TTNativeExpressAd at the asked size), "feed_video" (TTFeedAd).
 */
public class TTPlatform extends Platform {
    public static final int ID = 107;
    private static final String TAG = "TTPlatform";

    @Override
    public int getId() {
        return ID;
    }

    @Override
    public void fetch(Context context, String placementId, String style, String requestId,
                      String conditions, ADListener listener, FetchListener fetchListener) {
        // The style must be non-null, since a switch on a null String throws NullPointerException.
        switch (style) {
            case "reward":
                deliver(fetchListener, newAD(new TTRewardVideoAd(), placementId, requestId, 1, false));
                break;
            case "fullscreen":
                deliver(fetchListener, newAD(new TTFullScreenVideoAd(), placementId, requestId, 1, false));
                break;
            case "express":
                TTNativeExpressAd expressAd = new TTNativeExpressAd(context,
                        condition(conditions, "express_width", 0), condition(conditions, "express_height", 0));
                deliver(fetchListener, newAD(expressAd, placementId, requestId, 0, true));
                break;
            case "feed_video":
                deliver(fetchListener, newAD(new TTFeedAd(context), placementId, requestId, 1, false));
                break;
            default:
                // An unknown style is logged and answered with an empty list, which reads as no
                // ad.
                TLog.e(TAG, "no ad of style [%s]", style);
                deliver(fetchListener, null);
        }
    }
}
