package com.daltedex.dialer.base.baseutil.net;

import okhttp3.ConnectionPool;

/**
 * The one OkHttp connection pool that every client of the app shares.
 */
public class SharedOkHttpConnectPool {

    /**
     * Made with OkHttp's default sizes. Every client built on it reuses the same idle connections.
     */
    private static final ConnectionPool sInst = new ConnectionPool();

    public static ConnectionPool getInst() {
        return sInst;
    }
}
