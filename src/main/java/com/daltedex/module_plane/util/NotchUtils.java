package com.daltedex.module_plane.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets a full-screen activity draw into the display cutout (notch).
 */
public class NotchUtils {

    public static void fitsNotchScreen(Activity activity) {
        // Cutout modes exist only from API 28, so older devices keep the default window layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // The window applies the changed mode only once the attributes are set back.
        activity.getWindow().setAttributes(params);
    }
}
