/*
 * Reads and writes typed values in the application's default SharedPreferences, fetched anew on
 * each call through the context BaseUtil holds, so BaseUtil.init must have run before any call
 * here. The int and long getters fall back to each other when a key was stored with the other
 * type.
 */
package com.daltedex.dialer.base.pref;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Default SharedPreferences of the application. Writes use apply(). An int key may be read as a
 * long and a long key as an int.
 */
public class PrefUtil {

    /**
     * BaseUtil.getAppContext calls into the adapter it was given, so a call before BaseUtil.init
     * fails with a NullPointerException.
     */
    private static SharedPreferences getPref() {
        return PreferenceManager.getDefaultSharedPreferences(BaseUtil.getAppContext());
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return getPref().getBoolean(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        SharedPreferences pref = getPref();
        try {
            return pref.getInt(key, defValue);
        } catch (ClassCastException e) {
            // A long stored under the key is narrowed to its low 32 bits, so 4294967297 reads back
            // as 1.
            return (int) pref.getLong(key, defValue);
        }
    }

    public static long getKeyLong(String key, long defValue) {
        SharedPreferences pref = getPref();
        try {
            return pref.getLong(key, defValue);
        } catch (ClassCastException e) {
            // An int stored under the key is widened without loss, so 42 written with setKey(key,
            // 42) reads back as 42L.
            return pref.getInt(key, (int) defValue);
        }
    }

    public static String getKeyString(String key, String defValue) {
        return getPref().getString(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once and writes the file in the background, so the
     * call does not block and a read right after sees the new value.
     */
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

    public static void deleteKey(String key) {
        getPref().edit().remove(key).apply();
    }
}
