package com.daltedex.module_plane.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversion and screen size.
 */
public class DimentionUtil {

    /**
     * Uses the system density, so no Context is needed. At density 2.75, 10 dp gives 28 px (27.5
     * rounded).
     */
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int px2dp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Measured in the current orientation, so it swaps with height on rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
