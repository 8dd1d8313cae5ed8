/*
 * Reads the privilege cards' discount and income percents from preferences on every call, giving 0
 * when nothing is stored, and keeps a list of change listeners.
 */
package com.daltedex.module_plane.manager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.listener.PrivilegeCardChangeListener;

import java.util.ArrayList;

/**
 * The privilege cards' percents: a discount on plane prices and a bonus on income, 0 without a
 * card.
 */
public class PrivilegeCardManager {

    private static final String KEY_DISCOUNT_PERCENT = "privilege_discount_percent";
    private static final String KEY_INCOMING_PERCENT = "privilege_incoming_percent";

    private static PrivilegeCardManager sInstance;
    private final ArrayList<PrivilegeCardChangeListener> mListeners = new ArrayList<>();

    private PrivilegeCardManager() {
    }

    public static synchronized PrivilegeCardManager getInstance() {
        if (sInstance == null) {
            sInstance = new PrivilegeCardManager();
        }
        return sInstance;
    }

    /**
     * A listener already registered is not added twice.
     */
    public void registerListener(PrivilegeCardChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(PrivilegeCardChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Read fresh each time, so a value written under this key elsewhere is seen at once.
     */
    public int getDiscountPercent() {
        return PrefUtil.getKeyInt(KEY_DISCOUNT_PERCENT, 0);
    }

    public int getIncomingPercent() {
        return PrefUtil.getKeyInt(KEY_INCOMING_PERCENT, 0);
    }
}
