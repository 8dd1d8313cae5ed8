/*
 * Computes the screen cell of a stand slot inside a four-column grid, given the grid's bounds.
 * Columns are equal quarters of the width. The vertical position comes from the grid's child views
 * when the anchor is a ViewGroup, and from fixed dp spacing otherwise. The caller's target Rect is
 * overwritten in place.
 */
package com.daltedex.module_plane.view.widget.stickyintro.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.module_plane.util.DimentionUtil;

class RectUtil {

    /**
     * Example: position 6 gives col 2 and row 1; with a base left of 0 and a width of 400, left is
     * 0 + 2*400/4 = 200 and right is 300. The multiplication happens before the division, so
     * integer rounding loses at most one pixel.
     */
    static void getSubRectByPosition(View view, Rect baseRect, int position, Rect targetRect) {
        int col = position % 4;
        int row = position / 4;
        targetRect.left = baseRect.left + col * baseRect.width() / 4;
        targetRect.right = targetRect.left + baseRect.width() / 4;
        // For a ViewGroup, top comes from the first child of the row (index row*4), offset by the
        // grid's own top.
        if(view instanceof ViewGroup) {
            if (row == 0) {
                targetRect.top = baseRect.top + ((ViewGroup)view).getChildAt(0).getTop();
            }
            if (row == 1) {
                targetRect.top = baseRect.top + ((ViewGroup)view).getChildAt(4).getTop();
            }
            if (row == 2) {
                targetRect.top = baseRect.top + ((ViewGroup)view).getChildAt(8).getTop();
            }
            if (row == 3) {
                targetRect.top = baseRect.top + ((ViewGroup)view).getChildAt(12).getTop();
            }
            // Every row gets a fixed 65dp height here, whatever the child's real height is.
            targetRect.bottom = targetRect.top + DimentionUtil.dp2px(65);
        } else {
            // Without children the height is split into three rows after a 14dp allowance: 4dp
            // above the first row and 5dp between rows. Rows beyond 2 leave top unchanged.
            if (row == 0) {
                targetRect.top = baseRect.top + DimentionUtil.dp2px(4);
            }
            if (row == 1) {
                targetRect.top = baseRect.top + DimentionUtil.dp2px(4) + DimentionUtil.dp2px(5) + (baseRect.height() - DimentionUtil.dp2px(14)) / 3;
            }
            if (row == 2) {
                targetRect.top = baseRect.top + DimentionUtil.dp2px(4) + DimentionUtil.dp2px(5) * 2 + (baseRect.height() - DimentionUtil.dp2px(14)) / 3 * 2;
            }
            targetRect.bottom = targetRect.top + (baseRect.height() - DimentionUtil.dp2px(14)) / 3;
        }
    }

}
