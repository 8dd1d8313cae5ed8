/*
 * Renders the first ad of a list into the activity's info-flow area, or hides that area when the
 * list is null or empty. It sets the ad tag's visibility, then loads or clears the image and
 * attaches a traced click listener. It asks the stream presenter to show the native ad at a
 * computed size, with a callback for clicks and exposures, and finally reports an exposure itself.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.module_plane.util.ContextUtil;
import com.daltedex.module_plane.util.DimentionUtil;

import java.util.List;

class LotteryActivity$6 implements IAdView {
    final LotteryActivity activity;

    LotteryActivity$6(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void renderAd(List<AD> list) {
        if (ContextUtil.activityIsAlive(activity)) {
            if (list == null || list.size() <= 0) {
                activity.mInfoFlowContainer.setVisibility(View.GONE);
                return;
            }
            // Only index 0 is rendered; any further ads in the list are ignored.
            AD ad = list.get(0);
            activity.mInfoFlowContainer.setVisibility(View.VISIBLE);
            if (ad.isExpress()) {
                activity.mIvAdTag.setVisibility(View.GONE);
            } else {
                activity.mIvAdTag.setVisibility(View.VISIBLE);
            }
            if (ad.getType() != 1) {
                UiThreadExecutor.execute(new LotteryActivity$6$1(this, ad));
            } else {
                activity.mInfoFlowView.setImageDrawable(null);
            }
            activity.mAdView.setOnClickListener(new LotteryActivity$6$2(this, ad));
            // Ad area spans the screen width minus margins, at a 16:9 ratio
            int adWidth = DimentionUtil.getScreenWidth(activity.getBaseContext()) - DimentionUtil.dp2px(42);
            // Example: a 1080 px screen where dp2px(42) is 126 gives width 954 and height 954*9/16
            // = 536, the fraction dropped by integer division.
            activity.streamPresenter.showNativeAd(activity.mAdView, new FrameLayout.LayoutParams(adWidth, (adWidth * 9) / 16), ad, new LotteryActivity$6$3(this, ad));
            activity.streamPresenter.onNativeExposed(activity.mAdView, ad);
        }
    }
}
