package com.daltedex.dialer.commercial.util;

/**
 * Holds only the module's log tag.
 */
public class CommercialUtil {
    /** Log tag of the commercial module. */
    public static final String TAG = "Commercial";
}
