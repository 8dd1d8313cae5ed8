package com.daltedex.module_plane.net;

import com.alibaba.fastjson.JSONObject;

import retrofit2.b.e;
import retrofit2.b.q;

import rx.Observable;

public interface PlaneService {

    String PARAM_TOKEN = "_token";

    /**
     * Raw BaseResponse, so result is not given a concrete type here.
     */
    @e("/yellowpage_v3/matrix_hi_call/lottery/pop")
    Observable<BaseResponse> getTimestamp(@q(PARAM_TOKEN) String token);

    /**
     * Config comes back as an untyped fastjson object; callers read its keys.
     */
    @e("/yellowpage_v3/matrix_general/get_matrix_plane_config")
    Observable<BaseResponse<JSONObject>> getPlaneInfo(@q(PARAM_TOKEN)String token, @q("_type") String type);
}
