/*
 * Full-window overlay that dims everything except one hole. onDraw clips out mPath with DIFFERENCE
 * and fills the rest with mBgColor, and setRect or setCircleRect replaces that path. Child views
 * added by the elements are drawn after onDraw, so they appear above the dim. Because it is
 * clickable, it receives touches, and each element's listener decides which ones to forward.
 */
package com.daltedex.module_plane.view.widget.intro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.module_plane.util.DimentionUtil;

public class IntroCoverView extends FrameLayout {
    private static final int DEFAULT_HIGHLIGHT_VIEW_BG_COLOR = 0xb4000000;
    private Path mPath;
    private int mBgColor = DEFAULT_HIGHLIGHT_VIEW_BG_COLOR;

    public IntroCoverView(Context context) {
        this(context, null);
    }

    public IntroCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IntroCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setWillNotDraw(false) is required because a FrameLayout otherwise skips onDraw, and
        // onDraw holds all of the dimming.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // With no path set, the whole view is dimmed with no hole.
        if (mPath != null) {
            canvas.clipPath(mPath, Region.Op.DIFFERENCE);
        }

        canvas.drawColor(mBgColor);
        canvas.restore();
    }

    public void setBgColor(int color) {
        mBgColor = color;
    }


    public void setCircleRect(Rect rect) {
        if (rect != null && !rect.isEmpty()) {
            mPath = new Path();
            // The radius is half the larger side plus 8dp, and the center is lifted 8dp. For
            // example, a 100x60 rect gives a radius of 50px plus 8dp.
            int radius = rect.width() / 2;
            if (rect.width() < rect.height()) {
                radius = rect.height() / 2;
            }
            radius += DimentionUtil.dp2px(8);
            mPath.addCircle(rect.centerX(), rect.centerY() - DimentionUtil.dp2px(8), radius, Path.Direction.CW);
        }
    }

    public void setRect(Rect rect) {
        if (rect != null && !rect.isEmpty()) {
            mPath = new Path();
            // A corner radius of half the height makes the short ends fully round. A null or empty
            // rect leaves the previous path unchanged.
            mPath.addRoundRect(new RectF(rect), rect.height() / 2, rect.height() / 2, Path.Direction.CW);
        }
    }
}
