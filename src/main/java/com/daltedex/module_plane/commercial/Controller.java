/*
 * Answers feature switches and numeric settings by string key, all resolved through
 * PlaneEntry.getControllerResult, with controllerMap holding default strings for the keys declared
 * here. A switch counts as on only when its result is exactly "show", and numbers are parsed from
 * the result string with 0 as the fallback; the fixed-key helpers just choose the key.
 */
package com.daltedex.module_plane.commercial;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_plane.PlaneEntry;

import java.util.HashMap;

public class Controller {
    private static final String TAG = "Controller";
    public static final String VALUE_SHOW = "show";
    public static final String PLANE_EXIT_USER_LEVEL = "plane_exit";
    public static final String CLOSE_PLANE_UPGRADE_DIALOG_LEVEL = "plane_planelevelup_planelevel";
    public static final String CLOSE_PERSON_UPGRADE_DIALOG_LEVEL = "plane_userlevelup_userlevel";
    public static final String SURPRISE_BAG_INTERVAL = "surprise_bag_bag_interval";
    public static final String SURPRISE_BAG_PLANE_LEVEL = "surprise_bag_plane_level";
    public static final String PLANE_SHOP_USER_LEVEL = "plane_shop_userlevel";
    public static final String PLANE_SHOP_CD = "plane_shop_CD";
    public static final String AIRDROP_BOX_PLANE_LEVEL = "airdrop_box_plane_level";
    public static final String AIRDROP_BOX_TIME_INTERVAL = "airdrop_box_time_interval";

    /**
     * These are default values keyed by the constants above. PlaneEntry.getControllerResult falls
     * back to them when the host has no value for a key.
     */
    public static HashMap<String, String> controllerMap = new HashMap<String, String>() {
        {
            put(CLOSE_PERSON_UPGRADE_DIALOG_LEVEL, "3");
            put(CLOSE_PLANE_UPGRADE_DIALOG_LEVEL, "5");
            put(PLANE_SHOP_USER_LEVEL, "3");
            put(PLANE_SHOP_CD, "60");
            put(PLANE_EXIT_USER_LEVEL, "3");
            put(AIRDROP_BOX_PLANE_LEVEL, "4");
            put(AIRDROP_BOX_TIME_INTERVAL, "45");
            put(SURPRISE_BAG_INTERVAL, "5");
            put(SURPRISE_BAG_PLANE_LEVEL, "3");
        }
    };

    public static String getResult(String key) {
        final String result = PlaneEntry.getControllerResult(key);
        TLog.i(TAG, result);
        return result;
    }

    /**
     * A null or empty key counts as allowed without any lookup. Otherwise only the exact string
     * "show" enables the feature; any other value, or a null result, gives false because equals is
     * called on the constant.
     */
    public static boolean canShow(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        return VALUE_SHOW.equals(PlaneEntry.getControllerResult(key));
    }

    public static boolean canShowLottery() {
        return canShow("is_phone");
    }

    public static boolean canShowGoldenEgg() {
        return canShow("goldegg_ad_show_status");
    }

    public static boolean canShowBubble() {
        return canShow("redpacket_bubble_ad_show_status");
    }

    public static boolean canShowRedPacketDialog() {
        return canShow("redpacket_ad_show_status");
    }


    /**
     * Returns 0 for an empty key or when the value does not parse as a decimal int, such as "4.5";
     * a null result also lands in the NumberFormatException catch. For example the
     * AIRDROP_BOX_TIME_INTERVAL default "45" gives 45.
     */
    public static int getIntResult(String key) {
        int result = 0;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        try {
            result = Integer.valueOf(getResult(key));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getAirPlaneLevel() {
        return getIntResult(AIRDROP_BOX_PLANE_LEVEL);
    }

    /**
     * Returns a fixed 2 and does not consult SURPRISE_BAG_PLANE_LEVEL or any host value.
     */
    public static int getSurprisePlaneLevel() {
        return 2;
    }

    public static int getSurpriseShowInterval() {
        return getIntResult(SURPRISE_BAG_INTERVAL);
    }

    public static int getAirPlaneInterval() {
        // Multiplies the parsed value by 1000, so the default "45" yields 45000; a missing or
        // unparsable value yields 0.
        return getIntResult(AIRDROP_BOX_TIME_INTERVAL) * 1000;//控制投放的间隔时间
    }

}
