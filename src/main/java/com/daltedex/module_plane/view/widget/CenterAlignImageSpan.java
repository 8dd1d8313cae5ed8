/*
 * Places an inline drawable so that its middle meets the middle of the font's ascent-to-descent
 * band.
 */
package com.daltedex.module_plane.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan drawn centred on the text line instead of sitting on the baseline.
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // y is the baseline and ascent is negative, so ascent -30 and descent 10 put the centre at
        // y-10, and a 40-px drawable then starts at y-30.
        int lineCenter = y + (metrics.descent + metrics.ascent) / 2;
        int transY = lineCenter - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
