/*
 * Runs its own Looper and drives drawing through a message that keeps reposting itself. Message 0
 * draws one frame through Drawer and queues itself again. Message 1 clears the queue and quits the
 * looper, and message 2 also recycles the bitmap. draw and setBg both synchronize on the thread
 * object, so a background change from another thread never overlaps a frame.
 */
package com.daltedex.module_plane.view.widget.dynamicbg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

public class RenderThread extends Thread {

    private Drawer drawer;
    private SurfaceHolder surfaceHolder;
    private RenderHandler renderHandler;

    public RenderThread(SurfaceHolder surfaceHolder, Context context, int resId) {
        this.surfaceHolder = surfaceHolder;
        drawer = new Drawer();
        drawer.setBg(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public RenderThread(SurfaceHolder surfaceHolder, Bitmap bitmap) {
        this.surfaceHolder = surfaceHolder;
        drawer = new Drawer();
        drawer.setBg(bitmap);
    }

    @Override
    public void run() {
        // renderHandler exists only after this point, so getRenderHandler returns null until the
        // thread has started and prepared its looper.
        Looper.prepare();
        renderHandler = new RenderHandler();
        // The first frame message starts the draw loop.
        renderHandler.sendEmptyMessage(0);
        Looper.loop();
    }

    private void draw() {
        synchronized (this) {
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                try {
                    drawer.drawDownRepeat(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Unlocking in finally releases the canvas lock even if drawing throws.
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setBg(Bitmap bitmap) {
        synchronized (this) {
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                try {
                    // The surface is cleared to transparent before the switch. The new bitmap
                    // reaches Drawer only after that cleared frame is posted. When lockCanvas
                    // returns null, the bitmap is not changed at all.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        drawer.setBg(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public RenderHandler getRenderHandler() {
        return renderHandler;
    }

    private void quit() {
        if (renderHandler != null && renderHandler.getLooper() != null) {
            // quitSafely lets messages that are already due run before the looper stops.
            renderHandler.getLooper().quitSafely();
        }
    }

    public void setWidth(int width) {
        drawer.setWidth(width);
    }

    public void setHeight(int height) {
        drawer.setHeight(height);
    }

    public void setStep(int step) {
        drawer.setStep(step);
    }

    // 0: 绘制下一帧, 1: 退出线程, 2: 退出线程并释放背景
    public class RenderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (drawer.getWidth() != 0 && drawer.getHeight() != 0) {
                        draw();
                    }
                    // A zero delay reposts at once, so frames run as fast as lockCanvas allows.
                    // The loop keeps cycling without drawing while width or height is still zero.
                    renderHandler.sendEmptyMessageDelayed(0, 0L);
                    break;
                case 1:
                    // Pending frame messages are removed first so that no draw stays queued after
                    // quitting.
                    renderHandler.removeCallbacksAndMessages(null);
                    quit();
                    break;
                case 2:
                    renderHandler.removeCallbacksAndMessages(null);
                    quit();
                    if (drawer != null) drawer.release();
                    break;
            }
        }
    }
}
