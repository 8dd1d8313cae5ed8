package com.daltedex.module_plane.net;

import com.daltedex.module_plane.model.InformPostInfo;
import com.daltedex.module_plane.model.PrizeInfo;
import com.daltedex.module_plane.model.ResultInfo;

import java.util.Map;

import retrofit2.b.a_2;
import retrofit2.b.e;
import retrofit2.b.l;
import retrofit2.b.q;

import rx.Observable;

public interface LotteryService {

    String PARAM_TOKEN = "_token";

    /**
     * getLotteryPrize and getLotteryPrizeLimit hit the same URL with GET; the second only adds
     * need_win_time.
     */
    @e("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/lottery")
    Observable<BaseResponse<PrizeInfo>> getLotteryPrize(@q(PARAM_TOKEN) String token);

    @e("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/lottery")
    Observable<BaseResponse<PrizeInfo>> getLotteryPrizeLimit(@q(PARAM_TOKEN) String token, @q("need_win_time") int time);

    @l("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/price/award")
    Observable<BaseResponse<ResultInfo>> getLotteryAward(@q(PARAM_TOKEN) String token, @a_2 Map<String, String> params);

    /**
     * Same lottery URL as the GETs above, but sent as POST with type and is_vip query values.
     */
    @l("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/lottery")
    Observable<BaseResponse<PrizeInfo>> getLotteryProbability(@q(PARAM_TOKEN) String token, @q("type") String type, @q("is_vip") String isVip);

    @l("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
    Observable<BaseResponse<PrizeInfo>> postPrizeInfo(@q(PARAM_TOKEN) String token, @a_2 String params);

    /**
     * Relative path, so it resolves against the Retrofit base URL, unlike the absolute URLs in
     * this interface.
     */
    @l("/yellowpage_v3/matrix_general/pixel_paint/user_info")
    Observable<BaseResponse<InformPostInfo>> postInform(@q(PARAM_TOKEN) String token, @a_2 Map<String, String> params);

    /**
     * Shares its URL with postPrizeInfo; type, _ts and s_ts go in the query while params is sent
     * as the raw body.
     */
    @l("https://api.service.example/yellowpage_v3/matrix_general/pixel_paint/lottery_win_info")
    Observable<BaseResponse<PrizeInfo>> postIPhone11Info(@q(PARAM_TOKEN) String token, @q("type") String type, @q("_ts") int ts, @q("s_ts") String s_ts, @a_2 String params);
}
