package com.game.matrix_planefactory;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.smartdialer.TPApplication;

/**
 * The application of the tests: the manifest's TPApplication, started as in a new process.
 * Robolectric keeps static fields from one test to the next, so the previous application's
 * background work is stopped and the singletons are forgotten first.
 */
public class GameTestApplication extends TPApplication {
    @Override
    public void onCreate() {
        // Stops the previous application's timers and background work before singletons are
        // cleared, so nothing from it runs against the new state.
        Restart.newProcess();
        Restart.clearSingletons();
        // Until a test starts the server stand-in, requests go to a closed loopback port, as on a
        // device that is offline, never to a host the code names.
        if (System.getProperty(NetHandler.SERVER_PROPERTY) == null) {
            System.setProperty(NetHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        }
        super.onCreate();
    }
}
