/*
 * Sets vertical item offsets for the plane grid from how far the RecyclerView's height exceeds 260
 * dp. The first row gets half of the leftover space above it, the last row half of it below, and
 * every row after the first a fixed gap of 3, 5 or 15 dp, chosen by band.
 */
package com.daltedex.module_plane.view.widget.dragpanel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.module_plane.util.DimentionUtil;

class GridDivider extends RecyclerView.ItemDecoration {

    private int mSpanCount;

    public GridDivider(int spanCount) {
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int parentHeight = parent.getHeight();
        // Spare height beyond the 260 dp kept for the rows decides the band. For example, at 290
        // dp the spare is 30 dp, so the middle band applies: movableArea is 15 dp, which gives
        // about 7 dp above the first row and below the last.
        int stickyAreaHeight = parentHeight - DimentionUtil.dp2px(260);

        int index = parent.getChildAdapterPosition(view);
        if (stickyAreaHeight <= DimentionUtil.dp2px(15)) {
            int movableArea = stickyAreaHeight - DimentionUtil.dp2px(9);
            if (index < mSpanCount) {
                outRect.top = movableArea / 2;
            } else if (index / mSpanCount == (parent.getAdapter().getItemCount() - 1) / mSpanCount) {
                outRect.top = DimentionUtil.dp2px(3);
                outRect.bottom = movableArea / 2;
            } else {
                outRect.top = DimentionUtil.dp2px(3);
            }
        } else if (stickyAreaHeight <= DimentionUtil.dp2px(45)) {
            int movableArea = stickyAreaHeight - DimentionUtil.dp2px(15);
            if (index < mSpanCount) {
                outRect.top = movableArea / 2;
            } else if (index / mSpanCount == (parent.getAdapter().getItemCount() - 1) / mSpanCount) {
                outRect.top = DimentionUtil.dp2px(5);
                outRect.bottom = movableArea / 2;
            } else {
                outRect.top = DimentionUtil.dp2px(5);
            }
        } else {
            int movableArea = stickyAreaHeight - DimentionUtil.dp2px(45);
            if (index < mSpanCount) {
                outRect.top = movableArea / 2;
            } else if (index / mSpanCount == (parent.getAdapter().getItemCount() - 1) / mSpanCount) {
                outRect.top = DimentionUtil.dp2px(15);
                outRect.bottom = movableArea / 2;
            } else {
                outRect.top = DimentionUtil.dp2px(15);
            }
        }
    }
}
