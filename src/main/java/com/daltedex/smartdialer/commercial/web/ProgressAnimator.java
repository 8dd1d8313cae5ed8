/*
 * Draws a thin progress bar across the top of a container and animates it toward each new value.
 * obtain adds a private ProgressBar view and wraps it. Each setProgress call runs a short
 * decelerating animation, and each frame updates the bar, which is hidden and reset to zero once
 * it reaches 100.
 */
package com.daltedex.smartdialer.commercial.web;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class ProgressAnimator {

  private static final DecelerateInterpolator PROGRESS_ANIM_INTERPOLATOR = new DecelerateInterpolator();
  private static final int PROGRESS_ANIM_DURATION = 80;

  /**
   * Falls back to the default when the animator has produced no Integer value yet.
   */
  private static int getProgress(ValueAnimator animator, int defaultValue) {
    Object obj = animator.getAnimatedValue();
    if (obj instanceof Integer) {
      return (Integer) obj;
    }
    return defaultValue;
  }

  public static ProgressAnimator obtain(ViewGroup container, Drawable drawable) {
    Resources resources = container.getResources();
    float density = resources.getDisplayMetrics().density;

    ProgressBar progressBar = new ProgressBar(container.getContext());
    if (drawable != null) {
      progressBar.setProgressDrawable(drawable);
    }
    // A density of 3.0 gives a bar 6 pixels high.
    container.addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (2.0f * density));
    return new ProgressAnimator(progressBar);
  }

  private ValueAnimator animator;

  private int progress;

  private ProgressBar view;

  private ProgressAnimator(ProgressBar view) {
    this.view = view;
    animator = new ValueAnimator();
  }

  private void setVisualProgress(int value) {
    view.setProgress(value);
    // Resetting progress to 0 makes the next page's first value count as higher again, so it
    // animates.
    if (value < 100) {
      view.setVisibility(View.VISIBLE);
    } else {
      progress = 0;
      view.setVisibility(View.INVISIBLE);
    }
  }

  public void setProgress(int progressValue) {
    // Values not above the last target are ignored, so the bar only moves forward during a load.
    if (progressValue > progress) {
      if (animator.isRunning()) {
        animator.cancel();
      }

      // Starts from the lower of the last frame and the last target; with target 40 and the
      // cancelled frame at 30, a new value of 70 animates from 30 to 70.
      final int currentValue = getProgress(animator, progress);
      int startValue;
      if (currentValue > progress) {
        startValue = progress;
      } else {
        startValue = currentValue;
      }

      animator.setIntValues(startValue, progressValue);
      animator.setDuration(PROGRESS_ANIM_DURATION);
      animator.setInterpolator(PROGRESS_ANIM_INTERPOLATOR);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator propertyAnimator) {
          int animatedProgress = getProgress(propertyAnimator, -1);
          if (animatedProgress >= 0) {
            setVisualProgress(animatedProgress);
          }
        }
      });
      animator.start();

      // Stored at once, before the animation ends, so the next call compares against the new
      // target.
      progress = progressValue;
    }
  }


  private static class ProgressBar extends View {

    private static final int MAX_LEVEL = 10000;

    private Drawable drawable;
    private int progress;
    private int min = 0;
    private int max = 100;

    ProgressBar(Context context) {
      super(context);
      // Uses a colorAccent colour resource from the app package when one exists.
      int resId = getResources().getIdentifier("colorAccent", "color", context.getPackageName());
      if (resId > 0) {
        setProgressDrawable(new ColorDrawable(getResources().getColor(resId)));
      }
    }

    public int getProgress() {
      return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
      drawable.setBounds(0, 0, getWidth(), getHeight());

      // With min 0 and max 100, progress 40 gives level 4000 of 10000, so the clip shows 40% of
      // the width from the start edge.
      int level = MAX_LEVEL * (progress - min) / (max - min);
      drawable.setLevel(level);
      drawable.draw(canvas);
    }

    public void setProgress(int progressValue) {
      int targetProgress = progressValue;
      if (targetProgress < min) {
        targetProgress = min;
      } else if (targetProgress > max) {
        targetProgress = max;
      }

      if (progress != targetProgress) {
        progress = targetProgress;
        postInvalidate();
      }
    }

    /**
     * Wrapping in a horizontal ClipDrawable anchored at the start edge lets the level set in
     * onDraw control how much width is drawn.
     */
    public void setProgressDrawable(Drawable d) {
      if (d != null) {
        d.setLevel(MAX_LEVEL);
        d = new ClipDrawable(d, Gravity.START, ClipDrawable.HORIZONTAL);
      }
      if (drawable != d) {
        drawable = d;
        postInvalidate();
      }
    }

  }
}
