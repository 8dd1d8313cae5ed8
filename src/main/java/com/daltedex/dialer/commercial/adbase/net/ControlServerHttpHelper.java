package com.daltedex.dialer.commercial.adbase.net;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.commercial.AbsCommercialWrapper;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.model.ControlServerData;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Asks the ad control server which platforms and placements serve an ad slot.
 */
public class ControlServerHttpHelper {
    public static final String PATH = "/ad/control_server";

    interface ControlServerService {
        @GET(PATH)
        Observable<ControlServerData> getControlServerData(@Query("tu") int tu, @Query("_token") String token);
    }

    /**
     * Emits the server's answer once and completes, or errors when the server cannot be reached or
     * answers with an error; the request runs on an io thread.
     */
    public static Observable<ControlServerData> getControlServerData(int tu) {
        AbsCommercialWrapper wrapper = CommercialManager.getWrapper();
        // Without a wrapper the request still goes out, with an empty token.
        String token = wrapper != null ? wrapper.getAuthToken() : "";
        // subscribeOn moves the request off the caller's thread. Results arrive on the io thread
        // unless the subscriber observes elsewhere.
        return NetHandler.createService(ControlServerService.class)
                .getControlServerData(tu, token)
                .subscribeOn(Schedulers.io());
    }
}
