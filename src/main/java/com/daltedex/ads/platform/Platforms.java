package com.daltedex.ads.platform;

import android.content.Context;

import com.daltedex.ads.platform.impl.PlatformHolder;
import com.daltedex.ads.platform.impl.gdt.GdtPlatform;
import com.daltedex.ads.platform.impl.ks.KsPlatform;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.tt.TTPlatform;
import com.daltedex.base.tplog.TLog;

/**
 * Sets up the ad networks of the app: GDT (101), TT (107), Kuaishou (109) and naga (118).
 */
public class Platforms {
    private static final String TAG = "Platforms";

    /**
     * Installs every platform in PlatformHolder. The options and the Baidu app id (given as
     * "100: id", or null) are those of the host; no Baidu platform is built into this app, so its id
     * is only logged.
     */
    public static void install(Context context, Object options, String baiduAppSid) {
        // Registration is by id, so a platform whose id is already held replaces the earlier one.
        // These four ids differ.
        PlatformHolder.register(new GdtPlatform());
        PlatformHolder.register(new TTPlatform());
        PlatformHolder.register(new KsPlatform());
        PlatformHolder.register(new NagaPlatform());
        // The options and baiduAppSid reach nothing but this log line.
        TLog.i(TAG, "install options=[%s] baiduAppSid=[%s]", options, baiduAppSid);
    }
}
