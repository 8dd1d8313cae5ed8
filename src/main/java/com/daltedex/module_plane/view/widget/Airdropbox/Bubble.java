/*
 * A single falling bubble that moves a fixed number of pixels each frame and bounces off the left
 * and right edges of a screen of the given size. BubbleView calls updatePosition once per frame,
 * drops the bubble once isInScreen turns false, and draws its bitmap with (x, y) as the top-left
 * corner.
 */
package com.daltedex.module_plane.view.widget.Airdropbox;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Bubble implements DrawObject {
    private int width;
    private int height;
    private int x;
    private int y;
    private int xSpeed;
    private int ySpeed;
    private int repeatCount = 1;
    private BubbleRes bubbleRes;
    private int screenWidth;
    private int screenHeight;


    public Bubble(int initX, int initY, BubbleRes bubble, int xSpeed, int ySpeed, int screenWidth, int screenHeight) {
        this.x = initX;
        this.y = initY;
        this.bubbleRes = bubble;
        this.xSpeed = xSpeed;
        this.ySpeed = ySpeed;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // The size is read from the bitmap once, so a later resize of the BubbleRes does not
        // change the edge checks.
        width = bubble.getBitmap().getWidth();
        height = bubble.getBitmap().getHeight();
    }


    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public boolean isContainPoint(int x, int y) {
        if (new Rect(this.x, this.y, this.x + width, this.y + width).contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * y坐标是否还未超出屏幕
     */
    @Override
    public boolean isInScreen() {
        // Stays true until y is more than one height past the bottom; with height 200 and
        // screenHeight 1920 it turns false once y exceeds 2120.
        return y - height <= screenHeight;
    }

    /**
     * 绘制的时候调用
     */
    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (bubbleRes != null) {
            canvas.drawBitmap(bubbleRes.getBitmap(), x, y, paint);
        }

    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * 每次绘制循环需要调用
     */
    @Override
    public void updatePosition(int countX, int countY) {
        x = x + xSpeed;
        y = y + ySpeed;
        // The position is not clamped: only the direction flips, e.g. width 200, screenWidth 1080,
        // x reaching 890 flips xSpeed 12 to -12.
        if (x < 0) {
            xSpeed = Math.abs(xSpeed);
        } else if (x + width > screenWidth) {
            xSpeed = -Math.abs(xSpeed);
        }
    }
}
