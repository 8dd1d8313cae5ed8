package com.daltedex.dialer.base.ui;

import android.animation.Animator;

/**
 * Animation helpers.
 */
public class AnimationUtil {

    /**
     * An Animator listener whose callbacks do nothing; override the ones needed.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {

        /**
         * Every callback is empty, so a subclass may override any one of them without calling
         * super.
         */
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
