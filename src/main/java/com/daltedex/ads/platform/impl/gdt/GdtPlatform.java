/*
 * Turns a style name into a GDT ad for one placement and hands it to the fetch listener as an AD
 * whose raw is the SDK object. The reward style answers only when the SDK calls back with a load
 * or an error, so its answer comes on whatever thread the SDK uses. Every other style builds its
 * SDK object at once and answers through deliver on a later main-loop turn. Media ads report their
 * video load through a map from raw to GdtVideoListener, which setVideoListener fills.
 */
package com.daltedex.ads.platform.impl.gdt;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.base.tplog.TLog;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * GDT (Tencent ads), platform 101. Styles: "reward" (GdtRewardRaw), "express" (NativeExpressADView),
 * "unified" and "unified_video" (NativeUnifiedADData, patterns 1 and 2), "media" (NativeMediaADData,
 * a video).
 */
public class GdtPlatform extends Platform {
    public static final int ID = 101;
    private static final String TAG = "GdtPlatform";

    /** Video listeners by the media ad (the raw) they wait for, kept no longer than the ad. */
    private final Map<Object, GdtVideoListener> mVideoListeners = new WeakHashMap<>();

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
                GdtRewardRaw raw = new GdtRewardRaw(context, placementId);
                raw.setRewardListener(new AbsGdtRewardAdCall() {
                    @Override
                    public void onGDTADLoad(GdtRewardRaw rewardAd) {
                        // Answers straight from the SDK callback rather than through deliver, so
                        // it is not posted to the main loop; type 1 marks the ad as a video. A
                        // later setRewardListener on the raw replaces this call, after which loads
                        // and errors no longer reach fetchListener.
                        fetchListener.onFetched(Collections.singletonList(newAD(raw, placementId, requestId, 1, false)));
                    }

                    @Override
                    public void onGDTError(GdtRewardRaw rewardAd, AdError adError) {
                        TLog.e(TAG, "reward load failed [%d] %s", adError.getErrorCode(), adError.getErrorMsg());
                        // A load failure is only logged and answered with an empty list, which
                        // FetchListener reads as no ad.
                        fetchListener.onFetched(new ArrayList<AD>());
                    }
                });
                raw.loadAD();
                break;
            case "express":
                // A missing or non-numeric express_width or express_height becomes -1; for example
                // conditions "express_width=320" give width 320 and height -1.
                NativeExpressADView view = new NativeExpressADView(context,
                        condition(conditions, "express_width", -1), condition(conditions, "express_height", -1),
                        new NativeExpressAD.NativeExpressADListener() {
                            @Override
                            public void onADExposure(NativeExpressADView view) {
                                // Exposure and click of the express view go to the ADListener
                                // passed to fetch, not to the AD, so that listener keeps hearing
                                // this view for as long as it lives.
                                listener.onADPresent();
                            }

                            @Override
                            public void onADClicked(NativeExpressADView view) {
                                listener.onADClicked();
                            }
                        });
                // Express is true because the view draws itself; type 0 marks it as not a video.
                deliver(fetchListener, newAD(view, placementId, requestId, 0, true));
                break;
            case "unified":
                deliver(fetchListener, newAD(new NativeUnifiedADData(1), placementId, requestId, 0, false));
                break;
            case "unified_video":
                // Differs from "unified" only in the number given to NativeUnifiedADData and in
                // type 1 instead of 0.
                deliver(fetchListener, newAD(new NativeUnifiedADData(2), placementId, requestId, 1, false));
                break;
            case "media":
                NativeMediaADData media = new NativeMediaADData(new NativeMediaAD.NativeMediaADListener() {
                    @Override
                    public void onADVideoLoaded(NativeMediaADData ad) {
                        // The SDK hands back the same NativeMediaADData that became the AD's raw,
                        // so only a listener set with that AD is found; when none is set the video
                        // load event is dropped.
                        GdtVideoListener videoListener = mVideoListeners.get(ad);
                        if (videoListener != null) {
                            videoListener.onVideoLoaded();
                        }
                    }
                });
                deliver(fetchListener, newAD(media, placementId, requestId, 1, false));
                break;
            default:
                // An unknown style is logged and answered with an empty list on a later main-loop
                // turn.
                TLog.e(TAG, "no ad of style [%s]", style);
                deliver(fetchListener, null);
        }
    }

    /**
     * Sets the listener that hears the ad's video load; null removes it.
     */
    public void setVideoListener(AD ad, GdtVideoListener listener) {
        // Keys are the raw, not the AD wrapper, so any AD sharing the raw finds the same listener;
        // the weak keys let an entry go once the raw is no longer reachable elsewhere.
        if (listener == null) {
            mVideoListeners.remove(ad.getRaw());
        } else {
            mVideoListeners.put(ad.getRaw(), listener);
        }
    }
}
