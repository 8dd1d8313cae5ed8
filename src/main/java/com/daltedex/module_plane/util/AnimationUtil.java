package com.daltedex.module_plane.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * Shake animations for icons.
 */
public class AnimationUtil {

    /**
     * One shake runs over all eight rotation keyframes in 600 ms.
     */
    private static final long SHAKE_DURATION = 600;
    private static final long LOTTERY_SHAKE_PAUSE = 3000;

    /**
     * Shakes the view once, while its activity is alive.
     */
    public static void shakeIconOnce(View view, AppCompatActivity activity) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        makeShake(view).start();
    }

    /**
     * Shakes the lottery icon, then again every few seconds for as long as its activity is alive.
     */
    public static void excShakeLotteryIcon(final ImageView view, final Activity activity) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        ObjectAnimator shake = makeShake(view);
        shake.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The next shake is posted on the view 3 s after this one ends. That call checks
                // the activity again, which ends the loop once the activity finishes or is
                // destroyed.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        excShakeLotteryIcon(view, activity);
                    }
                }, LOTTERY_SHAKE_PAUSE);
            }
        });
        shake.start();
    }

    private static ObjectAnimator makeShake(View view) {
        // Swings to ±15, then ±10, then ±5 degrees and ends at 0, so the icon comes to rest
        // upright.
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -15f, 15f, -10f, 10f, -5f, 5f, 0f);
        shake.setDuration(SHAKE_DURATION);
        return shake;
    }
}
