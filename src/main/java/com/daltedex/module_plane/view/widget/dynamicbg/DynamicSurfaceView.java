/*
 * SurfaceView that shows a scrolling background drawn on a separate RenderThread. When the surface
 * is created, it asks any earlier thread to stop, starts a new one with the current bitmap and
 * step, and passes it the measured size. It then loads a background chosen from a stored game
 * level. Bitmaps are decoded here and handed to the thread. Stop requests go to the thread's
 * handler as messages: 1 stops the thread, and 2 also recycles the bitmap.
 */
package com.daltedex.module_plane.view.widget.dynamicbg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.util.PlaneIconUtil;

public class DynamicSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public static final String TAG = DynamicSurfaceView.class.getSimpleName();
    private SurfaceHolder surfaceHolder;
    private RenderThread renderThread;
    private int width;   //该View width
    private int height;  //该View height
    private int mCurrentResId;
    private int step = 1;
    private Bitmap bg;

    public DynamicSurfaceView(Context context) {
        super(context);

        init();
    }

    public DynamicSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DynamicSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setKeepScreenOn(true);
        // A transparent surface format lets the views behind show through wherever no bitmap is
        // drawn.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // 先让旧的渲染线程退出
        sendStopMsg(1);

        // The new thread starts with whatever bitmap was held before, possibly null; the real
        // background arrives through setBg once width and height are known.
        renderThread = new RenderThread(surfaceHolder, bg);
        renderThread.setStep(step);
        renderThread.start();

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // Size is set before setBg because setBg returns early while width is 0, and the thread
        // skips drawing until both dimensions are non-zero.
        setWH();
        setBg(getDefaultBg());
    }

    private int getDefaultBg() {
        // Backgrounds cycle over five levels. A stored 7 gives 7 % 5 = 2, and a stored 10 gives 0,
        // which is mapped to 5. When nothing is stored the default is 1.
        int level = PrefUtil.getKeyInt("cur_game_max_pass", 1) % 5;
        return PlaneIconUtil.getPlaneGameByLevel(level == 0 ? 5 : level);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        sendStopMsg(1);
    }

    private void sendStopMsg(int msg) {
        // The handler is created inside the thread's run(), so a stop sent before the thread has
        // prepared its looper is dropped.
        if (renderThread == null || renderThread.getRenderHandler() == null) return;
        renderThread.getRenderHandler().sendEmptyMessage(msg);
    }

    private void setWH() {
        if (renderThread == null) return;
        renderThread.setWidth(width);
        renderThread.setHeight(height);
    }

    public void destroy() {
        sendStopMsg(2);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void setBg(int resId) {
        // Nothing is decoded until the surface has been created and measured, because createBitmap
        // scales to width.
        if (width == 0) return;

        // The same resource id is decoded again only when no bitmap is held; a different id always
        // decodes.
        if (mCurrentResId == resId) {
            if (bg == null) {
                bg = createBitmap(resId);
            }
        } else {
            bg = createBitmap(resId);
        }
        mCurrentResId = resId;

        if (renderThread != null) {
            renderThread.setBg(bg);
        }
    }

    public void setStep(int step) {
        this.step = step;
        if (renderThread != null) {
            renderThread.setStep(step);
        }
    }

    private Bitmap createBitmap(int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and carries no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;

        Bitmap bm = BitmapFactory.decodeResource(getResources(), resId, opts);

        // If decoding fails, the previously held bitmap is returned.
        if (bm == null) return bg;

        int bgWidth = bm.getWidth();
        int bgHeight = bm.getHeight();
        // Images wider than the view are used as decoded. Narrower ones are stretched only
        // horizontally: a 540-px image in a 1080-px view gets an x scale of 2.0 and a y scale of
        // 1.
        if (bgWidth > width) {
            return bm;
        }

        Matrix matrix = new Matrix();
        float scaleWidth = width / (float) bgWidth;
        matrix.postScale(scaleWidth, 1);
        return Bitmap.createBitmap(bm, 0, 0, bgWidth, bgHeight, matrix, true);
    }
}
