package com.daltedex.usage;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.Map;

/**
 * Records a usage event of the Metis and Eden modules into the app's statistics.
 */
public class UsageRecorder {

    public static void record(String eventName, String content, Map<String, Object> values) {
        // The event is always recorded; the values only when not null.
        StatRecorder.recordEvent(eventName, content);
        if (values != null) {
            StatRecorder.record(eventName, values);
        }
    }
}
