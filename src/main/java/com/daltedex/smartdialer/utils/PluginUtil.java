package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

/**
 * Plugins of the app. This build ships none, so there is nothing to prepare.
 */
public class PluginUtil {

    private static final String TAG = "PluginUtil";

    public static void prepare() {
        // Only logs, so repeat calls just log again.
        TLog.i(TAG, "prepare: no plugins");
    }
}
