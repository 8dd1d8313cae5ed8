package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

/**
 * Moves app-state keys from the default preferences to the essential preference file. This app
 * has always written them to the essential file, so there is nothing to move.
 */
public class TransferPerfEssentialData {

    private static final String TAG = "TransferPerfEssentialData";

    public static void checkTransferData() {
        // Only logs; repeat calls change no preferences.
        TLog.i(TAG, "checkTransferData: nothing to transfer");
    }
}
