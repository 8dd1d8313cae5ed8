package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Essential preferences (app state, account) kept in their own file, apart from the default
 * preferences of PrefUtil. Writes use apply(), so they may come from any thread. An int key may
 * be read as a long.
 */
public class PrefEssentialUtil {

    private static final String PREF_NAME = "pref_essential";

    /**
     * Looked up on each call. The system keeps one cached instance per file name.
     */
    private static SharedPreferences getPref() {
        return BaseUtil.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return getPref().getBoolean(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        SharedPreferences pref = getPref();
        try {
            return pref.getLong(key, defValue);
        } catch (ClassCastException e) {
            return pref.getInt(key, (int) defValue);
        }
    }

    public static String getKeyString(String key, String defValue) {
        return getPref().getString(key, defValue);
    }

    public static void setKey(String key, boolean value) {
        getPref().edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        getPref().edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        getPref().edit().putLong(key, value).apply();
    }

    public static void setKey(String key, String value) {
        getPref().edit().putString(key, value).apply();
    }

    /**
     * Removing a key that is not there changes nothing.
     */
    public static void deleteKey(String key) {
        getPref().edit().remove(key).apply();
    }
}
