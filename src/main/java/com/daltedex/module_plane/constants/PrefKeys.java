/*
 * Holds only string literals used as keys for stored preference entries; there is no state or
 * behaviour, so callers pass these values straight to the store, and any two constants with equal
 * text reach the same entry.
 */
package com.daltedex.module_plane.constants;

/**
 * Des: SP名称常量
 */
public class PrefKeys {


    public static final String KEY_GAME_RELIVE = "key_game_relive";
    /**
     * The value is upper case, unlike most keys here, and lookups match text exactly, so it must
     * stay as written; StatConst declares a field with this same name and the same text.
     */
    public static final String KEY_SHOW_LOTTERY_ACCESS = "KEY_SHOW_LOTTERY_ACCESS";

    /**
     * Also upper case; changing the text, not just the field name, would make reads miss entries
     * already written under the old text.
     */
    public static final String KEY_FINISHED_LEVEL = "KEY_FINISHED_LEVEL";
    public static final String MULTI_LOTTERY_CHANCE = "multi_lottery_chance";

    public static final String COUNT_CLICK_HOME = "count_click_home";

    public static final String ONLINE_MAX_LEVEL = "online_max_level";

    public static final String FIRST_START_TO_REWARD = "first_start_to_reward";

    public static final String LAST_PLANE_DIAMOND_BOUGHT = "last_plane_diamond_bought";


    public static final String PLANE_MERGED_TIMES = "plane_merged_times";


    public static final String PLAY_AD_AFTER_GAME = "play_ad_after_game";
    public static final String PLAY_SHORT = "play_short";

    public static final String PLAY_BGM = "play_bgm";

    public static final String CUR_GAME_MIN_PASS = "cur_game_min_pass";

    public static final String CUR_GAME_MAX_PASS = "cur_game_max_pass";


    public static final String BEST_POINT = "best_point";

    public static final String GAME_PLANE_INFO = "game_plane_info";

    public static final String LAST_FETCH_GAME_PLANE_INFO = "last_fetch_game_plane_info";

    /**
     * The value ends in an underscore, so appending a suffix such as 3 yields count_plane_buy_3,
     * giving one distinct entry per suffix.
     */
    public static final String COUNT_PLANE_BUY = "count_plane_buy_";

    public static final String CHECKIN_INFO = "checkin_info";
    public static final String LOTTERY_SIGNED_IN_LOTTERY_ACTIVITY = "lottery_signed_in_lottery_activity";
    public static final String LOTTERY_SIGN_DAY_FREFIX = "lottery_sign_day_frefix";
    public static final String LOTTERY_ICON_ADD_CHECKMARK = "lottery_icon_add_checkmark";


    /**
     * Also ends in an underscore; appending 2 gives airport_stand_video_2, separate from the entry
     * for any other suffix.
     */
    public static final String AIRPORT_STAND_VIDEO = "airport_stand_video_";

    public static final String PLANE_PURCHASE_TIMES = "plane_purchase_times";

    public static final String FIVE_TIMES_EARNING_LEFT_TIME = "five_times_earning_left_time";

    public static final String DOUBLE_EARNING_LEFT_TIME = "double_earning_left_time";
    public static final String DOUBLE_EARNING_COUNT = "double_earning_count";
    public static final String ONLINE_REWARD_DOUBLE = "online_reward_double";

    public static final String LATEST_SECLECT_SKILL_STATE = "latest_seclect_skill_state";

    public static final String CURRENT_USED_LEVEL = "current_used_level";

    public static final String GOLDEN_EGG_SMASH = "golden_egg_smash";

    //上次浏览商店广告时间
    public static final String LAST_WATCH_SHOP_AD = "last_watch_shop_ad";
}
