// Stand-in for the Kuaishou ads SDK's rewarded video ad (KsRewardVideoAd, written here under the
// obfuscated name c, with its listener c.a_2). The video is not rebuilt: a shown ad reports through
// the listener on the main Looper, in the SDK's order (play start; after the video's length play end,
// reward verified; page dismissed).
package com.kwad.sdk.f.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c {
    /** Length of the placeholder video. */
    private static final long VIDEO_MILLIS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private a_2 mListener;

    /** Sets the interaction listener. */
    public void a(a_2 listener) {
        mListener = listener;
    }

    /** Shows the video; the play config may be null. */
    public void a(Activity activity, Object videoPlayConfig) {
        final a_2 listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayStart();
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        }, VIDEO_MILLIS);
    }

    /** The reward video's interaction listener. */
    public interface a_2 {
        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoPlayEnd();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayStart();
    }
}
