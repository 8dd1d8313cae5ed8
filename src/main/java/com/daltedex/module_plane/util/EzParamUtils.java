/*
 * Reads remote parameters from the EzalterClient singleton as strings. It converts them to boolean
 * or int with the caller's default, and reports diversion names back to that client.
 */
package com.daltedex.module_plane.util;

import com.daltedex.ezalter.EzalterClient;

import java.util.ArrayList;

public class EzParamUtils {

    private static final String TAG = EzParamUtils.class.getSimpleName();
    public static final String DIV = "DIV_getrewarddelay";

    private static final String PARAM = "get_reward_delay";

    /**
     * Boolean.valueOf yields true only for "true" in any case, so a returned "1" or "yes" reads as
     * false even when defaultValue is true.
     */
    public static boolean getBoolValue(String key, boolean defaultValue) {
        return Boolean.valueOf(EzalterClient.getInstance().getParamValue(key, String.valueOf(defaultValue)));
    }

    public static int getIntValue(String key, int defaultValue) {
        String result = EzalterClient.getInstance().getParamValue(key, String.valueOf(defaultValue));
        try {
            // "42" gives 42, while a non-numeric or null reply falls to the catch and returns
            // defaultValue.
            return Integer.valueOf(result);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getStringValue(String key, String defaultValue) {
        return EzalterClient.getInstance().getParamValue(key, defaultValue);
    }

    public static boolean isDelayShowUI() {
        return getBoolValue(PARAM, false);
    }

    /**
     * Wraps the single name in a one-element list for the list overload.
     */
    public static void triggerDiv(String divName) {
        ArrayList<String> divs = new ArrayList<>();
        divs.add(divName);
        triggerDiv(divs);
    }

    public static void triggerDiv(ArrayList<String> divs) {
        EzalterClient.getInstance().triggerDiversion(divs);
    }
}
