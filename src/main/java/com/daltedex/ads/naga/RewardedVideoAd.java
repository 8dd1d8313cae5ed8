// Stands in for the naga ad SDK's rewarded video: no video plays; shown, it reports to its listener as the SDK does.
package com.daltedex.ads.naga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A naga rewarded video. Shown, it reports on the main thread: exposed, then after the video's length
 * completed, rewarded and dismissed.
 */
public class RewardedVideoAd {
    /** Length of the video. */
    private static final long VIDEO_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mListener;

    public interface AdListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdExposed();

        void onAdRewarded(boolean complete, String rewardName, int rewardAmount);

        void onVideoComplete();

        void onVideoError();
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void show(Activity activity) {
        // Read once at show time; a listener set later does not hear this showing.
        final AdListener listener = mListener;
        // Exposure is posted, so it arrives on a later main-loop turn, before the delayed events
        // below.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdExposed();
            }
        });
        // After VIDEO_MILLIS (3000 ms) the listener hears, in this order and in one main-loop
        // turn, video complete, reward, then dismiss.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                // No reward name or amount is set for the slot.
                listener.onAdRewarded(true, "", 0);
                listener.onAdDismiss();
            }
        }, VIDEO_MILLIS);
    }
}
