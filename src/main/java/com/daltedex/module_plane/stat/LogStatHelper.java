/*
 * Writes one info line, "fun: item", under DataStatManager's tag.
 */
package com.daltedex.module_plane.stat;

import com.daltedex.base.tplog.TLog;

public class LogStatHelper {

    public static void log(String fun, long item) {
        TLog.i(DataStatManager.TAG, fun + ": " + item);
    }

}
