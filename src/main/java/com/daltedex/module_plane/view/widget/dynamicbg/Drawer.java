/*
 * Scrolls one bitmap downward in an endless loop by drawing two copies stacked vertically and
 * moving both by step pixels on each frame. Callers set the bitmap, view width, height and step,
 * then call drawDownRepeat once per frame with a canvas.
 */
package com.daltedex.module_plane.view.widget.dynamicbg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Drawer {

    private static final String TAG = "Drawer";

    private int y1;
    private int y2;

    private boolean isFirstDraw = true;
    private int step = 1;
    private Paint paint;
    private Bitmap bg;
    private int width;   //该View width
    private int height;  //该View height

    public Drawer() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 从上而下
     *
     * @param canvas
     */
    public void drawDownRepeat(Canvas canvas) {

        if (bg == null) return;

        // On the first frame after setBg, the second copy is placed exactly one bitmap height
        // above the first so they tile without a gap; y1 = 0 with a 1000-px bitmap gives y2 =
        // -1000.
        if (isFirstDraw) {
            int offset = bg.getHeight();
            y2 = y1 - offset;

            isFirstDraw = false;
        }

        y1 += step;
        y2 += step;

        // A copy whose top has passed below the view jumps to one bitmap height above the other
        // copy. With height 800, step 1 and a 1000-px bitmap, y1 reaches 801 while y2 is -199, so
        // y1 becomes -1199.
        if (y1 > height) {
            y1 = y2 - bg.getHeight();
        }
        if (y2 > height) {
            y2 = y1 - bg.getHeight();
        }

        canvas.drawBitmap(bg, 0, y1, paint);
        canvas.drawBitmap(bg, 0, y2, paint);
    }

    /**
     * Zeroing both offsets and re-arming isFirstDraw makes every new bitmap restart its scroll
     * from the top edge.
     */
    private void resetParams() {
        y1 = 0;
        y2 = 0;
        isFirstDraw = true;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBg(Bitmap bg) {
        resetParams();
        this.bg = bg;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Only the bitmap is recycled; the width, height and step settings are kept.
     */
    public void release() {
        if (bg != null) bg.recycle();

    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStep() {
        return step;
    }
}
