package com.daltedex.module_plane.lottery;

import com.bumptech.glide.Priority;
import com.bumptech.glide.f_2;
import com.bumptech.glide.k;
import com.bumptech.glide.load.resource.bitmap.d;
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
        f_2 request = k.a( parent.activity).a(this.ad.getImageUrl());
        request.a_7(Priority.HIGH);
        request.a(new d[]{new GlideRoundTransform( parent.activity, 3)});
        request.a(parent.activity.mInfoFlowView);
    }
}
