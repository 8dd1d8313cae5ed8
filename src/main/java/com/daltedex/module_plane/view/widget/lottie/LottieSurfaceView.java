package com.daltedex.module_plane.view.widget.lottie;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A Lottie animation made in code and laid over the screen, as the merge, box and coin-rain
 * effects are.
 */
public class LottieSurfaceView extends LottieAnimationView {

    public LottieSurfaceView(Context context) {
        // Only the code constructor exists, so this view cannot be inflated from a layout.
        super(context);
    }
}
