// Stand-in for the GDT (Tencent ads) SDK's NativeUnifiedADData: a native ad the app draws itself and
// binds in a NativeAdContainer. The SDK adds its "Ad" badge, turns taps on the click views into clicks,
// reports the exposure once the container is attached, and plays a placeholder video (pattern 2).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    /** Length of the placeholder video. */
    private static final int VIDEO_MILLIS = 15000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mPatternType;
    private NativeADEventListener mListener;
    private boolean mExposed;

    /** Pattern 2 is a video ad; the other patterns are image ads. */
    public NativeUnifiedADData(int patternType) {
        mPatternType = patternType;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams badgeParams, List<View> clickViews) {
        View badge = MediaView.placeholder(context);
        if (badgeParams == null) {
            badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        }
        container.addView(badge, badgeParams);
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onADClicked();
                    }
                }
            });
        }
        // A posted action runs once the container is attached, that is when the ad can be seen.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mExposed) {
                    mExposed = true;
                    mListener.onADExposed();
                }
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        mListener = listener;
    }

    public int getAdPatternType() {
        return mPatternType;
    }

    public void bindMediaView(final MediaView mediaView, final VideoOption option, final NativeADMediaListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoLoaded(VIDEO_MILLIS);
                // Policy 0 (Wi-Fi only) plays here on any network, unlike the SDK, which autoplays
                // it only on Wi-Fi.
                if (option.getAutoPlayPolicy() != 2) {
                    mediaView.showVideo();
                    listener.onVideoStart();
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
