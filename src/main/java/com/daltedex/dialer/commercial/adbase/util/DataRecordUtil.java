package com.daltedex.dialer.commercial.adbase.util;

import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * Records what triggered the ads of a slot (0 when its presenter is created).
 */
public class DataRecordUtil {
    public static final String PATH_TRIGGER = "path_ad_trigger";

    public static void setTrigger(int tu, int trigger) {
        // The slot, as text, is the event name and the trigger is the value.
        StatRecorder.record(PATH_TRIGGER, String.valueOf(tu), trigger);
    }
}
