/*
 * Renders bubbles on a translucent SurfaceView from its own thread at about 60 frames per second,
 * each frame clearing the canvas, moving or removing bubbles, then drawing them. The UI thread
 * adds bubbles, checks isRunning and handles taps, while the render thread moves and removes them;
 * both iterate and change mDrawObjects only while holding its lock. surfaceCreated records the
 * view size, loads the bitmap and starts the render thread, and surfaceDestroyed stops it and
 * waits for it to end. Listeners hear when a bubble is tapped and when one leaves the screen.
 */
package com.daltedex.module_plane.view.widget.Airdropbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.plane_module.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class BubbleView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder mSurfaceHolder;
    private Canvas mCanvas;
    private Paint mPaint;
    /**
     * Set from the UI thread and read by the render thread.
     */
    private volatile boolean mThreadRunning = true;
    private Thread mThread;
    private long mSleepTime = 16;//对应的60FPS
    private int mContainerHeight;
    private int mContainerWidth;
    private List<BubbleRes> mBubblesRes;
    private List<DrawObject> mDrawObjects;
    private IBubbleClickListener mBubbleClickListener;

    public BubbleView(Context context) {
        super(context);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    /**
     * 绘制帧数据
     */
    private void drawFrame() {
        try {
            // lockCanvas returns null when the surface is not ready; the frame is then skipped
            // and, since mCanvas is null, finally posts nothing.
            mCanvas = mSurfaceHolder.lockCanvas();
            if (mCanvas == null) {
                return;
            }
            //清空画布
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mCanvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), mPaint);
            mPaint.setXfermode(null);
            mPaint.setAlpha(255);
            //绘制逻辑
            logicObject();

            //绘制object
            drawObject();
        } catch (Exception e) {
            // A failing frame is only logged, so the render loop keeps running.
            TLog.printStackTrace(e);
        } finally {
            if (mCanvas != null) {
                //提交画布
                mSurfaceHolder.unlockCanvasAndPost(mCanvas);
                mCanvas = null;
            }
        }
    }

    /**
     * 绘制气泡
     */
    @SuppressLint("WrongCall")
    private void drawObject() {
        synchronized (mDrawObjects) {
            for (DrawObject object : mDrawObjects) {
                object.onDraw(mCanvas, mPaint);
            }
        }
    }


    private int getSpeedX() {
        WindowManager manager = (WindowManager) BaseUtil.getAppContext().getSystemService(
                BaseUtil.getAppContext().WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        // Speed in pixels per frame scales with container width and density, e.g. 1080 px at
        // density 3 gives 1080*16*3/8000 = 6.48, truncated to 6.
        return (int) (mContainerWidth * 16 * displayMetrics.density / 8000.0f);
    }

    /**
     * y轴的速度是保持不变的
     */
    private int getSpeedY() {
        WindowManager manager = (WindowManager) BaseUtil.getAppContext().getSystemService(
                BaseUtil.getAppContext().WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        // A 1920 px height at density 3 gives 92160/15000 = 6.144, truncated to 6 px per frame, so
        // about 320 frames to cross the screen.
        return (int) (mContainerHeight * 16 * displayMetrics.density / 15000.0f);
    }

    /**
     * 气泡开始的初始位置，x坐标随机
     */
    private int getStartX() {
        if (mBubblesRes != null && mBubblesRes.size() > 0) {
            int width = mBubblesRes.get(0).getBitmap().getWidth();
            // Picks x in [width, containerWidth - width), e.g. 1080 and 200 give 200 to 879;
            // Random.nextInt throws IllegalArgumentException unless the container is wider than
            // two bitmap widths.
            return new Random().nextInt(mContainerWidth - 2 * width) + width;
        } else {
            return 100;
        }
    }

    private int getStartY() {
        if (mBubblesRes != null && mBubblesRes.size() > 0) {
            int height = mBubblesRes.get(0).getBitmap().getHeight();
            // Starts the bubble one full height above the top, so it slides into view.
            return 0 - height;
        } else {
            return 0;
        }
    }

    /**
     * 获取一个随机的气泡图片，资源未加载时先加载
     */
    private BubbleRes getBubbleRes() {
        if (mBubblesRes == null) {
            loadBitmapRes();
        }
        Random random = new Random();
        // loadBitmapRes adds exactly one resource, so this returns that one.
        return mBubblesRes.get(random.nextInt(mBubblesRes.size()));
    }


    /**
     * 加载气泡位图信息
     */
    private void loadBitmapRes() {
        mBubblesRes = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_airdrop_box,
                options);
        // The decoded icon is scaled to a square whose side is its decoded width.
        BubbleRes bubbleRes = new BubbleRes(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
                bitmap.getWidth(), false));
        mBubblesRes.add(bubbleRes);
    }

    /**
     * 控制气泡的逻辑
     */
    private void logicObject() {
        //遍历处理气泡
        synchronized (mDrawObjects) {
            // An index loop lets items be removed in place, and i-- keeps the next item from being
            // skipped; removal happens on the render thread, so onBubbleAutoDismiss is called
            // there.
            for (int i = 0; i < mDrawObjects.size(); i++) {
                DrawObject drawObject = mDrawObjects.get(i);
                if (drawObject.isInScreen()) {
                    drawObject.updatePosition(1, -1);
                } else {
                    mDrawObjects.remove(i);
                    i--;
                    if (mBubbleClickListener != null) {
                        mBubbleClickListener.onBubbleAutoDismiss();
                    }
                }
            }
        }
    }

    /**
     * 当前没有气泡时添加一个气泡
     */
    public void addOneBubble() {
        if (mDrawObjects == null) {
            // An ArrayList is made only when a bubble is added before surfaceCreated, which
            // otherwise creates a LinkedList.
            mDrawObjects = new ArrayList<>();
        }
        synchronized (mDrawObjects) {
            // At most one bubble is added at a time; calls while one exists do nothing.
            if (mDrawObjects.size() == 0) {
                // This runs from the UI thread, under the lock the render thread iterates with. It
                // uses the current container size, which is 0 before surfaceCreated.
                mDrawObjects.add(new Bubble(getStartX(), getStartY(), getBubbleRes(), getSpeedX(), getSpeedY(), mContainerWidth, mContainerHeight));
            }
        }
    }

    /**
     * 判断是否还有气泡在屏幕内
     */
    public boolean isRunning() {
        // Returns false before any list exists or once every bubble has left the screen, which
        // lets BubbleContainer start a new countdown.
        if (mDrawObjects != null) {
            synchronized (mDrawObjects) {
                for (DrawObject drawObject : mDrawObjects) {
                    if (drawObject.isInScreen()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mThreadRunning = false;
        // mBubblesRes is non-null only after loadBitmapRes, which runs after the list is created,
        // so the lock below is on an existing list.
        if (mBubblesRes == null) {
            return;
        }
        synchronized (mDrawObjects) {
            // The bubbles go with their bitmaps, so none draws a recycled one. A new surface
            // reloads the bitmaps through loadBitmapRes.
            mDrawObjects.clear();
            for (BubbleRes bubbleRes : mBubblesRes) {
                bubbleRes.getBitmap().recycle();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only the press runs a hit test; the first bubble containing the point is removed and
        // reported, and the event is consumed, while misses go to the default handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (mDrawObjects) {
                for (int i = 0; i < mDrawObjects.size(); i++) {
                    if (mDrawObjects.get(i).isContainPoint(x, y)) {
                        mDrawObjects.remove(i);
                        if (mBubbleClickListener != null) {
                            mBubbleClickListener.onBubbleClick();
                        }
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The view size is read here, once per surface, and sets start position, speed and edge
        // bounds of later bubbles.
        mContainerHeight = getHeight();
        mContainerWidth = getWidth();
        if (mDrawObjects == null) {
            mDrawObjects = new LinkedList<>();
        }
        loadBitmapRes();
        mThreadRunning = true;
        mThread = new Thread(this);
        mThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mThreadRunning = false;
        // The old render thread ends before the surface goes, so a new surface never gets a
        // second one.
        try {
            // join blocks the UI thread until the loop sees the flag and its current frame
            // finishes.
            mThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (mThreadRunning) {
            long start = System.currentTimeMillis();
            drawFrame(); //绘制帧数据
            long end = System.currentTimeMillis();
            long durTime = end - start;
            // Sleeps the rest of the 16 ms budget, e.g. a 5 ms frame sleeps 11 ms; slower frames
            // run back to back.
            if (durTime < mSleepTime) {
                try {
                    Thread.sleep(mSleepTime - durTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setBubbleClickListener(IBubbleClickListener bubbleClickListener) {
        mBubbleClickListener = bubbleClickListener;
    }
}
