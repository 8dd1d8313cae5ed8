/*
 * Contract for anything BubbleView moves, hit-tests and draws each frame, as Bubble does.
 */
package com.daltedex.module_plane.view.widget.Airdropbox;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface DrawObject {

    /**
     * 气泡类型
     */
    int getType();

    int getWidth();

    int getX();

    int getY();

    boolean isContainPoint(int x, int y);

    boolean isInScreen();

    void onDraw(Canvas canvas, Paint paint);

    void updatePosition(int countX, int countY);
}
