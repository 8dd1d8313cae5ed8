/*
 * Callback for the icon ad helper that sets up the icon ad slot once an ad arrives. An image ad
 * makes the container visible, loads its icon URL with Glide, attaches a click listener bound to
 * that ad and reports an exposure. A video ad hides the container. Both run only while
 * ContextUtil.activityIsAlive returns true.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.module_plane.commercial.InfoFlowAdHelper;
import com.daltedex.module_plane.util.ContextUtil;

class LotteryActivity$7 implements InfoFlowAdHelper.ICallback {
    final LotteryActivity activity;

    LotteryActivity$7(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageSuccess(AD ad) {
        if (ContextUtil.activityIsAlive(activity)) {
            activity.mIconAdContainer.setVisibility(View.VISIBLE);
            Glide.with(activity).load(ad.getIconUrl()).into(activity.mIconAdImage);
            // Each image ad replaces the previous listener, so clicks always report the latest ad.
            activity.mIconAdContainer.setOnClickListener(new LotteryActivity$7$1(this, ad));
            activity.mIconAdHelper.expose(activity.mIconAdContainer, ad);
        }
    }

    @Override
    public void onVideoSuccess(AD ad, View videoView) {
        if (ContextUtil.activityIsAlive(activity)) {
            activity.mIconAdContainer.setVisibility(View.GONE);
        }
    }
}
