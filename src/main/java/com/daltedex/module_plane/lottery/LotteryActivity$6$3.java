/*
 * Receives click and exposure callbacks through GdtUnifiedListener and forwards each to the
 * activity's stream presenter, together with the ad view and the ad this listener was created for,
 * doing nothing while the presenter is null.
 */
package com.daltedex.module_plane.lottery;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

class LotteryActivity$6$3 implements GdtUnifiedListener {
    final LotteryActivity$6 parent;
    final AD ad;

    LotteryActivity$6$3(LotteryActivity$6 parent, AD ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        if (parent.activity.streamPresenter != null) {
            parent.activity.streamPresenter.onNativeClicked(parent.activity.mAdView, this.ad);
        }
    }

    @Override
    public void onAdExposed() {
        if (parent.activity.streamPresenter != null) {
            parent.activity.streamPresenter.onNativeExposed(parent.activity.mAdView, this.ad);
        }
    }
}
