// Stand-in for android.support.v7.widget.GridLayoutManager (Android Support Library, recyclerview-v7).
package android.support.v7.widget;

import android.content.Context;

/**
 * Lays the items out in rows of spanCount equal columns, each row as tall as its tallest item.
 */
public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // A spanCount below 1 is not rejected here; the library throws IllegalArgumentException.
        mSpanCount = spanCount;
    }
}
