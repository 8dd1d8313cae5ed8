/*
 * Wraps one RewardVideoAD and forwards each of its callbacks to a single swappable
 * AbsGdtRewardAdCall, passing itself so the receiver knows which raw fired. A caller sets a
 * listener, calls loadAD, and later showAD; each setRewardListener redirects every event that
 * comes after it.
 */
package com.daltedex.ads.platform.impl.gdt;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * The raw of a GDT reward ad: the SDK's RewardVideoAD, whose events go to the reward listener set
 * last (the platform's while loading, the shower's while showing).
 */
public class GdtRewardRaw {
    private final RewardVideoAD mRewardVideoAD;
    private AbsGdtRewardAdCall mListener;

    public GdtRewardRaw(Context context, String placementId) {
        // The SDK listener reads mListener on every event, not once at construction, so events
        // follow the latest setRewardListener.
        mRewardVideoAD = new RewardVideoAD(context, placementId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Each callback checks for null, so events that arrive before any listener is set,
                // or after it is set to null, are dropped.
                if (mListener != null) {
                    mListener.onGDTADLoad(GdtRewardRaw.this);
                }
            }

            @Override
            public void onVideoCached() {
                if (mListener != null) {
                    mListener.onGDTVideoCached(GdtRewardRaw.this);
                }
            }

            @Override
            public void onADShow() {
                if (mListener != null) {
                    mListener.onGDTADShow(GdtRewardRaw.this);
                }
            }

            @Override
            public void onADExpose() {
                if (mListener != null) {
                    mListener.onGDTADExpose(GdtRewardRaw.this);
                }
            }

            @Override
            public void onReward() {
                if (mListener != null) {
                    mListener.onGDTReward(GdtRewardRaw.this);
                }
            }

            @Override
            public void onVideoComplete() {
                if (mListener != null) {
                    mListener.onGDTVideoComplete(GdtRewardRaw.this);
                }
            }

            @Override
            public void onADClose() {
                if (mListener != null) {
                    mListener.onGDTADClose(GdtRewardRaw.this);
                }
            }

            @Override
            public void onError(AdError error) {
                if (mListener != null) {
                    mListener.onGDTError(GdtRewardRaw.this, error);
                }
            }
        });
    }

    /**
     * Replaces rather than adds: the previous listener hears nothing more, so during a show the
     * fetch's load callback is no longer called.
     */
    public void setRewardListener(AbsGdtRewardAdCall listener) {
        mListener = listener;
    }

    /**
     * The result comes back through the listener's onGDTADLoad or onGDTError, not as a return
     * value.
     */
    public void loadAD() {
        mRewardVideoAD.loadAD();
    }

    public void showAD() {
        mRewardVideoAD.showAD();
    }
}
