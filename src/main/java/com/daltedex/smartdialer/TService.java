package com.daltedex.smartdialer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;

/**
 * The app's long-lived service, started by the main tab once it shows. It keeps the process up
 * while it runs and offers no binding.
 */
public class TService extends Service {

    private static final String TAG = "TService";

    @Override
    public void onCreate() {
        super.onCreate();
        TLog.i(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: if the system kills the process, it recreates the service and calls this
        // again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the bound connection in AndroidOAdapter never gets a binder.
        return null;
    }
}
