package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Ad endpoints of the app's server.
 */
public interface AdService {

    @GET("ad/duration")
    Observable<BaseResponse<JsonObject>> getAdDuration(@Query("_token") String token);
}
