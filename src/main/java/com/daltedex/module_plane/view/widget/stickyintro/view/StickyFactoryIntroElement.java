/*
 * Builds a layer once, holding a looping tap animation placed by the target view's screen
 * rectangle, and returns that same layer on later calls.
 */
package com.daltedex.module_plane.view.widget.stickyintro.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.LottieAnimUtils;

/**
 * Idle hint that points a tapping hand at the plane factory entry.
 */
public class StickyFactoryIntroElement extends StickyIntroElement {

    public StickyFactoryIntroElement(View view, String taskName) {
        super(view, taskName);
    }

    @Override
    public View getIntroView(Activity container) {
        if (mCoverView != null) {
            return mCoverView;
        }
        mCoverView = new FrameLayout(container);
        // Measured once, when the layer is built; later moves of the target are not followed.
        Rect self = getRect();
        LottieAnimationView lottie = new LottieAnimationView(container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimentionUtil.dp2px(55), DimentionUtil.dp2px(56));
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // The animation's top-left corner sits 14 dp left of and above the target's centre; at 3
        // px per dp, a centre of (500, 900) gives margins of 458 and 858.
        lp.leftMargin = self.centerX() - DimentionUtil.dp2px(14);
        lp.topMargin = self.centerY() - DimentionUtil.dp2px(14);
        mCoverView.addView(lottie, lp);
        LottieAnimUtils.startLottieAnim(lottie, "lottie_animations/intro_click_box", true);
        return mCoverView;
    }
}
