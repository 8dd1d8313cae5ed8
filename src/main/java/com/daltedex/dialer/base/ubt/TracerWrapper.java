package com.daltedex.dialer.base.ubt;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

/**
 * Start of user-behaviour tracing for a process. Traced clicks run through the tracer aspect;
 * here the tracer only learns its process.
 */
public class TracerWrapper {

    private static final String TAG = "TracerWrapper";

    private static String sProcess;

    /**
     * context is not kept. A later call replaces the process name.
     */
    public static void init(Context context, String process) {
        sProcess = process;
        TLog.i(TAG, "init process=[%s]", process);
    }
}
