package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The ad endpoints of the host's server.
 */
public interface AdService {
    /**
     * The leading '/' makes the path absolute, so it replaces any path in Retrofit's base URL.
     */
    String AD_DURATION_PATH = "/yellowpage_v3/matrix_general/ad_duration";

    /**
     * The user's ad duration: result {"ad_duration": seconds}.
     */
    @GET(AD_DURATION_PATH)
    Observable<BaseResponse<JsonObject>> getAdDuration(@Query("_token") String token);
}
