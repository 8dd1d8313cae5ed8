/*
 * Builds a tutorial overlay that points at a stand waiting to be tapped. It takes a stand with
 * status 3, maps its position to a grid cell through RectUtil, and places a Lottie click animation
 * over that cell. The overlay is kept in the inherited mCoverView, so repeat calls return the same
 * view.
 */
package com.daltedex.module_plane.view.widget.stickyintro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.LottieAnimUtils;

public class StickyBoxClickIntroElement extends StickyIntroElement {

    public StickyBoxClickIntroElement(View view, String taskName) {
        super(view, taskName);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public FrameLayout getIntroView(Activity container) {
        // Once built, the cached overlay is returned as it is, and the Activity passed on later
        // calls is not used.
        if(mCoverView != null) {
            return mCoverView;
        }
        final Rect self = getRect();
        // Uses the first stand with status 3 in map iteration order. With none, null is returned
        // and no overlay is kept, so a later call looks again.
        int targetPosition = -1;
        for(StandModel model : AirportManager.getInstance().getAllStandModels().values()) {
            if(model.status == 3) {
                targetPosition = model.position;
                break;
            }
        }
        if(targetPosition == -1) {
            return null;
        }
        mCoverView = new FrameLayout(container);
        Rect subRect = new Rect();
        RectUtil.getSubRectByPosition(view, self, targetPosition, subRect);
        LottieAnimationView lottie = new LottieAnimationView(container);
        FrameLayout.LayoutParams imageViewLP = new FrameLayout.LayoutParams(DimentionUtil.dp2px(55), DimentionUtil.dp2px(56));
        imageViewLP.gravity = Gravity.TOP | Gravity.LEFT;
        // The 55x56dp animation's top-left corner sits 14dp above and left of the cell centre, so
        // most of it extends right and down. At 3x density, a centre of (250, 300) gives margins
        // (208, 258).
        imageViewLP.leftMargin = subRect.centerX() - DimentionUtil.dp2px(14);
        imageViewLP.topMargin = subRect.centerY() - DimentionUtil.dp2px(14);
        mCoverView.addView(lottie, imageViewLP);
        LottieAnimUtils.startLottieAnim(lottie, "lottie_animations/intro_click_box", true);
        return mCoverView;
    }
}
