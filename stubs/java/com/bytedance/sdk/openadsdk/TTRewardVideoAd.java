// Stand-in for the Pangle (ByteDance ads) SDK's TTRewardVideoAd. The video is not rebuilt: a shown ad
// reports through its listener on the main Looper, in the SDK's order (shown; after the video's
// length completed, reward verified; closed).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    /** Length of the placeholder video. */
    private static final long VIDEO_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener mListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                // The whole video was watched; no reward name or amount was set for the slot.
                listener.onRewardVerify(true, 0, "");
                listener.onAdClose();
            }
        }, VIDEO_MILLIS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
