package com.daltedex.dialer.base.stat;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Usage statistics. Each record is logged and kept in memory as an entry "path/key=value"
 * (an event alone as "path/event"), readable through getRecords().
 */
public class StatRecorder {

    private static final String TAG = "StatRecorder";

    /**
     * Holds every entry since the process started; nothing here removes any. All access goes
     * through this list's lock.
     */
    private static final List<String> sRecords = new ArrayList<>();

    private static String sUsageType;
    private static AbsUsageAssist sAssist;
    private static boolean sGoogleChannel;

    public static void initialize(String usageType, AbsUsageAssist assist, boolean googleChannel) {
        sUsageType = usageType;
        sAssist = assist;
        sGoogleChannel = googleChannel;
        TLog.i(TAG, "initialize type=[%s] googleChannel=[%b]", usageType, googleChannel);
    }

    public static void record(String path, String key, Object value) {
        // Concatenation prints null as "null", so record("p", "k", null) gives "p/k=null".
        add(path + "/" + key + "=" + value);
    }

    public static void record(String path, Map<String, Object> values) {
        // One entry per map entry, in the map's iteration order. An empty map records nothing.
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            record(path, entry.getKey(), entry.getValue());
        }
    }

    public static void recordEvent(String path, String event) {
        add(path + "/" + event);
    }

    public static void recordCustomEvent(String event, Map<String, Object> params) {
        // The event name becomes the path: event "e" with {a=1} gives "e/a=1".
        record(event, params);
    }

    public static void recordActive(String path, String key, String value) {
        record(path, key, value);
    }

    /**
     * Records are kept locally, so there is nothing to upload; this marks the point in the log.
     */
    public static void realTimeSend() {
        synchronized (sRecords) {
            TLog.i(TAG, "realTimeSend records=[%d]", sRecords.size());
        }
    }

    /**
     * A copy of every entry recorded so far, oldest first.
     */
    public static List<String> getRecords() {
        synchronized (sRecords) {
            return new ArrayList<>(sRecords);
        }
    }

    private static void add(String entry) {
        synchronized (sRecords) {
            sRecords.add(entry);
        }
        // Logged outside the lock, so logging does not hold up other callers.
        TLog.i(TAG, entry);
    }
}
