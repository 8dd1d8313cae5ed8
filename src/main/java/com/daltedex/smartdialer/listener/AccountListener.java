package com.daltedex.smartdialer.listener;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.IAccountListener;

/**
 * The app's account listener. A new token needs nothing of the app beyond a log line: every
 * reader fetches the token when it needs it.
 */
public class AccountListener implements IAccountListener {

    private static final String TAG = "AccountListener";

    @Override
    public void onLogin(String token) {
        // Only the event is logged; the token itself is kept out of the log.
        TLog.i(TAG, "onLogin");
    }
}
