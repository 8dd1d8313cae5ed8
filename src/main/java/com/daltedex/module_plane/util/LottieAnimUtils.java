package com.daltedex.module_plane.util;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Plays a Lottie animation from an assets folder holding "data.json" and an "images" folder.
 */
public class LottieAnimUtils {

    public static void startLottieAnim(LottieAnimationView view, String assetDir) {
        startLottieAnim(view, assetDir, false, null);
    }

    public static void startLottieAnim(LottieAnimationView view, String assetDir, boolean loop) {
        startLottieAnim(view, assetDir, loop, null);
    }

    public static void startLottieAnim(LottieAnimationView view, String assetDir, boolean loop,
                                       Animator.AnimatorListener listener) {
        // For "anim/boom" this reads "anim/boom/data.json", and the images come from
        // "anim/boom/images".
        view.setAnimation(assetDir + "/data.json");
        view.setImageAssetsFolder(assetDir + "/images");
        view.loop(loop);
        if (listener != null) {
            // Listeners add up: calling again on the same view with a listener keeps the earlier
            // ones attached.
            view.addAnimatorListener(listener);
        }
        view.playAnimation();
    }
}
