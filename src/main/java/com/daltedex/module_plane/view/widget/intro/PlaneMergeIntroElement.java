/*
 * Builds the cover for the plane-merge step over the plane panel. The hole spans the left half of
 * the panel, is 65dp tall, and starts at the first child's top offset; it is then grown by 4dp on
 * every side. The touch listener forwards a down event only inside the hole but forwards every
 * other event wherever it lands, so a drag that started there can move and drop. A Lottie merge
 * animation spans the hole's width, and a hint image sits above it. hasWorked also counts the step
 * as done once any online plane is above level 1.
 */
package com.daltedex.module_plane.view.widget.intro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.LottieAnimUtils;
import com.daltedex.module_plane.view.widget.dragpanel.ViewUtils;
import com.daltedex.plane_module.R;

/**
 * 登机口info合成引导元素
 */
public class PlaneMergeIntroElement extends BaseIntroElement {
    public PlaneMergeIntroElement(View view, String taskName) {
        super(view, taskName);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public IntroCoverView getCoverView(final Activity context) {
        // This is the hole's vertical offset inside the panel: 4dp by default, or the first
        // child's top when the panel is a non-empty ViewGroup. It is computed on every call but
        // used only when the cover is first built.
        int planeInfoHeight = DimentionUtil.dp2px(4);
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            View planeInfoView = ((ViewGroup) view).getChildAt(0);
            planeInfoHeight = planeInfoView.getTop();
        }
        if (mCoverView == null) {
            mCoverView = new IntroCoverView(context);
            Rect rect = getRect();
            final Rect targetRect = new Rect();
            targetRect.left = rect.left;
            // rect.width()/4*2 uses integer division. For example, a width of 1003 gives 250*2 =
            // 500, not 501.
            targetRect.right = targetRect.left + rect.width() / 4 * 2;
            targetRect.top = rect.top + planeInfoHeight;
            targetRect.bottom = targetRect.top + DimentionUtil.dp2px(65);
            // The box is padded by 4dp on every side. At a density where dp2px(4) is 12 and 65dp
            // is 195, a 500x195 box becomes 524x219.
            targetRect.left = targetRect.left - DimentionUtil.dp2px(4);
            targetRect.right = targetRect.right + DimentionUtil.dp2px(4);
            targetRect.top = targetRect.top - DimentionUtil.dp2px(4);
            targetRect.bottom = targetRect.bottom + DimentionUtil.dp2px(4);
            mCoverView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean handled = true;
                    // A down event outside the hole is swallowed. Moves, ups and cancels are
                    // forwarded wherever they occur, including for gestures that began outside the
                    // hole.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (ViewUtils.isTouchInsideOfRect(new Point((int) event.getX(), (int) event.getY()), targetRect)) {
                            context.dispatchTouchEvent(event);
                        }
                    } else {
                        // 在ACTION_MOVE过程中，都要dispatch在第一次点击过程中的Event，以正常实现拖拽、释放
                        context.dispatchTouchEvent(event);
                    }

                    return handled;
                }
            });
            mCoverView.setRect(targetRect);

            LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
            int animWidth = targetRect.width();
            // The height keeps a 55:230 ratio to the width. For example, a width of 524 gives
            // 55*524/230 = 125 after integer division.
            int animHeight = 55 * animWidth / 230;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(animWidth, animHeight);
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.leftMargin = targetRect.left;
            layoutParams.topMargin = targetRect.centerY();
            mCoverView.addView(lottieAnimationView, layoutParams);
            LottieAnimUtils.startLottieAnim(lottieAnimationView,
                    "lottie_animations/intro_plane_merge", true);

            ImageView imageView = new ImageView(context);
            animWidth = DimentionUtil.dp2px(193);
            animHeight = DimentionUtil.dp2px(62);
            FrameLayout.LayoutParams introLayoutParams = new FrameLayout.LayoutParams(animWidth, animHeight);
            introLayoutParams.gravity = Gravity.TOP | Gravity.START;
            // The hint's bottom aligns with the hole's top, and the hint is shifted 5dp left of
            // the hole.
            introLayoutParams.topMargin = targetRect.centerY() - targetRect.height() / 2 - DimentionUtil.dp2px(62);
            introLayoutParams.leftMargin = targetRect.left - DimentionUtil.dp2px(5);

            imageView.setImageResource(R.drawable.intro_plane_merge_hint);
            mCoverView.addView(imageView, introLayoutParams);
        }

        return mCoverView;
    }

    @Override
    public boolean hasWorked() {
        // The step stays skipped for players who already have a plane above level 1, even if its
        // preference was never written. Only the stored flag is cached, so the level check runs on
        // every call.
        return super.hasWorked() || AirportManager.getInstance().getMaxOnlinePlaneLevel() > 1;
    }
}
