package com.daltedex.smartdialer;

import com.daltedex.ezalter.EzalterClient;

import java.util.HashMap;

/**
 * The remote switches of the app and the game module. Each key reads the A/B parameter of that
 * name, falling back to the default below; a key with neither gives "". "show" turns a switch on.
 */
public class Controller {

    private static final String VALUE_SHOW = "show";
    private static final String SPLASH_INTERVAL_TIME = "splash_interval_time";

    /**
     * A key missing here defaults to "", so canShow returns false and parsing it fails.
     */
    private static final HashMap<String, String> DEFAULTS = new HashMap<String, String>() {
        {
            // app
            put("switch_splash", VALUE_SHOW);
            put("startup_splash", VALUE_SHOW);
            put(SPLASH_INTERVAL_TIME, "30");
            put("page_start_index", "-1");
            // game module
            put("is_phone", VALUE_SHOW);
            put("goldegg_ad_show_status", VALUE_SHOW);
            put("redpacket_bubble_ad_show_status", VALUE_SHOW);
            put("redpacket_ad_show_status", VALUE_SHOW);
            put("plane_userlevelup_userlevel", "3");
            put("plane_planelevelup_planelevel", "5");
            put("plane_shop_userlevel", "3");
            put("plane_shop_CD", "60");
            put("plane_exit", "3");
            put("airdrop_box_plane_level", "4");
            put("airdrop_box_time_interval", "45");
            put("surprise_bag_bag_interval", "5");
            put("surprise_bag_plane_level", "3");
        }
    };

    private static final Controller sInst = new Controller();

    public static Controller getInst() {
        return sInst;
    }

    public String getResult(String key) {
        String defaultValue = DEFAULTS.get(key);
        // The remote value wins over the default. A null from the client is turned into "".
        String result = EzalterClient.getInstance().getParamValue(key, defaultValue == null ? "" : defaultValue);
        return result == null ? "" : result;
    }

    public static boolean canShow(String key) {
        // An exact, case-sensitive match: "Show" or " show" leaves the switch off.
        return VALUE_SHOW.equals(getInst().getResult(key));
    }

    /**
     * Seconds the app must stay in the background before a return shows the splash ad.
     */
    public static int getSplashIntervalTime() {
        try {
            return Integer.parseInt(getInst().getResult(SPLASH_INTERVAL_TIME));
        } catch (NumberFormatException e) {
            // Any value that does not parse falls back to 30. That covers "", "abc" and a number
            // too large for an int, such as "99999999999".
            return Integer.parseInt(DEFAULTS.get(SPLASH_INTERVAL_TIME));
        }
    }
}
