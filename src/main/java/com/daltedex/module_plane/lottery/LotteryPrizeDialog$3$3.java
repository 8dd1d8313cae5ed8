package com.daltedex.module_plane.lottery;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Callbacks from the GDT unified ad. Each is forwarded to the presenter with the frame and ad from
 * renderAd, so it counts against that slot.
 */
class LotteryPrizeDialog$3$3 implements GdtUnifiedListener {
    final LotteryPrizeDialog$3 owner;
    final AD ad;

    LotteryPrizeDialog$3$3(LotteryPrizeDialog$3 owner, AD ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        // Reports nothing when streamPresenter is null.
        if (owner.dialog.streamPresenter != null) {
            owner.dialog.streamPresenter.onNativeClicked(owner.adView, ad);
        }
    }

    @Override
    public void onAdExposed() {
        if (owner.dialog.streamPresenter != null) {
            owner.dialog.streamPresenter.onNativeExposed(owner.adView, ad);
        }

    }
}
