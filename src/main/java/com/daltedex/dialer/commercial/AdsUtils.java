package com.daltedex.dialer.commercial;

import android.content.Context;
import android.view.ViewGroup;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.impl.PlatformHolder;

/**
 * Helpers between the commercial module and the ad platforms.
 */
public class AdsUtils {

    /**
     * Shows a splash ad of the platform's placement in the container; the listener hears it. A
     * platform that is not installed reports an error at once.
     */
    public static void splash(Context context, ViewGroup container, int platform, String requestId,
                              String placementId, ADListener listener) {
        Platform p = PlatformHolder.getPlatform(platform);
        // The error is reported on the calling thread before this method returns, and no splash is
        // asked for.
        if (p == null) {
            listener.onADError("platform " + platform + " is not installed");
            return;
        }
        p.splash(context, container, requestId, placementId, listener);
    }

    /**
     * The id of the platform that delivered the ad.
     */
    public static int getPlatform(AD ad) {
        return ad.getPlatform();
    }
}
