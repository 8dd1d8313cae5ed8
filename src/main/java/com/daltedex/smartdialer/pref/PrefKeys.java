/*
 * Holds the string keys under which preference values are saved and read, so every writer and
 * reader of one setting uses the same key. The string value, not the constant's name, is what
 * reaches storage. Renaming a constant is harmless, but changing a string leaves values saved
 * under the old key unread.
 */
package com.daltedex.smartdialer.pref;

public class PrefKeys {

    public static final String RECENT_API_CALL = "recent_api_call";
    public static final String RECENT_API_RESPONSE = "recent_api_response";
    public static final String RECENT_API_RESULT = "recent_api_result";
    public static final String RECENT_API_TOKEN = "recent_api_token";
    public static final String PLUGIN_DECODE_KEY = "plugin_decode_key";
    public static final String APP_INSTALL_UPDATE_START_TIME = "app_install_update_start_time";
    public static final String START_DATE = "tp_app_start_date";
    public static final String FIRST_LAUNCH = "first_launch";
    public static final String LAST_BACK_TIME = "last_back_time";
    public static final String TMAIN_SLIDE_CREATE_TIME = "tmain_slide_create_time";
    public static final String FIRST_TIME_TO_INSTALL = "first_time_to_install";
    public static final String LAST_UP_EXPERIMENT_RESULT_TIME = "last_up_experiment_time";
    public static final String LAST_FETCH_AD_DURATION = "last_fetch_ad_duration";
    public static final String SERVER_AD_DURATION = "server_ad_duration";
    /**
     * Read by NetHandler.getUserAgent, which falls back to an empty string when nothing has been
     * stored under this key.
     */
    public static final String WEBVIEW_USER_AGENT = "webview_user_agent";


    public static final String TIME_STYLE_24 = "time_style_24";

}
