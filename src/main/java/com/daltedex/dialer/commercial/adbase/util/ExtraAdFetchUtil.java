package com.daltedex.dialer.commercial.adbase.util;

import android.text.TextUtils;

/**
 * Builds the condition string of an ad fetch: "key=value" pairs joined by '&'.
 */
public class ExtraAdFetchUtil {

    public static String addAdFetchCondition(String conditions, String key, int value) {
        String pair = key + "=" + value;
        // Null or empty conditions give just the pair. "x=2" with key a and value 1 gives
        // "x=2&a=1".
        return TextUtils.isEmpty(conditions) ? pair : conditions + "&" + pair;
    }
}
