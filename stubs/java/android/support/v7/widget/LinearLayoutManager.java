// Stand-in for android.support.v7.widget.LinearLayoutManager (Android Support Library, recyclerview-v7).
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays the items out top to bottom, one per row; {@link GridLayoutManager} puts several in a row.
 * Only the vertical, non-reversed layout is used by the app.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    /** Items per row. */
    int mSpanCount = 1;

    /** The app's lists are all vertical and not reversed. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    @Override
    int layoutItems(RecyclerView rv, int width, boolean place) {
        List<RecyclerView.ViewHolder> holders = rv.mHolders;
        int count = holders.size();
        int span = mSpanCount;
        int space = Math.max(0, width - rv.getPaddingLeft() - rv.getPaddingRight());
        Rect[] insets = new Rect[count];
        int rows = (count + span - 1) / span;
        int[] rowHeights = new int[rows];
        int contentHeight = 0;

        // Measure: each item gets the width of its column, less decoration offsets and margins.
        for (int row = 0; row < rows; row++) {
            for (int i = row * span; i < Math.min(count, (row + 1) * span); i++) {
                RecyclerView.ViewHolder holder = holders.get(i);
                if (holder == null) {
                    continue;
                }
                View child = holder.itemView;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                insets[i] = rv.getItemDecorInsets(child);
                int column = i - row * span;
                int cellWidth = space * (column + 1) / span - space * column / span;
                int available = cellWidth - insets[i].left - insets[i].right - lp.leftMargin - lp.rightMargin;
                child.measure(widthSpec(available, lp.width), heightSpec(lp.height));
                rowHeights[row] = Math.max(rowHeights[row], child.getMeasuredHeight()
                        + insets[i].top + insets[i].bottom + lp.topMargin + lp.bottomMargin);
            }
            contentHeight += rowHeights[row];
        }
        if (!place) {
            return contentHeight;
        }

        rv.mScrollOffset = Math.min(rv.mScrollOffset, rv.maxScrollOffset(contentHeight));
        int top = rv.getPaddingTop() - rv.mScrollOffset;
        for (int row = 0; row < rows; row++) {
            for (int i = row * span; i < Math.min(count, (row + 1) * span); i++) {
                RecyclerView.ViewHolder holder = holders.get(i);
                if (holder == null) {
                    continue;
                }
                View child = holder.itemView;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int column = i - row * span;
                if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // A match_parent item fills its row.
                    int height = rowHeights[row] - insets[i].top - insets[i].bottom - lp.topMargin - lp.bottomMargin;
                    child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
                }
                int left = rv.getPaddingLeft() + space * column / span + insets[i].left + lp.leftMargin;
                int childTop = top + insets[i].top + lp.topMargin;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
            top += rowHeights[row];
        }
        return contentHeight;
    }

    private static int widthSpec(int available, int lpWidth) {
        if (lpWidth >= 0) {
            return View.MeasureSpec.makeMeasureSpec(lpWidth, View.MeasureSpec.EXACTLY);
        }
        int mode = lpWidth == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, available), mode);
    }

    private static int heightSpec(int lpHeight) {
        if (lpHeight >= 0) {
            return View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        }
        // Rows are as tall as their content.
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
