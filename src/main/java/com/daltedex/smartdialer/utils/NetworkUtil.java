package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.ArrayList;

public class NetworkUtil {

    /**
     * The proxy addresses for the WS2 connection; none are set up, so the list is empty.
     */
    public static ArrayList<String> getWS2ProxyAddress() {
        // A new list on each call, so callers may change it.
        return new ArrayList<>();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseUtil.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service reads as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Connected only: a network still connecting, or none at all, gives false.
        return info != null && info.isConnected();
    }
}
