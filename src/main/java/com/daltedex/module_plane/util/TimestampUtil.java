package com.daltedex.module_plane.util;

/**
 * Compares timestamps given as text.
 */
public class TimestampUtil {

    /**
     * Whole hours between two timestamps, each in seconds or in milliseconds (a value below
     * 10^11 is taken as seconds).
     */
    public static long getDistanceTime(String time1, String time2) {
        // Non-numeric text throws NumberFormatException, and nothing here catches it.
        long millis1 = toMillis(Long.parseLong(time1.trim()));
        long millis2 = toMillis(Long.parseLong(time2.trim()));
        // The division truncates: values 7199 s apart give 1 hour.
        return Math.abs(millis1 - millis2) / (60 * 60 * 1000L);
    }

    private static long toMillis(long time) {
        // "1600000000" becomes 1600000000000 ms, while a 13-digit value is kept as is.
        return time < 100000000000L ? time * 1000 : time;
    }
}
