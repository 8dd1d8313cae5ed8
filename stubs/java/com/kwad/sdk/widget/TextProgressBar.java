// Stand-in for the ad SDK's text progress bar: a horizontal ProgressBar with a text drawn over it.
package com.kwad.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public TextProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void updateProgress(String text, int value) {
        mText = text;
        setProgress(value);
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = (getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2;
        canvas.drawText(mText, getWidth() / 2f, y, mTextPaint);
    }
}
