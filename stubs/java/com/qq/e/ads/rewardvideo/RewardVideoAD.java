// Stand-in for the GDT (Tencent ads) SDK's RewardVideoAD. The video is not rebuilt: loading and
// showing report through the listener on the main Looper, in the SDK's order (loaded, cached; shown,
// exposed, then after the video's length completed, rewarded, closed). An ad shows once.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    /** Length of the placeholder video. */
    private static final long VIDEO_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener mListener;
    private boolean mLoaded;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mListener = listener;
    }

    /**
     * Every load succeeds here; the SDK may report onError instead, as when no ad is available.
     */
    public void loadAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!mLoaded || mShown) {
            final AdError error = new AdError(4014, mShown ? "ad already shown" : "ad not loaded");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(error);
                }
            });
            return;
        }
        mShown = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoComplete();
                mListener.onReward();
                mListener.onADClose();
            }
        }, VIDEO_MILLIS);
    }
}
