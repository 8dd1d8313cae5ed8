/*
 * Fetches the server's ad duration through the shared network handler, subscribed on an IO thread,
 * and writes the result into the default preferences. The success callback checks the response
 * shape before writing. The error callback only logs, so preferences keep whatever value an
 * earlier fetch stored.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdLimitUtil {

    private static final String TAG = "AdLimitUtil";

    /**
     * Asks the server for the ad duration (its "ad_duration" field) and stores it with the time of
     * the fetch. Runs in the background; a failed fetch is logged and stores nothing.
     */
    public static void fetchAdDuration() {
        NetHandler.getInst().fetchAdDuration()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse<JsonObject>>() {
                    @Override
                    public void call(BaseResponse<JsonObject> response) {
                        // A null response, a null result and a missing field all come out as null
                        // here, so one check below covers all three.
                        JsonElement duration = response == null || response.result == null ? null : response.result.get("ad_duration");
                        // Only a JSON primitive goes on to getAsLong; an object, an array or a
                        // JSON null is logged with the whole response and skipped.
                        if (duration == null || !duration.isJsonPrimitive()) {
                            TLog.w(TAG, "no ad duration in %s", response);
                            return;
                        }
                        // The duration is written before its fetch time, so a stored fetch time
                        // always follows a stored duration.
                        PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, duration.getAsLong());
                        PrefUtil.setKey(PrefKeys.LAST_FETCH_AD_DURATION, System.currentTimeMillis());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the message is logged; nothing is retried here.
                        TLog.w(TAG, "fetchAdDuration fail: %s", throwable.getMessage());
                    }
                });
    }
}
