package com.daltedex.smartdialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daltedex.smartdialer.utils.CustomLogUtil;

/**
 * Since Android O, implicit system broadcasts reach only receivers registered at run time. This
 * registers the app's receiver for the screen and unlock broadcasts, which it writes to the key
 * log.
 */
public class AndroidOHandler {

    private static final String TAG = "AndroidOHandler";
    private static final AndroidOHandler sInst = new AndroidOHandler();

    private Context mContext;
    private BroadcastReceiver mReceiver;

    public static AndroidOHandler getInst() {
        return sInst;
    }

    public synchronized void init(Context context) {
        // A second init is ignored, even when it is given a different context.
        if (mReceiver != null) {
            return;
        }
        mContext = context.getApplicationContext();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CustomLogUtil.keyLog(TAG, "receive " + intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off can only be received through a receiver registered at run time. The
        // receiver lives on the application context until unregisterReceiver is called.
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Does nothing when init never ran.
     */
    public synchronized void unregisterReceiver() {
        if (mReceiver == null) {
            return;
        }
        mContext.unregisterReceiver(mReceiver);
        // Cleared so that a later init can register again.
        mReceiver = null;
    }
}
