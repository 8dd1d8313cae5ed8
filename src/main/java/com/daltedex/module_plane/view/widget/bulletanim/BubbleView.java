/*
 * Runs a translucent surface above the window, on which a background thread animates bullet
 * volleys. surfaceCreated reads the view size, creates the shared bubble list, loads the ten
 * bullet bitmaps, builds the linear and cross volley factories, adds a first volley once a level
 * is set, and starts the thread. Each pass of run calls drawFrame, which clears the surface and
 * lets logicObject move bubbles, drop the off-screen ones and add a volley when one is due, then
 * draws them all. The list is guarded by its own lock. updatePlaneLevel picks the bitmap index and
 * volley pattern, and surfaceDestroyed stops the thread and joins it.
 */
package com.daltedex.module_plane.view.widget.bulletanim;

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
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.plane_module.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BubbleView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    /**
     * 子弹线程
     */
    private Thread mThread;
    /**
     * 线程控制
     */
    private volatile boolean mThreadRunning = true;
    /**
     * SurfaceHolder成员变量
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * 画布成员变量
     */
    private Canvas mCanvas;
    /**
     * 画笔，相当于笔刷蘸颜料
     */
    private Paint mPaint;
    /**
     * 每帧间隔
     */
    private long mSleepTime = 16;

    private float mTimeInterval = 0.5f;

    private long mLastTimeAddBubble = 0;


    private List<DrawObject> mDrawObjects;

    private List<BubbleRes> mBubblesRes;

    private int mContainerHeight;
    private int mContainerWidth;

    private LinearAnim mLinearAnim;
    private CrossAnim mCrossAnim;

    private int mPlaneLevel;

    /**
     * Stamps the time first, so the next wait in isNeedAddBubble counts from this volley. It then
     * appends one whole volley from the factory that mAnimType picks and counts it in
     * mBulletCount.
     */
    private void addOneBubble() {
        mLastTimeAddBubble = System.currentTimeMillis();
        if (mAnimType != 0)
            mDrawObjects.addAll(mLinearAnim.createBubbleAnimItem());
        else if (mAnimType == 0)
            mDrawObjects.addAll(mCrossAnim.createBubbleAnimItem());
        TLog.i("BUBBLE_TEST", "mDrawObjects size=[%d]", mDrawObjects.size());
        mBulletCount++;
    }

    private void drawFrame() {
        try {
            mCanvas = mSurfaceHolder.lockCanvas();
            if (mCanvas == null)
                return;
            // CLEAR mode wipes the whole surface to transparent so the last frame's bubbles do not
            // smear. The mode is removed before the bitmaps are drawn, because under CLEAR they
            // would erase pixels too.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mCanvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), mPaint);
            mPaint.setXfermode(null);
            mPaint.setAlpha(255);
            logicObject();
            drawObject();
        } catch (Exception e) {
            TLog.printStackTrace(e);
        } finally {
            // A frame that fails still gives its canvas back, so the next frame can lock it.
            if (mCanvas != null) {
                mSurfaceHolder.unlockCanvasAndPost(mCanvas);
                mCanvas = null;
            }
        }
    }

    @SuppressLint("WrongCall")
    private void drawObject() {
        // Holds the list's lock while iterating, the same lock that logicObject takes to change
        // the list.
        synchronized (mDrawObjects) {
            for (DrawObject item : mDrawObjects) {
                item.onDraw(mCanvas, mPaint);
            }
        }
    }

    /**
     * The level picks the bitmap and the pattern. For example, level 4 gives res 1 and linear, and
     * level 6 gives res 1 and cross. A level that divides by 3 uses the previous res index. Level
     * 0 gives -1, but no volley is added while the level is 0.
     */
    public void updatePlaneLevel(int planeLevel) {
        this.mPlaneLevel = planeLevel;
        // mResBullet has ten entries, so levels 1 to 30 map to indices 0 to 9; level 3 gives res 0
        // and cross, and level 30 gives res 9 and cross.
        mResPosition = planeLevel / 3;
        mAnimType = planeLevel % 3;
        if (mAnimType == 0) {
            mResPosition--;
        }
        // The factories are null until surfaceCreated runs; loadBitmapRes passes the stored
        // mResPosition when it builds them, so a level set earlier still applies.
        if (mCrossAnim != null) mCrossAnim.updateResPosition(mResPosition);
        if (mLinearAnim != null) mLinearAnim.updateResPosition(mResPosition);
    }

    public void updateSpeedRate(float rate) {
    }

    private int mResPosition = 0;
    /**
     * 1、2=LinearAnim，0=CrossAnim
     */
    private int mAnimType = 1;

    private int mBulletCount = 0;
    private float mSpeedRate = 2.0f;

    /**
     * With mSpeedRate 2 the wait is halved: while mBulletCount is 6 or less a volley is due after
     * more than 250 ms, and at 7 the wait grows to more than 1500 ms. mLastTimeAddBubble starts at
     * 0, so the first check passes at once.
     */
    private boolean isNeedAddBubble() {
        if (mDrawObjects != null && mDrawObjects.size() > 200) return false;
        return (System.currentTimeMillis() - mLastTimeAddBubble) * mSpeedRate > getTimeInterval() * 1000
                && mPlaneLevel > 0;
    }

    private float getTimeInterval() {
        // mBulletCount rises by one per volley and logicObject resets it after it passes 7, so at
        // rate 2 volleys come seven in a row about 250 ms apart, then one after a pause of about
        // 1500 ms.
        if (mBulletCount > 6) return 3f;
        return 0.5f;
    }

    private void initBubble() {
        // With level 0 nothing is added here, and isNeedAddBubble also refuses while the level is
        // 0.
        if (mPlaneLevel > 0) addOneBubble();
    }

    private int[] mResBullet = new int[]{R.drawable.ic_bullet_1, R.drawable.ic_bullet_4
            , R.drawable.ic_bullet_7, R.drawable.ic_bullet_10, R.drawable.ic_bullet_13, R.drawable.ic_bullet_16
    , R.drawable.ic_bullet_19,R.drawable.ic_bullet_22,R.drawable.ic_bullet_25,R.drawable.ic_bullet_28};

    private void loadBitmapRes() {
        mBubblesRes = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;

        for (int i = 0; i < mResBullet.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mResBullet[i], options);
            // Both sides use a third of the decoded width, so every bullet becomes square; a
            // bitmap 150 px wide becomes 50 × 50.
            BubbleRes res = new BubbleRes(Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth() / 3,
                    bitmap.getWidth() / 3, false));
            mBubblesRes.add(res);
        }
        mLinearAnim = new LinearAnim(mBubblesRes, mContainerHeight, mContainerWidth, mResPosition);
        mCrossAnim = new CrossAnim(mBubblesRes, mContainerHeight, mContainerWidth, mResPosition);
    }

    /**
     * 刷新逻辑
     */
    private void logicObject() {
        synchronized (mDrawObjects) {
            DrawObject drawObject = null;
            // Stepping i back after a removal keeps the loop from skipping the element that slides
            // into slot i. A bubble is tested before it moves, so one that has just left is drawn
            // once more and removed on the next frame.
            for (int i = 0; i < mDrawObjects.size(); i++) {
                drawObject = mDrawObjects.get(i);
                if (drawObject.isInScreen()) {
                    drawObject.updatePosition(1, -1);
                } else {
                    mDrawObjects.remove(i);
                    i--;
                }
            }
            // No volley is added while more than 200 bubbles are live, though one volley can take
            // the list up to 12 past 200.
            if (isNeedAddBubble()) {
                addOneBubble();
                if (mBulletCount > 7) mBulletCount = 0;
            }

        }
    }


    public BubbleView(Context context) {
        super(context);
        mSurfaceHolder = getHolder();
        //注册SurfaceHolder.Callback()回调接口
        mSurfaceHolder.addCallback(this);
        // A surface above the window with a translucent format lets the area cleared each frame
        // show the views underneath.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag ends the frame loop, and the shared bitmaps are then recycled.
        // mBubblesRes is null if no surface was ever created, which is why the method can return
        // early.
        mThreadRunning = false;
        if (mBubblesRes == null) return;
        for (BubbleRes item : mBubblesRes) {
            item.getBitmap().recycle();
        }
    }


    /**
     * 线程方法
     */
    @Override
    public void run() {
        //进行判断是否要结束线程
        while (mThreadRunning) {
            // Each frame takes at least mSleepTime: one that draws in 6 ms sleeps for 10 ms, and
            // one that takes 16 ms or more does not sleep.
            long start = System.currentTimeMillis();

            //进行小球绘画方法
            drawFrame();

            long end = System.currentTimeMillis();
            if (end - start < mSleepTime) {
                try {
                    Thread.sleep(mSleepTime - (end - start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 当SurfaceView创建的时候，调用此函数
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //初始化容器的宽高
        mContainerHeight = getHeight();
        // The volley factories and bubbles use this size for start points and screen bounds;
        // surfaceChanged leaves it unchanged.
        mContainerWidth = getWidth();
        mDrawObjects = new LinkedList<DrawObject>();
        loadBitmapRes();
        // The first volley is added right away, before the frame thread starts, once a plane
        // level is known.
        initBubble();
        //启动绘制线程
        mThreadRunning = true;
        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * 当SurfaceHolder中的缓存发生改变的时候调用此方法
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * 当SurfaceView销毁的时候，会调用此方法
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //线程控制
        mThreadRunning = false;
        // The old frame thread ends before the surface goes, so a new surface never gets a
        // second one.
        try {
            mThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
