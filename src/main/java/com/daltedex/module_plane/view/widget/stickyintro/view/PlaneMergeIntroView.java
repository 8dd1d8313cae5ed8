/*
 * Draws a circle that slides, in a loop, from the centre of a start rectangle to the centre of an
 * end rectangle. A repeating 0-to-1 animator sets the position and redraws the view; it runs only
 * while the view is attached to a window.
 */
package com.daltedex.module_plane.view.widget.stickyintro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.daltedex.module_plane.util.DimentionUtil;

/**
 * Idle hint for a merge: a hand mark that moves, again and again, from the centre of the start
 * cell to the centre of the end cell. It is not clickable, so touches reach the panel below.
 */
public class PlaneMergeIntroView extends View {

    private final Rect mStartRect = new Rect();
    private final Rect mEndRect = new Rect();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * How far along the path the circle is: 0 at the start centre, 1 at the end centre.
     */
    private float mFraction;

    public PlaneMergeIntroView(Context context) {
        super(context);
        setClickable(false);
        mPaint.setColor(Color.argb(220, 255, 255, 255));
        mAnimator.setDuration(1200);
        // Repeats without end, each pass starting again from 0, until the view leaves its window.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Copies the rectangle, so the caller may reuse its own. The values are drawn as they are, so
     * they must be in this view's coordinates.
     */
    public void setStartRect(Rect rect) {
        mStartRect.set(rect);
    }

    public void setEndRect(Rect rect) {
        mEndRect.set(rect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the updates, so a detached view is no longer redrawn.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Linear interpolation: a start centre of (100, 200), an end centre of (300, 400) and a
        // fraction of 0.25 give (150, 250).
        float x = mStartRect.centerX() + (mEndRect.centerX() - mStartRect.centerX()) * mFraction;
        float y = mStartRect.centerY() + (mEndRect.centerY() - mStartRect.centerY()) * mFraction;
        canvas.drawCircle(x, y, DimentionUtil.dp2px(14), mPaint);
    }
}
