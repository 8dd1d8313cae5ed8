/*
 * Builds the dimmed cover for the start-game step. It widens the target view's rectangle sideways
 * and cuts a rounded hole there. Touches inside the hole are forwarded to the activity and all
 * other touches are consumed. A looping Lottie click animation and a hint image above the hole are
 * added on top. The cover is built once and cached in mCoverView, so later calls return the same
 * view.
 */
package com.daltedex.module_plane.view.widget.intro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.LottieAnimUtils;
import com.daltedex.module_plane.view.widget.dragpanel.ViewUtils;
import com.daltedex.plane_module.R;

/**
 * 开始游戏引导元素
 */
public class GameStartIntroElement extends BaseIntroElement {
    public GameStartIntroElement(View view, String taskName) {
        super(view, taskName);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public IntroCoverView getCoverView(final Activity context) {
        if (mCoverView == null) {
            mCoverView = new IntroCoverView(context);
            Rect rect = getRect();
            // The target is widened by 15dp on each side. For example, a target spanning x
            // 100..300 becomes 100-15dp..300+15dp, and that widened box is both the hole and the
            // touch area.
            rect.left -= DimentionUtil.dp2px(15);
            rect.right += DimentionUtil.dp2px(15);
            final Rect targetRect = new Rect();
            targetRect.set(rect);
            mCoverView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch inside the hole goes to the activity, so the real button underneath
                    // receives it. Returning true swallows every touch, including those outside
                    // the hole, which blocks the rest of the screen.
                    if (ViewUtils.isTouchInsideOfRect(new Point((int) event.getX(), (int) event.getY()), targetRect)) {
                        context.dispatchTouchEvent(event);
                    }

                    return true;
                }
            });
            mCoverView.setRect(targetRect);

            LottieAnimationView lottieAnimationView = new LottieAnimationView(context);
            int animWidth = DimentionUtil.dp2px(50);
            int animHeight = DimentionUtil.dp2px(50);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(animWidth, animHeight);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // The 50dp animation's right edge sits 8dp inside the hole's right edge, and its top
            // starts at the hole's vertical center.
            layoutParams.leftMargin = targetRect.right - DimentionUtil.dp2px(8) - animWidth;
            layoutParams.topMargin = targetRect.centerY();
            mCoverView.addView(lottieAnimationView, layoutParams);
            LottieAnimUtils.startLottieAnim(lottieAnimationView,
                    "lottie_animations/intro_click_box", true);

            ImageView imageView = new ImageView(context);
            animWidth = DimentionUtil.dp2px(169);
            animHeight = DimentionUtil.dp2px(62);
            FrameLayout.LayoutParams introLayoutParams = new FrameLayout.LayoutParams(animWidth, animHeight);
            introLayoutParams.gravity = Gravity.TOP | Gravity.CENTER;
            // centerY - height/2 is the hole's top, so subtracting the 62dp image height puts the
            // hint's bottom exactly on the hole's top edge.
            introLayoutParams.topMargin = targetRect.centerY() - targetRect.height() / 2 - DimentionUtil.dp2px(62);

            imageView.setImageResource(R.drawable.start_game_intro);
            mCoverView.addView(imageView, introLayoutParams);
        }

        return mCoverView;
    }
}
