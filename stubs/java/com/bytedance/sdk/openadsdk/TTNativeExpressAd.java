// Stand-in for the Pangle (ByteDance ads) SDK's TTNativeExpressAd, a template ad. render() reports
// the rendered placeholder view on the main Looper; the show is reported once that view is attached,
// and a tap on it as a click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {
    /** Interaction type reported with clicks and shows: the ad opens a page in the browser. */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final float mWidthDp;
    private final float mHeightDp;
    private ExpressAdInteractionListener mInteractionListener;

    /** The size in dp the ad was asked for. */
    public TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        mContext = context;
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mInteractionListener = listener;
    }

    public void render() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInteractionListener == null) {
                    return;
                }
                final View view = TTFeedAd.placeholder(mContext);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInteractionListener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
                    }
                });
                // A posted action runs once the view is attached, that is when the ad can be seen.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        mInteractionListener.onAdShow(view, INTERACTION_TYPE_BROWSER);
                    }
                });
                mInteractionListener.onRenderSuccess(view, mWidthDp, mHeightDp);
            }
        });
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
