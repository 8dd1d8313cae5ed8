package com.daltedex.module_plane.util;

import java.util.Locale;

/**
 * Time texts.
 */
public class DateUtil {

    /**
     * A count of seconds as "mm:ss", or "hh:mm:ss" from one hour up.
     */
    public static String getTimeStr(int seconds) {
        // Hours are not capped at 24: 90000 gives "25:00:00", while 75 gives "01:15".
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
