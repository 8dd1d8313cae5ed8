package com.daltedex.smartdialer.tools;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import java.util.UUID;

/**
 * This install's identifier for the A/B test client. It is not the account token (which is a
 * secret): a random id made on the first call and kept from then on.
 */
public class Activator {

    private static final String KEY_UNIQUE_IDENTIFIER = "unique_identifier";

    /**
     * Synchronized so two first calls in this process cannot make and store two different ids.
     */
    public static synchronized String getUniqueIdentifier() {
        String identifier = PrefEssentialUtil.getKeyString(KEY_UNIQUE_IDENTIFIER, "");
        // A missing key and an empty value both mean no id yet.
        if (TextUtils.isEmpty(identifier)) {
            identifier = UUID.randomUUID().toString();
            // Kept in the essential preferences, so every later call returns this same id.
            PrefEssentialUtil.setKey(KEY_UNIQUE_IDENTIFIER, identifier);
        }
        return identifier;
    }
}
