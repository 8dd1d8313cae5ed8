/*
 * Serves only the "reward" style, building a new c as the raw of a type-1 AD and answering on a
 * later main-loop turn; any other style is logged and answered with an empty list.
 */
package com.daltedex.ads.platform.impl.ks;

import android.content.Context;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.base.tplog.TLog;
import com.kwad.sdk.f.a.c;

/**
 * Kuaishou ads, platform 109. Style: "reward" (the SDK's reward video, class c).
 */
public class KsPlatform extends Platform {
    public static final int ID = 109;
    private static final String TAG = "KsPlatform";

    @Override
    public int getId() {
        return ID;
    }

    @Override
    public void fetch(Context context, String placementId, String style, String requestId,
                      String conditions, ADListener listener, FetchListener fetchListener) {
        if ("reward".equals(style)) {
            // Conditions and the ADListener are not used, and nothing waits for an SDK load before
            // answering.
            deliver(fetchListener, newAD(new c(), placementId, requestId, 1, false));
        } else {
            TLog.e(TAG, "no ad of style [%s]", style);
            deliver(fetchListener, null);
        }
    }
}
