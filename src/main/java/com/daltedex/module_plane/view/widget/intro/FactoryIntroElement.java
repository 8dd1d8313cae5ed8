/*
 * Builds a full-screen intro cover once. It rings the target view's screen rectangle, hands the
 * activity only the touches inside it, and loops a tap animation whose top-left corner sits at the
 * rectangle's centre.
 */
package com.daltedex.module_plane.view.widget.intro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.LottieAnimUtils;

/**
 * Intro step that highlights the plane factory entry and lets only the touches on it through.
 */
public class FactoryIntroElement extends BaseIntroElement {

    public FactoryIntroElement(View view, String taskName) {
        super(view, taskName);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public IntroCoverView getCoverView(final Activity context) {
        // Built on the first call only; later calls reuse the cover and the rectangle measured
        // then.
        if (mCoverView == null) {
            mCoverView = new IntroCoverView(context);
            // getRect measures the target now and returns the element's own rectangle, which
            // contains() also reads, so the ring and the touch test share bounds.
            final Rect rect = getRect();
            mCoverView.setCircleRect(rect);
            mCoverView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches outside are still consumed, so they reach nothing.
                    if (contains(event.getX(), event.getY())) {
                        context.dispatchTouchEvent(event);
                    }
                    return true;
                }
            });

            LottieAnimationView animationView = new LottieAnimationView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimentionUtil.dp2px(55), DimentionUtil.dp2px(56));
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = rect.centerX();
            lp.topMargin = rect.centerY();
            mCoverView.addView(animationView, lp);
            LottieAnimUtils.startLottieAnim(animationView, "lottie_animations/intro_click_box", true);
        }
        return mCoverView;
    }
}
