/*
 * Checks a touch point against a rectangle; right and bottom edges count as outside.
 */
package com.daltedex.module_plane.view.widget.dragpanel;

import android.graphics.Point;
import android.graphics.Rect;

public class ViewUtils {

    public static boolean isTouchInsideOfRect(Point point, Rect rect) {
        return rect.contains(point.x, point.y);
    }
}
