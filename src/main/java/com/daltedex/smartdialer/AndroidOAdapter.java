package com.daltedex.smartdialer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;

/**
 * Service calls that follow the Android O background limits: a bound service is not stopped
 * when the app goes to the background, and a start that the system refuses is dropped.
 */
public class AndroidOAdapter {

    private static final String TAG = "AndroidOAdapter";

    /**
     * Empty callbacks: the binder is never used. TService.onBind returns null, so
     * onServiceConnected is not called.
     */
    private static final ServiceConnection sConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Binds the app's services for the life of the process.
     */
    public static void bindAllService(Context context) {
        // Bound on the application context so the binding outlives the calling screen. Nothing
        // here ever unbinds it.
        Context appContext = context.getApplicationContext();
        // BIND_AUTO_CREATE creates TService if needed and keeps it while bound. Repeated calls
        // reuse the one shared connection.
        appContext.bindService(new Intent(appContext, TService.class), sConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * From the background, Android O and later refuse to start a service (IllegalStateException);
     * the start is then given up.
     */
    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            TLog.w(TAG, "startService fail: %s", e.getMessage());
        }
    }
}
