package com.daltedex.eden.mdid;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

/**
 * The device's OAID (the anonymous advertising id of the device makers' security alliance). No
 * OAID provider is on this device, so a request finds none and stores "".
 */
public class OaidManager {

    private static final String TAG = "OaidManager";
    private static final String KEY_OAID = "eden_oaid";

    public static void init(Context context) {
        TLog.i(TAG, "init: no OAID provider");
    }

    /**
     * A stored result is kept unless force asks again.
     */
    public static void requestOaid(Context context, boolean force) {
        // Any stored value, including the empty one written below, counts as an answer. Only a
        // missing value or force asks again.
        if (!force && PrefEssentialUtil.getKeyString(KEY_OAID, null) != null) {
            return;
        }
        PrefEssentialUtil.setKey(KEY_OAID, "");
    }
}
