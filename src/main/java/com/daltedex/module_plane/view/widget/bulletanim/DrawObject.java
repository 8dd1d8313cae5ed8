package com.daltedex.module_plane.view.widget.bulletanim;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Something the bubble view moves and draws once per frame.
 */
public interface DrawObject {

    /**
     * @return object section width
     */
    int getWidth();

    /**
     * @return x coordinate
     */
    int getX();

    /**
     * @return y coordinate
     */
    int getY();

    /**
     * @param x x coordinate
     * @param y y coordinate
     * @return whether point contain in this section
     */
    boolean isContainPoint(int x, int y);

    /**
     * @return whether current object is in the defined screen
     */
    boolean isInScreen();

    /**
     * Draw object every frame
     *
     * @param canvas canvas that draw the bitmap on
     * @param paint
     */
    void onDraw(Canvas canvas, Paint paint);

    /**
     * @param degree rotation degree
     */
    void setDegree(float degree);

    /**
     * @param offsetX x coordinate's offset
     * @param offsetY y coordinate's offset
     */
    void updatePosition(int offsetX, int offsetY);

    /**
     * @return return bubble's type
     */
    public int getType();


}
