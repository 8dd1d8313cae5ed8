// Stands in for the client of the Ezalter A/B test server: parameters come from a local store, nothing is sent.
package com.daltedex.ezalter;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;

/**
 * The A/B test client: a local store of experiment parameters. A parameter that has no stored
 * value, or any read before initialize, gives the caller's default. Nothing is sent anywhere:
 * token updates and diversions are only logged.
 */
public class EzalterClient {

    private static final String TAG = "EzalterClient";
    private static final String PREF_NAME = "ezalter_params";

    public enum ActivateRegion {
        CN
    }

    public enum ActivateType {
        NEW,
        UPGRADE
    }

    private static final EzalterClient sInstance = new EzalterClient();

    /**
     * volatile, so a read on another thread sees the store set by initialize without locking. It
     * is null until then.
     */
    private volatile SharedPreferences mParams;

    public static EzalterClient getInstance() {
        return sInstance;
    }

    public void initialize(Context context, String appName, String identifier, String channel, ArrayList<String> abConfigIds) {
        // The application context is used, so the store does not depend on any Activity passed in.
        mParams = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        TLog.i(TAG, "initialize app=[%s] identifier=[%s] configs=%s", appName, identifier, abConfigIds);
    }

    public void triggerTokenUpdate(String token, ActivateRegion region, ActivateType type) {
        TLog.i(TAG, "token update region=[%s] type=[%s]", region, type);
    }

    public String getParamValue(String key, String defaultValue) {
        // Read once into a local, so the null check and the read use the same store.
        SharedPreferences params = mParams;
        if (params == null) {
            return defaultValue;
        }
        // A stored value that is not a String makes getString throw ClassCastException.
        return params.getString(key, defaultValue);
    }

    public void triggerDiversion(ArrayList<String> diversions) {
        TLog.i(TAG, "triggerDiversion %s", diversions);
    }
}
