package com.daltedex.dialer.base.baseutil;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import java.util.ArrayList;

/**
 * Entry of the base library: the host app hands in an adapter at start-up, and the library reads
 * the application context and host settings through it.
 */
public class BaseUtil {

    /**
     * What the host app provides to the base library.
     */
    public interface IAdapter {
        Context getAppContext();

        String getChannelCode();

        String getLoginSecret();

        RequestConfig.RequestConfigBuilder getRequestConfigBuilder();

        ArrayList<String> getWS2ProxyAddress();

        LooopRequestConfig getLooopConfig();

        String getSimPhoneNumber();

        boolean isDebugMode();

        boolean isStrictDebugMode();

        boolean isDebugServer();
    }

    /**
     * Null until init runs. Every helper reading through the adapter, such as the prefs or the app
     * context, throws NullPointerException before then.
     */
    private static IAdapter sAdapter;

    /**
     * The host calls this at start-up, before any pref or network helper is used. A later call
     * replaces the adapter.
     */
    public static void init(IAdapter adapter) {
        sAdapter = adapter;
    }

    public static IAdapter getAdapter() {
        return sAdapter;
    }

    /**
     * The context the adapter gives, which is the Application object itself.
     */
    public static Context getAppContext() {
        return sAdapter.getAppContext();
    }

    /**
     * The account counts as activated once it holds an auth token.
     */
    public static boolean isAccountActivate() {
        return !TextUtils.isEmpty(AccountUtil.getAuthToken());
    }
}
