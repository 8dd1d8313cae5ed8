/*
 * Builds a full-screen intro cover once. It rings the panel cell of the lowest-positioned stand
 * with status 2, hands the activity only the touches inside that cell, and loops a tap animation
 * there. The cell is found by using the stand's position as the panel's child index.
 */
package com.daltedex.module_plane.view.widget.intro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.LottieAnimUtils;

/**
 * Intro step that highlights the first closed box of the plane panel and lets only the touches
 * on it through.
 */
public class BoxClickIntroElement extends BaseIntroElement {

    public BoxClickIntroElement(View view, String taskName) {
        super(view, taskName);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public IntroCoverView getCoverView(final Activity context) {
        // The cover and the cell rectangle are built on the first call only; later calls return
        // the same cover even if the panel has moved.
        if (mCoverView == null) {
            mCoverView = new IntroCoverView(context);
            final Rect boxRect = new Rect();
            View cell = findBoxCell();
            // With no cell, boxRect stays empty: no ring is set, no touch passes through, and the
            // animation sits at (0, 0).
            if (cell != null) {
                int[] cellLocation = new int[2];
                cell.getLocationOnScreen(cellLocation);
                boxRect.set(cellLocation[0], cellLocation[1],
                        cellLocation[0] + cell.getWidth(), cellLocation[1] + cell.getHeight());
                mCoverView.setCircleRect(boxRect);
            }
            mCoverView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The cover consumes every touch; only those inside the cell go on to the
                    // activity, so the rest of the screen is blocked.
                    if (boxRect.contains((int) event.getX(), (int) event.getY())) {
                        context.dispatchTouchEvent(event);
                    }
                    return true;
                }
            });

            LottieAnimationView animationView = new LottieAnimationView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimentionUtil.dp2px(55), DimentionUtil.dp2px(56));
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            // The animation's top-left corner, not its centre, is placed at the cell's centre.
            lp.leftMargin = boxRect.centerX();
            lp.topMargin = boxRect.centerY();
            mCoverView.addView(animationView, lp);
            LottieAnimUtils.startLottieAnim(animationView, "lottie_animations/intro_click_box", true);
        }
        return mCoverView;
    }

    /**
     * The cell of the paper-plane box on the lowest stand, if the panel shows one.
     */
    private View findBoxCell() {
        // Takes the smallest position among stands with status 2, with -1 meaning none; status-2
        // stands at positions 5 and 2 give 2.
        int position = -1;
        for (StandModel model : AirportManager.getInstance().getAllStandModels().values()) {
            if (model.status == 2 && (position == -1 || model.position < position)) {
                position = model.position;
            }
        }
        // Null unless the target is a ViewGroup that has a child at that index.
        if (position == -1 || !(view instanceof ViewGroup) || position >= ((ViewGroup) view).getChildCount()) {
            return null;
        }
        return ((ViewGroup) view).getChildAt(position);
    }
}
