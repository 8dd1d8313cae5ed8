/*
 * Forwards each vertical scroll position of a ScrollView to one optional listener, so other views
 * can follow the scroll.
 */
package com.daltedex.module_plane.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener the new scroll position each time it scrolls.
 */
public class LotteryScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener mOnScrollListener;

    public LotteryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Calls super first so the scroll view's own handling still runs, then passes only the new top
     * offset t; the horizontal offsets are dropped.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
    }
}
