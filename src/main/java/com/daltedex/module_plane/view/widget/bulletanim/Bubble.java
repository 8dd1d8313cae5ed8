/*
 * A single bullet sprite with a fixed per-frame velocity and rotation, drawn from a shared bitmap
 * turned about its own centre. Its box is the position (x, y) plus the bitmap size, which
 * isInScreen and isContainPoint test against the screen size given at construction.
 */
package com.daltedex.module_plane.view.widget.bulletanim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class Bubble implements DrawObject {

    private BubbleRes bubbleRes;

    private int x;

    private int y;

    public Bubble(int x, int y, BubbleRes bubbleRes, int xSpeed, int ySpeed, float rotateDegree, int screenWidth, int screenHeight) {
        this.x = x;
        this.y = y;
        this.bubbleRes = bubbleRes;
        this.xSpeed = xSpeed;
        this.ySpeed = ySpeed;
        this.rotateDegree = rotateDegree;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // The size is cached here, so a later resize or setBitmap on the shared BubbleRes changes
        // the drawn image but not the box that isInScreen and isContainPoint use.
        this.width = bubbleRes.getBitmap().getWidth();
        this.height = bubbleRes.getBitmap().getHeight();


    }

    private int width;

    private int height;

    // x坐标的移动速度
    private int xSpeed;

    // y坐标的移动速度
    private int ySpeed;

    // 旋转的角度
    private float rotateDegree;

    // 旋转的矩阵
    private Matrix matrix = new Matrix();

    private int screenWidth;

    private int screenHeight;

    /**
     * 为一个Bitmap对象作旋转矩阵，可按图片中心对称位置旋转指定角度
     *
     * @param canvas 画布
     * @param paint
     * @param bt     图片
     * @param degree 旋转角度
     * @param x      移动后左上角x坐标
     * @param y      移动后左上角y坐标
     */
    private void drawRotateBitmap(Canvas canvas, Paint paint, Bitmap bt, float degree, float x, float y) {
        // For a 40×40 bitmap at 90 degrees and (100, 200), the image turns about its centre (20,
        // 20) and that centre lands at (120, 220).
        Matrix matrix = new Matrix(); // 创建操作图片用的矩阵对象
        int px = bt.getWidth() / 2;    // 计算图片中心点位置的x
        int py = bt.getHeight() / 2;// 计算图片中心点位置的y
        matrix.postTranslate(-px, -py);    // 在计算旋转角度之前，需要把图片中心点作为坐标原点
        matrix.postRotate(degree);
        // 创建旋转角度的matrix
        matrix.postTranslate(x + px, y + py);
        // 因为上面计算Bitmap非中心点的位移时已经把图片中心点作为坐标原点而非（0,0）点,
        // 所以这里如果还需要计算图片移动后的位置也需要把中心点考虑进去
        canvas.drawBitmap(bt, matrix, paint);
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

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public boolean isContainPoint(int x, int y) {
        // Rect.contains counts the left and top edges as inside but the right and bottom as
        // outside, so with x 10 and width 20 the point x 30 misses.
        int x1 = this.x;
        int y1 = this.y;
        int x2 = this.x + width;
        int y2 = this.y + height;
        if (new Rect(x1, y1, x2, y2).contains(x, y)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isInScreen() {
        // Only the bottom and right edges are tested: with screenHeight 1000 and height 20, y -25
        // gives -5 and the bubble is off screen, while y -15 still counts.
        if (y + height < 0)
            return false;
        if (y + height > screenHeight)
            return false;
        if (x + width < 0)
            return false;
        if (x + width > screenWidth)
            return false;
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (bubbleRes != null)
            drawRotateBitmap(canvas, paint, bubbleRes.getBitmap(), rotateDegree, x, y);
    }

    @Override
    public void setDegree(float degree) {
        this.rotateDegree = degree;
    }

    @Override
    public void updatePosition(int xSpeed, int ySpeed) {
        // Moves by the speeds fixed at construction. y is reduced by ySpeed, so a positive ySpeed
        // moves the bubble up the screen and a negative one moves it down.
        x = x + this.xSpeed;
        y = y - this.ySpeed;
    }

    @Override
    public int getType() {
        return 0;
    }
}
