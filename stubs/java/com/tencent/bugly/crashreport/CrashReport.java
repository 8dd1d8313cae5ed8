// Stand-in for the Bugly crash-report SDK: set-up calls are kept in memory and logged, nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Keeps the app id, channel, version and user id in static fields so postCatchedException can
 * print them with the stack trace in one error log; initCrashReport ignores its debug flag.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String sAppId;
    private static String sChannel;
    private static String sVersion;
    private static String sUserId;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        sAppId = appId;
        Log.i(TAG, "init " + appId);
    }

    public static void setAppChannel(Context context, String channel) {
        sChannel = channel;
    }

    public static void setAppVersion(Context context, String version) {
        sVersion = version;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void postCatchedException(Throwable t) {
        Log.e(TAG, "caught exception, app " + sAppId + " " + sVersion + " " + sChannel + " user " + sUserId, t);
    }

    public static class UserStrategy {
        private boolean mUploadProcess;
        private CrashHandleCallback mCallback;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            mUploadProcess = uploadProcess;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            mCallback = callback;
        }
    }

    public abstract static class CrashHandleCallback {
        public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack);

        public abstract byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack);
    }
}
