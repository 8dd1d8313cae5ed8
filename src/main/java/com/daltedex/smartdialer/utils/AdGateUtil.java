package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.Controller;

/**
 * The gate of the app's own ads: the splash switches. checkState logs them at startup.
 */
public class AdGateUtil {

    private static final String TAG = "AdGateUtil";

    public static void checkState() {
        // Reads the two switches once and logs them; nothing is changed.
        TLog.i(TAG, "startup_splash=[%b] switch_splash=[%b]",
                Controller.canShow("startup_splash"), Controller.canShow("switch_splash"));
    }
}
