/*
 * Retrofit interface for two relative plane endpoints, both sending "_token". getTimestamp uses a
 * raw BaseResponse, so its result has no declared type, while getPlaneInfo types its result as a
 * fastjson JSONObject.
 */
package com.daltedex.module_plane.net;

import com.alibaba.fastjson.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PlaneService {

    String PARAM_TOKEN = "_token";

    @GET("/yellowpage_v3/matrix_hi_call/lottery/pop")
    Observable<BaseResponse> getTimestamp(@Query(PARAM_TOKEN) String token);

    @GET("/yellowpage_v3/matrix_general/get_matrix_plane_config")
    Observable<BaseResponse<JSONObject>> getPlaneInfo(@Query(PARAM_TOKEN)String token, @Query("_type") String type);
}
