// Stand-in for android.support.v7.widget.DividerItemDecoration (Android Support Library, recyclerview-v7).
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a divider below each item of a vertical list. The divider is the theme's listDivider until
 * {@link #setDrawable} sets another.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 1;

    private Drawable mDivider;

    public DividerItemDecoration(Context context, int orientation) {
        // orientation is ignored: only vertical dividers are drawn, unlike the library.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(Drawable drawable) {
        // null is accepted here; the library throws IllegalArgumentException.
        mDivider = drawable;
    }

    private int dividerHeight() {
        return mDivider == null ? 0 : Math.max(0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        c.save();
        c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + dividerHeight());
            mDivider.draw(c);
        }
        c.restore();
    }
}
