package com.daltedex.ads.platform.impl.gdt;

import com.daltedex.base.tplog.TLog;
import com.qq.e.ads.nativ.NativeADMediaListener;

/**
 * Helpers around GDT unified ads.
 */
public class GdtUnifiedADWrapper {
    private static final String TAG = "GdtUnifiedADWrapper";

    /**
     * Logs the video of a unified ad as it loads and starts.
     */
    public static class AdVideoListener implements NativeADMediaListener {

        /**
         * Both callbacks only log; nothing else reacts to the video here.
         */
        @Override
        public void onVideoLoaded(int videoDuration) {
            TLog.i(TAG, "onVideoLoaded duration=[%d]", videoDuration);
        }

        @Override
        public void onVideoStart() {
            TLog.i(TAG, "onVideoStart");
        }
    }
}
