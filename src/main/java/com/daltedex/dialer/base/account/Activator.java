// Stands in for the activation server: the account's auth token is made here at the first start.
package com.daltedex.dialer.base.account;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;

import java.util.UUID;

/**
 * Activates this install: on the first start it gets an auth token, which later starts keep.
 */
public class Activator {

    private static final String TAG = "Activator";

    public static void initialize() {
        // An install that already holds a token keeps it. Only the first start, or a start after
        // the token was cleared, makes a new one.
        if (!TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            return;
        }
        // A random UUID without its four dashes: 36 characters become 32 hex digits.
        String token = UUID.randomUUID().toString().replace("-", "");
        AccountUtil.setAuthToken(token);
        TLog.i(TAG, "activated");
    }
}
