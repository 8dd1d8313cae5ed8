/*
 * Holds three background animations for one bitmap. drawDownRepeat is the same endless two-copy
 * downward scroll as Drawer, but with a fixed 10-px step. drawLeft2Right pans horizontally back
 * and forth, and drawTop2Bottom pans vertically back and forth. Each animation has its own
 * position fields, but all three share isFirstDraw. The pans keep re-initializing on every frame
 * until the view size and bitmap size are positive.
 */
package com.daltedex.module_plane.view.widget.dynamicbg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public class Scene {

    private static final String TAG = "Scene";
    private Bitmap bg;
    private int width;   //该View width
    private int height;  //该View height
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private boolean toRight = true;
    private int left = 0;
    /**
     * Field initializers run while width and height are still 0, so right and bottom start at 0
     * until setWidth and setHeight update them.
     */
    private int right = width;

    private boolean toBottom = true;
    private int top = 0;
    private int bottom = height;
    private boolean isFirstDraw = true;
    private Paint paint;

    private int y1;
    private int y2;

    public Scene() {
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

        if (isFirstDraw) {
            int offset = bg.getHeight();
            y2 = y1 - offset;
            Log.i(TAG, String.format("isFirstDraw y1:%d   y2:%d", y1, y2));

            isFirstDraw = false;
        }

        // The scroll moves a fixed 10 px per frame. With height 800 and a 1000-px bitmap, y1
        // reaches 810 while y2 is -190, so y1 moves to -1190.
        y1 += 10;
        y2 += 10;

        if (y1 > height) {
            y1 = y2 - bg.getHeight();
            Log.i(TAG, String.format("y1 > height y1:%d   y2:%d  height:%d", y1, y2, height));
        }
        if (y2 > height) {
            y2 = y1 - bg.getHeight();
            Log.i(TAG, String.format("y2 > height y1:%d   y2:%d  height:%d", y1, y2, height));
        }

        canvas.drawBitmap(bg, 0, y1, paint);
        canvas.drawBitmap(bg, 0, y2, paint);
    }

    /**
     * 从左到右
     *
     * @param canvas
     */
    public void drawLeft2Right(Canvas canvas) {

        if (bg == null) return;

        // offset is how much wider the bitmap is than the view. A 1200-px bitmap in a 1080-px view
        // gives offset 120, so left starts at -120 and right at 1080.
        int offset = bg.getWidth() - width;
        if (isFirstDraw) {
            left = -offset;
            right = width;

            // Setup repeats on every frame until both the view width and the bitmap width are
            // positive.
            if (width > 0 && bg.getWidth() > 0) {
                isFirstDraw = false;
            }
        }

        // Direction flips one step past each end. Moving right, left climbs to 1 and then turns;
        // moving left, it falls to -offset - 1 and then turns, giving a range of -121 to 1 in the
        // example above.
        if (toRight) {
            if (left <= 0) {
                left += 1;
                right += 1;
            } else {  //切换循环方向
                toRight = false;
                left -= 1;
                right -= 1;
            }
        } else {
            if (left >= -offset) {
                left -= 1;
                right -= 1;
            } else {
                toRight = true;
                left += 1;
                right += 1;
            }
        }
        // The destination keeps the bitmap's own width (right - left stays at width + offset)
        // while its height is stretched to the view height.
        srcRect.set(0, 0, bg.getWidth(), bg.getHeight());
        dstRect.set(left, 0, right, height);
        canvas.drawBitmap(bg, srcRect, dstRect, paint);
    }

    /**
     * 从上到下
     *
     * @param canvas
     */
    public void drawTop2Bottom(Canvas canvas) {
        if (bg == null) return;

        // Vertical version of the same back-and-forth pan. offset is how much taller the bitmap is
        // than the view, and top moves between -offset - 1 and 1.
        int offset = bg.getHeight() - height;
        if (isFirstDraw) {
            top = -offset;
            bottom = height;

            if (height > 0 && bg.getHeight() > 0) {
                isFirstDraw = false;
            }
        }

        if (toBottom) {
            if (top <= 0) {
                top += 1;
                bottom += 1;
            } else {  //切换循环方向
                toBottom = false;
                top -= 1;
                bottom -= 1;
            }
        } else {
            if (top >= -offset) {
                top -= 1;
                bottom -= 1;
            } else {
                toBottom = true;
                top += 1;
                bottom += 1;
            }
        }
        Log.i(TAG, String.format("top:%d   bottom:%d offset:%d", top, bottom, offset));
        srcRect.set(0, 0, bg.getWidth(), bg.getHeight());
        // The destination keeps the bitmap's height and is stretched to the view width.
        dstRect.set(0, top, width, bottom);
        canvas.drawBitmap(bg, srcRect, dstRect, paint);
    }

    public void setWidth(int width) {
        this.width = width;
        // Keeps right in step with the width before the first pan frame re-initializes it.
        right = width;
    }

    public void setHeight(int height) {
        this.height = height;
        bottom = height;
    }

    public void setBg(Bitmap bg) {
        this.bg = bg;
    }

    public void release() {
        if (bg != null) bg.recycle();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
