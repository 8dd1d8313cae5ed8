// Stand-in for the GDT (Tencent ads) SDK's NativeADMediaListener: video events of a unified native ad.
package com.qq.e.ads.nativ;

public interface NativeADMediaListener {
    void onVideoLoaded(int videoDuration);

    void onVideoStart();
}
