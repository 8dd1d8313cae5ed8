// Stand-in for the GDT (Tencent ads) SDK's RewardVideoADListener: events of a rewarded video ad.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
