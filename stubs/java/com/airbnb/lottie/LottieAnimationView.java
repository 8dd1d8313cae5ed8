// Stand-in for Lottie's LottieAnimationView: the animation file is read from the app's assets but not
// rendered; the view shows a plain shape in the colour of the file's solid layer while it plays for the
// file's length (frames op - ip at fr per second), and honours loop and reverse.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class LottieAnimationView extends ImageView {
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private int mColor = Color.TRANSPARENT;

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
                shape.setColor(mColor);
                shape.setAlpha(160);
                setImageDrawable(shape);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setImageDrawable(null);
            }
        });
    }

    /**
     * This stub reads and parses the file at once on the calling thread, whereas Lottie loads an
     * asset animation in the background.
     */
    public void setAnimation(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            JSONObject composition = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            mAnimator.setDuration((long) ((composition.getDouble("op") - composition.getDouble("ip"))
                    * 1000 / composition.getDouble("fr")));
            JSONArray layers = composition.getJSONArray("layers");
            mColor = layers.length() > 0 && layers.getJSONObject(0).has("sc")
                    ? Color.parseColor(layers.getJSONObject(0).getString("sc")) : Color.TRANSPARENT;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read animation " + assetName, e);
        }
    }

    /**
     * This stub ignores the folder, while Lottie loads the animation's image layers from it.
     */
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
