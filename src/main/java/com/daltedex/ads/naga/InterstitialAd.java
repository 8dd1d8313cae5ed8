// Stands in for the naga ad SDK's interstitial ad: nothing is fetched; shown, it reports to its listener as the SDK does.
package com.daltedex.ads.naga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A naga interstitial ad. Shown, it reports on the main thread: exposed, then dismissed when its
 * display time is over.
 */
public class InterstitialAd {
    /** How long the interstitial stays up. */
    private static final long SHOW_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mListener;

    public interface AdListener {
        void onAdClicked();

        void onAdDismiss();

        void onAdExposed();
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void show(Activity activity) {
        // The listener is read once, when show runs, so a listener set after that hears nothing of
        // this showing.
        final AdListener listener = mListener;
        // Posted rather than called, so exposure reaches the listener on a later turn of the main
        // loop, even when show runs on it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdExposed();
            }
        });
        // Both posts go to one main-thread handler, so dismissal always follows exposure,
        // SHOW_MILLIS (3000 ms) later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss();
            }
        }, SHOW_MILLIS);
    }
}
