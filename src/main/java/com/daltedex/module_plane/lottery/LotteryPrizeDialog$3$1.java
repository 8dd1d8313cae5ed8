package com.daltedex.module_plane.lottery;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;

/**
 * Loads the ad image into adImage at high priority with rounded corners of 8. renderAd queues it
 * through UiThreadExecutor.
 */
class LotteryPrizeDialog$3$1 implements Runnable {
    final LotteryPrizeDialog$3 owner;
    final AD ad;

    LotteryPrizeDialog$3$1(LotteryPrizeDialog$3 owner, AD ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Uses the dialog's context, so the load is tied to that context rather than the app
        // context.
        DrawableTypeRequest<String> request = Glide.with(owner.dialog.mContext).load(ad.getImageUrl());
        request.priority(Priority.HIGH);
        request.transform(new BitmapTransformation[]{new GlideRoundTransform(owner.dialog.mContext, 8)});
        request.into(owner.adImage);
    }

}
