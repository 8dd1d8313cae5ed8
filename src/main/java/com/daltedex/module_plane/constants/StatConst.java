/*
 * Collects string literals that name events, screen paths and animation assets for the plane
 * module; nothing here runs, and callers just pass the values on. Top-level fields cover single
 * screens and dialogs, while the nested classes group events by feature, so a caller writes
 * StatConst.TASK_KEY.KEY_GOT_CLK and similar. Several constants share text with others, and since
 * only the text is passed on, records under such pairs cannot be told apart. Most fields are
 * final; the non-final ones can be reassigned at run time and cannot serve as case labels in a
 * switch on strings.
 */
package com.daltedex.module_plane.constants;

public class StatConst {

    /**
     * These values are relative asset paths under a lottie_animations folder and carry no file
     * extension; smallAdBtnLottieNoText differs from smallAdBtnLottie only in pointing at a
     * separate asset.
     */
    public static final String smallAdBtnLottie = "lottie_animations/small_ad_btn";
    public static final String smallAdBtnLottieNoText = "lottie_animations/small_ad_no_text_lottie";
    public static final String bigAdBtnLottie = "lottie_animations/big_ad_btn";

    /**
     * Unlike the PATH_ constants below, this value has no path_ prefix.
     */
    public static final String PLANE_LOTTERY_PATH = "plane_lottery";


    /**
     * Shares the text path_beat with PATH_BEAT, so an event tagged with either carries the same
     * path.
     */
    public static final String PATH_GAME_RED_PACKET = "path_beat";

    /**
     * Same text as PATH_HOME_PAGE and PATH_HOME_DIAMOND; all three resolve to path_home_page.
     */
    public static final String PATH_RED_PACKET = "path_home_page";

    /**
     * The only path value here that starts with an upper-case letter; string matching is
     * case-sensitive, so Path_fight and path_fight would count as different.
     */
    public static final String PATH_GAME_NEW = "Path_fight";
    public static final String PATH_BEAT = "path_beat";
    public static final String PATH_INTRO = "path_intro";
    public static final String PATH_TASK = "path_task";
    public static final String PATH_ACHIEVE = "path_achievement";
    public static final String PATH_HOME_PAGE = "path_home_page";
    /**
     * Not a separate diamond path: it resolves to path_home_page, exactly like PATH_HOME_PAGE.
     */
    public static final String PATH_HOME_DIAMOND = "path_home_page";

    /**
     * Every diamond event value begins with event_diamond_; the 6 and the 3 in the two dialog
     * button names also appear in the text, so each button gets its own event.
     */
    public static final String EVENT_DIAMOND_ENTER = "event_diamond_enter";
    public static final String EVENT_DIAMOND_CLICK = "event_diamond_click";
    public static final String EVENT_DIAMOND_DIALOG_SHOW = "event_diamond_dialog_show";
    public static final String EVENT_DIAMOND_DIALOG_6_BTN = "event_diamond_dialog_6_btn";
    public static final String EVENT_DIAMOND_DIALOG_3_BTN = "event_diamond_dialog_3_btn";

    /**
     * The dilaog spelling in the prize dialog names is part of the values too, so any matching on
     * the receiving side must use the text as written.
     */
    public static final String GOLD_EGG_USER_SELECT = "gold_egg_user_select";
    public static final String GOLD_EGG_PRIZE_DILAOG_SHOW = "gold_egg_prize_dilaog_show";
    public static final String GOLD_EGG_PRIZE_DILAOG_CLOSE = "gold_egg_prize_dilaog_close";
    public static final String GOLD_EGG_PRIZE_DILAOG_TO_USE = "gold_egg_prize_dilaog_to_use";
    public static final String GOLD_EGG_PRIZE_DILAOG_TO_LOTTERY = "gold_egg_prize_dilaog_to_lottery";

    public static final String GAME_SCORE = "game_score"; //游戏分数

    public static final String GAME_REWARD_COIN = "game_reward_coin";

    public static final String GAME_REWARD_DIAMOND = "game_reward_diamond";

    public static final String CLICK_SHOP ="click_shop";

    public static final String SHOW_UNLOCK_PLANE_GET_DIMOND = "show_unlock_plane_get_dimond";

    public static final String CLICK_UNLOCK_PLANE_GET_DOUBLE_DIMOND = "click_unlock_plane_get_double_dimond";

    public static final String CLICK_UNLOCK_PLANE_GET_DIMOND ="click_unlock_plane_get_dimond";

    public static final String CLOSE_UNLOCK_PLANE_DIALOG ="close_unlock_plane_dialog";


    /**
     * Plane gift events cover show, buy by diamond, buy by ad and close, each with its own text,
     * so the purchase route can be told apart from the value alone.
     */
    public static final String SHOW_PLANE_GIFT_DIALOG = "show_plane_gift_dialog";
    public static final String CLICK_BUY_PLANE_GIFT_BY_DIAMOND = "click_buy_plane_gift_by_diamond";
    public static final String CLICK_BUY_PLANE_GIFT_BY_AD = "click_buy_plane_gift_by_ad";
    public static final String CLICK_PLANE_GIFT_DIALOG_CLOSE = "click_plane_gift_dialog_close";

    public static final String SHOW_PLANE_FACTORY = "show_plane_factory";
    public static final String CLICK_BUY_QUICKLY = "click_buy_quickly";
    public static final String CLICK_BUY_QUICKLY_BY_AD = "click_buy_quickly_by_ad";


    /**
     * Super buff events follow the same show, close, buy-by-diamond and buy-by-ad pattern as the
     * plane gift group, each with distinct text.
     */
    public static final String SHOW_SUPER_BUFF_DIALOG = "show_super_buff_dialog";
    public static final String CLICK_SUPER_BUFF_DIALOG_CLOSE = "click_super_buff_dialog_close";
    public static final String CLICK_BUY_SUPER_BUFF_BY_DIAMOND = "click_buy_super_buff_by_diamond";
    public static final String CLICK_BUY_SUPER_BUFF_BY_AD = "click_buy_super_buff_by_ad";

    public static final String SHOW_PRIVILEGE_CARD = "show_privilege_card";
    public static final String CLICK_DISCOUNT_CARD = "click_discount_card";
    public static final String CLICK_INCOMING_CARD = "click_incoming_card";


    public static final String CLICK_BUY_PLANE_BY_DIAMOND_IN_SHOP = "click_buy_plane_by_diamond_in_shop";
    public static final String CLICK_BUY_PLANE_BY_AD_IN_SHOP = "click_buy_plane_by_ad_in_shop";
    public static final String CLICK_BUY_PLANE_BY_COIN_IN_SHOP = "click_buy_plane_by_coin_in_shop";
    public static final String CLICK_WATCH_TARMAC_AD = "click_watch_tarmac_ad";

    /**
     * Lottery variants of the plane gift and super buff dialog shows; their text adds lottery_, so
     * they do not collide with SHOW_PLANE_GIFT_DIALOG or SHOW_SUPER_BUFF_DIALOG.
     */
    public static final String SHOW_LOTTERY_PLANE_GIFT_DIALOG = "show_lottery_plane_gift_dialog";

    public static final String SHOW_LOTTERY_SUPER_BUFF_DIALOG = "show_lottery_super_buff_dialog";

    public static final String SHOW_SURPRISE_BAG_FREE_UPGRADE ="show_surprise_bag_free_upgrade";

    public static final String CLICK_SURPRISE_BAG_FREE_UPGRADE_BTN ="click_surprise_bag_free_upgrade_btn";
    public static final String CLICK_SURPRISE_BAG_GIVEUP_BTN ="click_surprise_bag_giveup_btn";
    /**
     * The value keeps the suprize and dilaog spellings of the field name; consumers must match
     * this exact text.
     */
    public static final String CLOSE_SUPRIZE_BAG_DILAOG ="close_suprize_bag_dilaog";



    /**
     * Field name and value differ in spelling: the value is close_dialog_dimond_get, following the
     * close_ pattern of its neighbours, and what callers pass on is the value.
     */
    public static final String CLOASE_DIALOG_DIMOND_GET ="close_dialog_dimond_get";
    public static final String SHOW_DIALOG_DIMOND_GET ="show_dialog_dimond_get";
    public static final String CLOSE_OFFLINE_DIALOG ="close_offline_dialog";

    /**
     * The eran spelling is carried into the value, so it must be matched as written.
     */
    public static final String SHOW_OFFLINE_ERAN_DIALOG ="show_offline_eran_dialog";

    public static final String CLICK_OFFLINE_DOUBLE_AWARD ="click_offline_double_award";


    public static final String SHOW_DIALOG_PAUSE ="show_dialog_pause";

    public static final String CLICK_BTN_SETTING ="click_btn_setting";
    public static final String CLICK_BTN_START ="click_btn_start";

    public static final String CLICK_TREASURE_BOX ="click_treasure_box";


    public static final String SHOW_AIRDROP_BOX ="show_airdrop_box";
    public static final String CLICK_AIRDROP_BOX ="click_airdrop_box";

    public static final String SHOW_DIALOG_TARMAC ="show_dialog_tarmac";
    public static final String CLOSE_TARMAC_DIALOG ="close_tarmac_dialog";

    public static final String CLICK_UPGRADE_DOUBLE_DIMOND ="click_upgrade_double_dimond";
    public static final String CLICK_UPGRADE_GET_AWARD ="click_upgrade_get_award";

    public static final String CLICK_UPGRADE_FREE_BTN ="click_upgrade_free_btn";

    /**
     * The upgrde spelling appears in the value as well as in the name.
     */
    public static final String SHOW_UPGRDE_DIALOG ="show_upgrde_dialog";

    public static final String SHOW_UPGRADE_FREE_DIALOG ="show_upgrade_free_dialog";

    /**
     * The diaog spelling appears in the value, so the close event for this dialog is matched under
     * that text.
     */
    public static final String CLOSE_UPGRADE_FREE_DIAOG ="close_upgrade_free_diaog";

    public static final String RELIVE_DIALOG_SHOW = "relive_dialog_show";
    public static final String RELIVE_DIALOG_AD = "relive_dialog_ad";
    public static final String RELIVE_DIALOG_BUY = "relive_dialog_buy";
    public static final String RELIVE_DIALOG_CLOSE = "relive_dialog_close";


    /**
     * This value is upper case like some preference keys; KEY_SHOW_LOTTERY_ACCESS below has the
     * same text as PrefKeys.KEY_SHOW_LOTTERY_ACCESS, so either field yields that text.
     */
    public static final String KEY_ENTRY_GAME = "KEY_ENTRY_GAME";

    public static final String KEY_SHOW_LOTTERY_ACCESS = "KEY_SHOW_LOTTERY_ACCESS";


    /**
     * These three fields lack final, so they are not compile-time constants: code may reassign
     * them, readers see the latest assignment, and they cannot be used as case labels in a switch
     * on strings.
     */
    public static String ENOUGH_DIMOND = "enough_dimond";

    public static String NOT_ENOUGH_DIMOND = "not_enough_dimond";

    public static String NEED_REAWARD_AD = "need_reaward_ad";



    /**
     * Apart from skill_dialog_show, each plain skill event has a counterpart ending in _pause, and
     * buy has one more, skill_dialog_buy_pause_ad, so the plain and pause sets stay distinct by
     * text.
     */
    public static final String SKILL_DIALOG_SHOW = "skill_dialog_show";
    public static final String SKILL_DIALOG_START = "skill_dialog_start";
    public static final String SKILL_DIALOG_BACK = "skill_dialog_back";
    public static final String SKILL_DIALOG_BUY = "skill_dialog_buy";
    public static final String SKILL_DIALOG_BUY_SUCCESS = "skill_dialog_buy_success";
    public static final String SKILL_DIALOG_BUY_PAUSE = "skill_dialog_buy_pause";
    public static final String SKILL_DIALOG_START_PAUSE = "skill_dialog_start_pause";
    public static final String SKILL_DIALOG_BACK_PAUSE = "skill_dialog_back_pause";
    public static final String SKILL_DIALOG_BUY_PAUSE_AD = "skill_dialog_buy_pause_ad";
    public static final String SKILL_DIALOG_BUY_SUCCESS_PAUSE = "skill_dialog_buy_success_pause";


    /**
     * Back dialog show, finish, action and close each map to their own back_dialog_ text, so one
     * prefix search picks up the whole group.
     */
    public static final String BACK_DIALOG_SHOW = "back_dialog_show";
    public static final String BACK_DIALOG_FINISH = "back_dialog_finish";
    public static final String BACK_DIALOG_ACTION = "back_dialog_action";
    public static final String BACK_DIALOG_CLOSE = "back_dialog_close";


    public static final String FINISH_DIALOG_SHOW = "finish_dialog_show";
    public static final String FINISH_DIALOG_AGAIN = "finish_dialog_again";
    public static final String FINISH_DIALOG_BACK = "finish_dialog_back";
    public static final String FINISH_DIALOG_DOUBLE_ACTION = "finish_dialog_double_action";


    public static final String BACK_CLICK = "back_click";


    /**
     * All five values begin with lottery_double_patch_dialog_, including get_show and the two
     * normal_ events, so the group can be selected by that prefix.
     */
    public static final String LOTTERY_DOUBLE_PATCH_DIALOG_SHOW = "lottery_double_patch_dialog_show";
    public static final String LOTTERY_DOUBLE_PATCH_DIALOG_CLICK = "lottery_double_patch_dialog_click";
    public static final String LOTTERY_DOUBLE_PATCH_DIALOG_GET_SHOW = "lottery_double_patch_dialog_get_show";
    public static final String LOTTERY_DOUBLE_PATCH_DIALOG_NORMAL_CLOSE = "lottery_double_patch_dialog_normal_close";
    public static final String LOTTERY_DOUBLE_PATCH_DIALOG_NORMAL_CLICK = "lottery_double_patch_dialog_normal_click";

    public static final String RED_PACKET_HOME_SHOW = "red_packet_home_show";
    public static final String RED_PACKET_HOME_SHOW_DIALOG = "red_packet_home_show_dialog";
    /**
     * The field ends in CLOES but the value ends in close, whereas the success-dialog field below
     * keeps cloes in its value; code matching on text must use each value as written.
     */
    public static final String RED_PACKET_HOME_DIALOG_CLICK_CLOES = "red_packet_home_dialog_click_close";
    public static final String RED_PACKET_HOME_DIALOG_CLICK_OPEN = "red_packet_home_dialog_click_open";
    public static final String RED_PACKET_HOME_SUCCESS_DIALOG_CLICK_RECEIVE = "red_packet_home_success_dialog_click_receive";
    public static final String RED_PACKET_HOME_SUCCESS_DIALOG_CLICK_CLOES = "red_packet_home_success_dialog_click_cloes";
    public static final String RED_PACKET_HOME_CLICK = "red_packet_home_click";

    /**
     * These two values drop the key_ prefix that their field names carry, and
     * has_enter_lottery_page also adds _page.
     */
    public static final String KEY_LOTTERY_SIGN_DIALOG_SHOW = "lottery_sign_dialog_show";
    public static final String KEY_HAS_ENTER_LOTTERY = "has_enter_lottery_page";

    /**
     * Where these values mention the dialog they spell it dilalog, unlike the RED_PACKET_HOME_
     * values, which use dialog.
     */
    public static final String RED_PACKET_ICON_SHOW = "red_packet_icon_show";
    public static final String RED_PACKET_ICON_CLICK = "red_packet_icon_click";
    public static final String RED_PACKET_ICON_SHOW_DILALOG = "red_packet_icon_show_dilalog";
    public static final String RED_PACKET_ICON_SHOW_DILALOG_OPEN = "red_packet_icon_show_dilalog_open";
    public static final String RED_PACKET_ICON_SHOW_SUCCESS_DILALOG_GET = "red_packet_icon_show_success_dilalog_get";
    public static final String RED_PACKET_ICON_SHOW_SUCCESS_DILALOG_GO = "red_packet_icon_show_success_dilalog_go";
    public static final String RED_PACKET_ICON_SHOW_SUCCESS_DILALOG = "red_packet_icon_show_success_dilalog";


    public static final String PERSONAL_INFORMATION_DIALOG_SHOW = "personal_information_dialog_show";
    public static final String PERSONAL_INFORMATION_DIALOG_CLOSE = "personal_information_dialog_close";

    public static final String PERSONAL_INFORMATION_FINISH_CLICK = "personal_information_finish_click";

    public static final String PERSONAL_INFORMATION_GO_CLICK = "personal_information_go_click";


    /**
     * Unlike the other path constants, this value has no path_ prefix and instead ends in _path.
     */
    public static final String PERSONAL_INFOR_PATH = "personal_infor_path";


    /**
     * Members of CHECKIN_KEYS are not final, so like ENOUGH_DIMOND they can be reassigned and
     * cannot be switch case labels.
     */
    public static final class CHECKIN_KEYS {
        public static String KEY_NOTIFICATION_SHOW = "key_notification_show";
        public static String KEY_NOTIFICATION_CLK = "key_notification_clk";
        public static String KEY_CHECKIN_BTN_CLK = "key_checkin_btn_clk";
        public static String KEY_GET_CALENDAR_PERMISSION = "key_get_calendar_permission";
        public static String KEY_OPEN_NOTIFICATION_DIALOG_SHOW = "key_open_notification_dialog_show";
        public static String KEY_OPEN_NOTIFICATION_DIALOG_OPEN_CLK = "key_open_notification_dialog_open_clk";
        public static String KEY_OPEN_NOTIFICATION_DIALOG_CLOSE_CLK = "key_open_notification_dialog_close_clk";
    }

    /**
     * Panel events sit in a nested static class and are reached as
     * StatConst.PANEL_KEYS.KEY_DRAG_MERGE; the class has no instance members.
     */
    public static final class PANEL_KEYS {
        public static final String KEY_ICON_PLUS_CLK = "key_icon_plus_clk";
        public static final String KEY_DRAG_MERGE = "key_drag_merge";
        public static final String KEY_DRAG_DUSTBIN = "key_drag_dustbin";
    }

    /**
     * All five auto-merge values start with key_ and contain auto_merge, which keeps them apart
     * from the double-earn texts below.
     */
    public static final class AUTO_MERGE_KEYS {
        public static final String KEY_ICON_AUTO_MERGE_CLK = "key_icon_auto_merge_clk";
        public static final String KEY_DIALOG_AUTO_MERGE_DISPLAY = "key_dialog_auto_merge_display";
        public static final String KEY_DIALOG_AUTO_MERGE_DIAMOND_CLK = "key_dialog_auto_merge_diamond_clk";
        public static final String KEY_DIALOG_AUTO_MERGE_FREE_CLK = "key_dialog_auto_merge_free_clk";
        public static final String KEY_DIALOG_AUTO_MERGE_CLOSE = "key_dialog_auto_merge_close";
    }

    public static final class DOUBLE_EARN_KEYS {
        public static final String KEY_ICON_DOUBLE_EARN_CLK = "key_icon_double_earn_clk";
        public static final String KEY_DIALOG_DOUBLE_EARN_DISPLAY = "key_dialog_double_earn_display";
        /**
         * This value ends in _new, unlike its siblings, and uses double_earn rather than the
         * double_dialog wording of the field name, so a text search by field name will not find
         * it.
         */
        public static final String KEY_DIALOG_DOUBLE_DIALOG_DIAMOND_CLK = "key_dialog_double_earn_diamond_clk_new";
        public static final String KEY_DIALOG_DOUBLE_DIALOG_FREE_CLK = "key_dialog_double_earn_free_clk";
        public static final String KEY_DIALOG_DOUBLE_DIALOG_CLOSE = "key_dialog_double_earn_close";
    }


    /**
     * Non-final like CHECKIN_KEYS; the key_ prefix is shared with other nested classes, so each
     * value relies on the rest of its text to stay unique.
     */
    public static final class INTRO_KEYS {
        public static String KEY_HOME_GAME_START_CLK = "key_home_game_start_clk";
        public static String KEY_PLANE_BOX_CLK = "key_plane_box_clk";
        public static String KEY_PURCHASE_CLK = "key_purchase_clk";
        public static String KEY_SKILL_DIALOG_DISPLAY = "key_skill_dialog_display";
        public static String KEY_WELCOME_GAME_INTRO = "key_welcome_game_intro";
        public static String KEY_FACTORY_INTRO_DISPLAY = "key_factory_intro_display";
        public static String KEY_PLANE_MERGED = "key_plane_merged";
        public static String KEY_GUIDE_FINISH_INTRO = "key_guide_finish_intro";
        public static String KEY_FINISH_GAME_INTRO = "key_finish_game_intro";

    }

    /**
     * KEY_GOT_CLK and KEY_DIALOG_CLOSE_CLK here have the same text as the fields of the same name
     * in ACHIEVE_KEY, so a record under one of them alone does not show which group it came from.
     */
    public static final class TASK_KEY {
        public static final String KEY_TASK_ICON_CLK = "key_task_icon_clk";
        public static final String KEY_DAILY_SHOW = "key_daily_show";
        public static final String KEY_GOT_CLK = "key_got_clk";
        public static final String KEY_DIALOG_CLOSE_CLK = "key_dialog_close_clk";
        public static final String KEY_CHALLENGE_SHOW = "key_challenge_show";
        public static final String KEY_CHALLENGE_CHANGE_CLK = "key_challenge_change_clk";
        public static final String KEY_CHALLENGE_REFRESH_CLK = "key_challenge_refresh_clk";
        public static final String KEY_TASK_FINISH_ANIM = "key_task_finish_anim";

        public static final String KEY_START_SKILL_BTN_CLK = "key_start_skill_btn_clk";
        public static final String KEY_PAUSE_SKILL_BTN_CLK = "key_pause_skill_btn_clk";
        public static final String KEY_PAUSE_TASK_BTN_CLK = "key_pause_task_btn_clk";


        public static final String KEY_START_TASK_BTN_CLK = "key_start_task_btn_clk";

    }

    /**
     * Shares key_got_clk and key_dialog_close_clk with TASK_KEY; only the class name keeps them
     * apart in code, since the texts are equal.
     */
    public static final class ACHIEVE_KEY {
        public static final String KEY_NOT_SHOW_REDDOT_ICON_CLK = "key_not_show_reddot_icon_clk";
        public static final String KEY_SHOW_REDDOT_ICON_CLK = "key_show_reddot_icon_clk";
        public static final String KEY_ACHIEVE_DIALOG_SHOW = "key_achieve_dialog_show";
        public static final String KEY_DIALOG_CLOSE_CLK = "key_dialog_close_clk";
        public static final String KEY_GOT_CLK = "key_got_clk";
    }

    /**
     * The field names say LOTTERY, but the values use the multi_dialog_ prefix, so the word
     * lottery never appears in their text.
     */
    public static final class MULTI_LOTTERY {
        public static final String KEY_MULTI_DIALOG_SHOW = "multi_dialog_show";
        public static final String KEY_MULTI_LOTTERY_ACTION = "multi_dialog_action";
        public static final String KEY_MULTI_LOTTERY_CLOSE = "multi_dialog_close";
        public static final String KEY_MULTI_LOTTERY_RESULT_SHOW = "multi_dialog_result_show";
        public static final String KEY_MULTI_LOTTERY_RESULT_NORMAL = "multi_dialog_result_normal";
        public static final String KEY_MULTI_LOTTERY_RESULT_DOUBLE = "multi_dialog_result_double";
        public static final String KEY_MULTI_LOTTERY_RESULT_CLOSE = "multi_dialog_result_close";
    }

}
