// Stands in for the client of the Metis ad show service: it is only set up and reaches no server.
package com.daltedex.metis;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

/**
 * Metis, the ad show helper. No ad show here needs it, so it is only set up: it keeps the host's
 * assist, through which it would record its statistics.
 */
public class Metis {

    private static final String TAG = "Metis";
    private static final Metis sInstance = new Metis();

    private AbsMetisAssist mAssist;

    public static Metis getInstance() {
        return sInstance;
    }

    public void init(Context context, String startupActivityName, AbsMetisAssist assist) {
        // A later init replaces the assist.
        mAssist = assist;
        TLog.i(TAG, "init startup=[%s]", startupActivityName);
    }
}
