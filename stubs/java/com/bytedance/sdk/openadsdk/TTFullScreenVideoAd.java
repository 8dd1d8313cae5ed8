// Stand-in for the Pangle (ByteDance ads) SDK's TTFullScreenVideoAd. The video is not rebuilt: a shown
// ad reports through its listener on the main Looper, in the SDK's order (shown; after the video's
// length completed; closed).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {
    /** Length of the placeholder video. */
    private static final long VIDEO_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener mListener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener listener = mListener;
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
                listener.onAdClose();
            }
        }, VIDEO_MILLIS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
