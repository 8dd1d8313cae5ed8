package com.daltedex.dialer.base.account;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account of this install: its auth token, kept in the essential preferences, and the
 * listeners told when it changes.
 */
public class AccountUtil {

    private static final String KEY_AUTH_TOKEN = "account_auth_token";

    /**
     * Notification walks a snapshot, so a listener registered meanwhile is not told of the current
     * change.
     */
    private static final List<IAccountListener> sListeners = new CopyOnWriteArrayList<>();

    /**
     * The stored token, or "" before the account is activated. Never null.
     */
    public static String getAuthToken() {
        return PrefEssentialUtil.getKeyString(KEY_AUTH_TOKEN, "");
    }

    public static void registerListener(IAccountListener listener) {
        // Duplicates are kept, so a listener registered twice hears each change twice.
        sListeners.add(listener);
    }

    static void setAuthToken(String token) {
        PrefEssentialUtil.setKey(KEY_AUTH_TOKEN, token);
        // Listeners run on the caller's thread, in registration order, after the token goes to the
        // preferences.
        for (IAccountListener listener : sListeners) {
            listener.onLogin(token);
        }
    }
}
