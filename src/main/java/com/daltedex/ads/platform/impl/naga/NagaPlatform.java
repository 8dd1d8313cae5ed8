// The naga ad platform. Its splash() stands in for the naga ad SDK's splash ad: a placeholder view that reports
// to the listener as the SDK does.
package com.daltedex.ads.platform.impl.naga;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.Media;
import com.daltedex.ads.naga.MediaView;
import com.daltedex.ads.naga.NativeAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.base.tplog.TLog;

/**
 * naga, platform 118. Styles: "interstitial" (InterstitialAd), "reward" (RewardedVideoAd), "native"
 * (an image NativeAd), "video" (a NativeAd with media). It also has splash ads.
 */
public class NagaPlatform extends Platform {
    public static final int ID = 118;
    private static final String TAG = "NagaPlatform";
    /** How long a splash ad stays up. */
    private static final long SPLASH_MILLIS = 3000;

    @Override
    public int getId() {
        return ID;
    }

    @Override
    public void fetch(Context context, String placementId, String style, String requestId,
                      String conditions, ADListener listener, FetchListener fetchListener) {
        // style must not be null, because a switch on a null String throws NullPointerException.
        switch (style) {
            case "interstitial":
                // Each fetch builds a new SDK object and answers on a later main-loop turn;
                // nothing is loaded first.
                deliver(fetchListener, newAD(new InterstitialAd(), placementId, requestId, 0, false));
                break;
            case "reward":
                deliver(fetchListener, newAD(new RewardedVideoAd(), placementId, requestId, 1, false));
                break;
            case "native":
                // Null media makes an image ad of type 0. "video" below gives media and type 1.
                deliver(fetchListener, newAD(new NativeAd(null), placementId, requestId, 0, false));
                break;
            case "video":
                deliver(fetchListener, newAD(new NativeAd(new Media()), placementId, requestId, 1, false));
                break;
            default:
                TLog.e(TAG, "no ad of style [%s]", style);
                deliver(fetchListener, null);
        }
    }

    /**
     * Shows the splash media in the container: ready and present at once, a tap is a click, and
     * after its display time it is over and dismissed.
     */
    @Override
    public void splash(Context context, ViewGroup container, String requestId, String placementId, final ADListener listener) {
        MediaView view = new MediaView(context);
        // Media is set before the view is added, so the placeholder is there when the view is
        // attached.
        view.setMedia(new Media());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        // The view fills the container. splash never removes it, so it stays after dismissal.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Ready and present are sent synchronously, before splash returns, in this order.
        listener.onADReady();
        listener.onADPresent();
        // After SPLASH_MILLIS (3000 ms), time over comes before dismissed, both in one main-loop
        // turn.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADTimeOver();
                listener.onADDismissed();
            }
        }, SPLASH_MILLIS);
    }
}
