package com.daltedex.ads.platform;

/**
 * Texts the app shows beside an ad.
 */
public class ADHelper {

    /**
     * The text of the ad's action button. The platforms here deliver no call-to-action of their
     * own, so every ad gets the default one.
     */
    public static String getButtonText(AD ad) {
        // The ad is not read, so null is accepted and every ad gets the same text.
        return "查看详情";
    }
}
