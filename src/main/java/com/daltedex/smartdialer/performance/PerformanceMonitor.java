package com.daltedex.smartdialer.performance;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Timing points of this launch, by name, kept in memory and logged, plus delayed memory-usage
 * logs.
 */
public class PerformanceMonitor {

    private static final String TAG = "PerformanceMonitor";

    private static final String sLaunchId = UUID.randomUUID().toString();
    /**
     * Concurrent, since timings come from any thread; a second record under the same name replaces
     * the first.
     */
    private static final Map<String, Long> sTimestamps = new ConcurrentHashMap<>();

    public static void clearPageEnterTimestamp() {
        // Clears every recorded timestamp, whatever its name.
        sTimestamps.clear();
    }

    public static void recordTimestamp(String name, long timestamp) {
        sTimestamps.put(name, timestamp);
        TLog.i(TAG, "timestamp %s=[%d]", name, timestamp);
    }

    /**
     * Names this process's launch: one id per process.
     */
    public static String getLaunchId() {
        return sLaunchId;
    }

    public static void onAppForeground() {
        // Wall-clock milliseconds, unlike elapsed-time readings.
        recordTimestamp("appForeground", System.currentTimeMillis());
    }

    public static void onAppBackground() {
        recordTimestamp("appBackground", System.currentTimeMillis());
    }

    /**
     * Logs the memory in use delayMs from now, under the given tag.
     */
    public static void monitorMemoryUsage(final String tag, long delayMs) {
        // Runs on the IO thread after the delay; the reading is taken then, not at the call.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                // Both values in KB; max is the heap limit of this process.
                TLog.i(TAG, "memory %s used=[%dKB] max=[%dKB]", tag,
                        (runtime.totalMemory() - runtime.freeMemory()) / 1024, runtime.maxMemory() / 1024);
            }
        }, delayMs, BackgroundExecutor.ThreadType.IO);
    }
}
