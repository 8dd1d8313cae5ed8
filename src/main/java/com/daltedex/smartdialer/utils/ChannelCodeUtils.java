package com.daltedex.smartdialer.utils;

import android.content.Context;

/**
 * The distribution channel this build is made for.
 */
public class ChannelCodeUtils {

    private static final String CHANNEL_CODE = "010000";

    /**
     * This build is not made for the Google Play channel.
     */
    public static boolean isGoogleChannel() {
        // Always false in this build.
        return false;
    }

    public static String getChannelCode(Context context) {
        // The same code for every context passed.
        return CHANNEL_CODE;
    }
}
