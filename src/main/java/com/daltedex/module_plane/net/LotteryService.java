/*
 * Retrofit interface for the lottery calls, each returning an RxJava Observable of the
 * BaseResponse envelope, so no request is made until that Observable is subscribed. Every method
 * sends the caller's token as the "_token" query parameter. All methods but postInform give
 * absolute URLs, which Retrofit uses as written. The path of postInform is resolved against the
 * base URL of the Retrofit instance that creates this service.
 */
package com.daltedex.module_plane.net;

import com.daltedex.module_plane.model.InformPostInfo;
import com.daltedex.module_plane.model.PrizeInfo;
import com.daltedex.module_plane.model.ResultInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LotteryService {

    /**
     * Shared query key, so every endpoint attaches the token under the same name.
     */
    String PARAM_TOKEN = "_token";

    @GET("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/lottery")
    Observable<BaseResponse<PrizeInfo>> getLotteryPrize(@Query(PARAM_TOKEN) String token);

    /**
     * Same GET endpoint as getLotteryPrize, with need_win_time added as an extra query parameter.
     */
    @GET("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/lottery")
    Observable<BaseResponse<PrizeInfo>> getLotteryPrizeLimit(@Query(PARAM_TOKEN) String token, @Query("need_win_time") int time);

    @POST("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/price/award")
    Observable<BaseResponse<ResultInfo>> getLotteryAward(@Query(PARAM_TOKEN) String token, @Body Map<String, String> params);

    /**
     * Posts to the lottery path with no body; type and is_vip travel in the query string.
     */
    @POST("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/lottery")
    Observable<BaseResponse<PrizeInfo>> getLotteryProbability(@Query(PARAM_TOKEN) String token, @Query("type") String type, @Query("is_vip") String isVip);

    /**
     * The body is a prebuilt String rather than a map, so the caller produces its exact content.
     */
    @POST("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
    Observable<BaseResponse<PrizeInfo>> postPrizeInfo(@Query(PARAM_TOKEN) String token, @Body String params);

    @POST("/yellowpage_v3/matrix_general/pixel_paint/user_info")
    Observable<BaseResponse<InformPostInfo>> postInform(@Query(PARAM_TOKEN) String token, @Body Map<String, String> params);

    /**
     * Same path as postPrizeInfo, adding type, _ts and s_ts query parameters alongside the String
     * body.
     */
    @POST("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
    Observable<BaseResponse<PrizeInfo>> postIPhone11Info(@Query(PARAM_TOKEN) String token, @Query("type") String type, @Query("_ts") int ts, @Query("s_ts") String s_ts, @Body String params);
}
