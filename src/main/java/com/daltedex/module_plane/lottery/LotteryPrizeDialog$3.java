package com.daltedex.module_plane.lottery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.module_plane.util.ContextUtil;
import com.daltedex.plane_module.R;

import java.util.List;

/**
 * Ad callback for the dialog. It holds the views from initDialog that renderAd fills.
 */
class LotteryPrizeDialog$3 implements IAdView {
    final LotteryPrizeDialog dialog;
    final RelativeLayout adViewContainer;
    final ImageView adLottie;
    final ImageView adImage;
    final FrameLayout adView;

    LotteryPrizeDialog$3(LotteryPrizeDialog dialog, RelativeLayout adViewContainer, ImageView adLottie, ImageView adImage, FrameLayout adView) {
        this.dialog = dialog;
        this.adViewContainer = adViewContainer;
        this.adLottie = adLottie;
        this.adImage = adImage;
        this.adView = adView;
    }

    @Override
    public void renderAd(List<AD> ads) {
        // Results for a host activity that is gone are dropped, since the views and Glide loads
        // need a live context.
        if (!ContextUtil.activityIsAlive(dialog.mContext)) {
            return;
        }
        // Ads arriving after the dialog has closed are ignored, and the container stays hidden.
        if (dialog.isShowing()) {
            // Only the first ad is shown; a null or empty list changes nothing.
            if (ads != null && ads.size() > 0) {
                AD ad = ads.get(0);
                adViewContainer.setVisibility(View.VISIBLE);
                // Express ads get no badge. Other ads show the guanggaoshanshuo drawable in
                // adLottie.
                if (ad.isExpress()) {
                    adLottie.setVisibility(View.GONE);
                } else {
                    adLottie.setVisibility(View.VISIBLE);
                    Glide.with(BaseUtil.getAppContext()).load(R.drawable.guanggaoshanshuo).into(adLottie);
                }

                // Type 1 clears adImage; every other type loads the ad's image URL into it.
                if (ad.getType() != 1) {
                    UiThreadExecutor.execute(new com.daltedex.module_plane.lottery.LotteryPrizeDialog$3$1(this, ad));
                } else {
                    adImage.setImageDrawable(null);
                }

                adView.setOnClickListener(new com.daltedex.module_plane.lottery.LotteryPrizeDialog$3$2(this, ad));
                int width = DimentionUtil.dp2px(254);
                // 16:9 frame. At 3x density, 254dp = 762px wide, and 762*9/16 = 428px high after
                // integer division.
                int height = (width * 9) / 16;
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width, height);
                dialog.streamPresenter.showNativeAd(adView, params2, ad, new com.daltedex.module_plane.lottery.LotteryPrizeDialog$3$3(this, ad));
                // Exposure is reported as soon as the ad is shown.
                dialog.streamPresenter.onNativeExposed(adView, ad);
            }

        }
    }
}
