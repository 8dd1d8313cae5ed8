/*
 * Loads an ad's image URL into the activity's info-flow view with Glide, at high priority and
 * through a GlideRoundTransform, and is queued by the info-flow render callback only when the ad's
 * type is not 1.
 */
package com.daltedex.module_plane.lottery;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;

class LotteryActivity$6$1 implements Runnable {
    final LotteryActivity$6 parent;
    final AD ad;

    LotteryActivity$6$1(LotteryActivity$6 parent, AD ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Glide.with is given the activity, so the request is tied to that activity's lifecycle.
        DrawableTypeRequest<String> request = Glide.with( parent.activity).load(this.ad.getImageUrl());
        request.priority(Priority.HIGH);
        request.transform(new BitmapTransformation[]{new GlideRoundTransform( parent.activity, 3)});
        request.into(parent.activity.mInfoFlowView);
    }
}
