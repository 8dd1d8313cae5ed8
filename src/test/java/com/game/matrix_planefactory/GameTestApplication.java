package com.game.matrix_planefactory;

import android.app.Application;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.module_plane.PlaneEntry;

import java.util.ArrayList;

/**
 * The application of the tests until TPApplication is in the build: the base library's part of
 * TPApplication.onCreate, then the game module's start as TPApplication makes it (without remote
 * switches).
 */
public class GameTestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        final Context app = this;
        BaseUtil.init(new BaseUtil.IAdapter() {
            @Override
            public Context getAppContext() {
                return app;
            }

            @Override
            public String getChannelCode() {
                return "";
            }

            @Override
            public String getLoginSecret() {
                return "";
            }

            @Override
            public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
                return new RequestConfig.RequestConfigBuilder();
            }

            @Override
            public ArrayList<String> getWS2ProxyAddress() {
                return new ArrayList<>();
            }

            @Override
            public LooopRequestConfig getLooopConfig() {
                return null;
            }

            @Override
            public String getSimPhoneNumber() {
                return "";
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }

            @Override
            public boolean isStrictDebugMode() {
                return false;
            }

            @Override
            public boolean isDebugServer() {
                return false;
            }
        });
        NetHandler.init();
        Restart.clearSingletons();
        // Until a test starts the server stand-in, requests go to a closed loopback port, as on a
        // device that is offline, never to a host the code names.
        if (System.getProperty(NetHandler.SERVER_PROPERTY) == null) {
            System.setProperty(NetHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        }
        PlaneEntry.init(key -> null);
    }
}
