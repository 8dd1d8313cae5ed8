// Stand-in for the GDT (Tencent ads) SDK's NativeMediaADData: a native video ad. Loading reports to
// the NativeMediaAD listener on the main Looper; playing shows the placeholder in the bound MediaView.
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;

public class NativeMediaADData {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final NativeMediaAD.NativeMediaADListener mListener;
    private MediaView mMediaView;

    public NativeMediaADData(NativeMediaAD.NativeMediaADListener listener) {
        mListener = listener;
    }

    /** The media ads of this stand-in are all video ads. */
    public boolean isVideoAD() {
        return true;
    }

    /** Each call loads the video and reports it loaded. */
    public void preLoadVideo() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADVideoLoaded(NativeMediaADData.this);
            }
        });
    }

    /**
     * Ignores useDefaultController, which in the SDK shows its video controls.
     */
    public void bindView(MediaView mediaView, boolean useDefaultController) {
        mMediaView = mediaView;
    }

    public void play() {
        if (mMediaView != null) {
            mMediaView.showVideo();
        }
    }
}
