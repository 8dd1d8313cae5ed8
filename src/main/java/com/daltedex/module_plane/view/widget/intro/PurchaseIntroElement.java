/*
 * Puts a cover over one target view that points the user at a purchase control. The highlighted
 * rect comes from getRect(), is widened by fixed margins and is passed to the cover. The cover
 * plays a looping Lottie hint and shows a text image, both anchored to its bottom centre. The
 * cover is built on the first getCoverView call and reused after that. The intro counts as done
 * once an online plane's level is above 1.
 */
package com.daltedex.module_plane.view.widget.intro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.LottieAnimUtils;
import com.daltedex.plane_module.R;

public class PurchaseIntroElement extends BaseIntroElement {
    private static final String TAG = "PurchaseIntroElement";

    public PurchaseIntroElement(View view, String taskName) {
        super(view, taskName);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public IntroCoverView getCoverView(final Activity context) {
        // The cover is built once and cached in mCoverView, so the rect, the touch listener and
        // the children are set up only on the first call.
        if (mCoverView == null) {
            mCoverView = new IntroCoverView(context);
            final Rect rect = getRect();
            // The rect grows 16dp upward and 8dp on each side, and its bottom stays put; if
            // dp2px(8) gave 24, a span of 100..300 would become 76..324.
            rect.top = rect.top - DimentionUtil.dp2px(16);
            rect.left = rect.left - DimentionUtil.dp2px(8);
            rect.right = rect.right + DimentionUtil.dp2px(8);
            TLog.i(TAG, "purchase intro rect " + rect.toShortString());

            mCoverView.setRect(rect);
            mCoverView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch on the cover, so only touches that pass
                    // contains(...) reach the activity and all others are dropped.
                    if (contains(event.getX(), event.getY())) {
                        context.dispatchTouchEvent(event);
                    }
                    return true;
                }
            });

            LottieAnimationView animationView = new LottieAnimationView(context);
            // The 68x55dp animation sits at bottom centre, shifted by an 18dp left margin.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimentionUtil.dp2px(68), DimentionUtil.dp2px(55));
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            lp.leftMargin = DimentionUtil.dp2px(18);
            mCoverView.addView(animationView, lp);
            LottieAnimUtils.startLottieAnim(animationView, "lottie_animations/intro_click_box", true);

            ImageView textBottom = new ImageView(context);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(DimentionUtil.dp2px(169), DimentionUtil.dp2px(62));
            lp2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // The 95dp bottom margin lifts the 62dp-high text clear of the 55dp-high animation
            // under it.
            lp2.bottomMargin = DimentionUtil.dp2px(95);
            textBottom.setImageResource(R.drawable.intro_quick_purchase_text);
            mCoverView.addView(textBottom, lp2);
        }
        return mCoverView;
    }

    @Override
    public boolean hasWorked() {
        // The base result is overridden once any online plane is above level 1.
        return super.hasWorked() || AirportManager.getInstance().getMaxOnlinePlaneLevel() > 1;
    }
}
