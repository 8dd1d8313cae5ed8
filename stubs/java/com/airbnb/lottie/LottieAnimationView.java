// Stand-in for Lottie's LottieAnimationView: the animation file is not rendered; the view shows a plain
// placeholder shape while it plays for a fixed time, and honours loop and reverse.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private static final long PLAY_MILLIS = 1000;

    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(PLAY_MILLIS);
    private String mAnimationName;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(Color.argb(160, 255, 196, 0));
                setImageDrawable(shape);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setImageDrawable(null);
            }
        });
    }

    public void setAnimation(String assetName) {
        mAnimationName = assetName;
    }

    public void setImageAssetsFolder(String folder) {
    }

    public void loop(boolean loop) {
        mAnimator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void playAnimation() {
        mAnimator.start();
    }

    public void reverseAnimation() {
        mAnimator.reverse();
    }

    public void resumeAnimation() {
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        mAnimator.addListener(listener);
    }
}
