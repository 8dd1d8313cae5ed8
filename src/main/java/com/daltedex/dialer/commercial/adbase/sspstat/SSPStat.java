package com.daltedex.dialer.commercial.adbase.sspstat;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.UUID;

/**
 * Supply-side stats of the ad slots: each request to a platform, what it filled, each exposure (ed)
 * and each click, tied together by the request id.
 */
public class SSPStat {
    public static final String PATH_SSP = "path_ssp";

    private static final SSPStat sInst = new SSPStat();

    public static SSPStat getInst() {
        return sInst;
    }

    /**
     * Records a request of count ads from the platform's placement and returns its new id.
     */
    public String request(int platform, int tu, int count, String placementId) {
        // Each request gets a fresh random id. Callers pass it back to filled, ed and click so
        // those records join this request.
        String requestId = UUID.randomUUID().toString();
        // For example "tu=7,platform=2,pid=p1,count=3,req=" followed by the id.
        record("request", "tu=" + tu + ",platform=" + platform + ",pid=" + placementId + ",count=" + count + ",req=" + requestId);
        return requestId;
    }

    /**
     * requestId is the one request returned, so the fill joins its request. count is how many ads
     * came.
     */
    public void filled(String placementId, int platform, int tu, int count, String requestId) {
        record("filled", "tu=" + tu + ",platform=" + platform + ",pid=" + placementId + ",count=" + count + ",req=" + requestId);
    }

    /**
     * Records an exposure: the ad's position in its list, the experiment id and the ad's texts.
     */
    public void ed(String placementId, int platform, int tu, int index, int expid, String title, String desc,
                   String iconUrl, String imageUrl, String logoUrl, String buttonText, String requestId) {
        record("ed", "tu=" + tu + ",platform=" + platform + ",pid=" + placementId + ",index=" + index
                + ",expid=" + expid + ",title=" + title + ",desc=" + desc + ",icon=" + iconUrl + ",image=" + imageUrl
                + ",logo=" + logoUrl + ",button=" + buttonText + ",req=" + requestId);
    }

    /**
     * The AD itself is not recorded. This overload only forwards the other values.
     */
    public void ed(String placementId, AD ad, int platform, int tu, int index, int expid, String title, String desc,
                   String iconUrl, String imageUrl, String logoUrl, String buttonText, String requestId) {
        ed(placementId, platform, tu, index, expid, title, desc, iconUrl, imageUrl, logoUrl, buttonText, requestId);
    }

    public void click(String placementId, int platform, int tu, int index, String requestId) {
        record("click", "tu=" + tu + ",platform=" + platform + ",pid=" + placementId + ",index=" + index + ",req=" + requestId);
    }

    private void record(String event, String value) {
        StatRecorder.record(PATH_SSP, event, value);
    }
}
