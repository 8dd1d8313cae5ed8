package com.daltedex.dialer.commercial.util;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily counters of the shows and clicks of each slot and platform, kept in prefs under
 * "ad_limit_show_<tu>_<platform>_<yyyyMMdd>" and "ad_limit_click_<tu>_<platform>_<yyyyMMdd>".
 */
public class AdLimitControlUtil {

    public static void onAdShow(int tu, int platform) {
        increase(key("show", tu, platform));
    }

    public static void onAdClick(int tu, int platform) {
        increase(key("click", tu, platform));
    }

    private static String key(String event, int tu, int platform) {
        // Uses the local date, so the counters start again at local midnight. A new formatter is
        // made on each call because SimpleDateFormat is not thread-safe. Locale.US keeps the
        // digits ASCII.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return "ad_limit_" + event + "_" + tu + "_" + platform + "_" + day;
    }

    private static void increase(String key) {
        // A new day's key starts at 0, so the first show of the day stores 1.
        PrefUtil.setKey(key, PrefUtil.getKeyInt(key, 0) + 1);
    }
}
