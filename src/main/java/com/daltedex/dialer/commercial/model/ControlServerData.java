package com.daltedex.dialer.commercial.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The control server's answer for one ad slot: the experiment the user is in and the ads to request,
 * each a platform, a style (which kind of ad) and a placement, tried by rising priority.
 */
public class ControlServerData {
    @SerializedName("tu")
    public int tu;
    @SerializedName("expid")
    public int expid;
    /**
     * Null when the answer has no "ads" field, because Gson leaves absent fields at their default.
     */
    @SerializedName("ads")
    public List<AdItem> ads;

    public static class AdItem {
        @SerializedName("platform")
        public int platform;
        @SerializedName("style")
        public String style;
        @SerializedName("placement_id")
        public String placementId;
        /**
         * A missing priority reads as 0.
         */
        @SerializedName("priority")
        public int priority;

        @Override
        public String toString() {
            return "AdItem{platform=" + platform + ", style='" + style + "', placementId='" + placementId
                    + "', priority=" + priority + '}';
        }
    }

    @Override
    public String toString() {
        return "ControlServerData{tu=" + tu + ", expid=" + expid + ", ads=" + ads + '}';
    }
}
