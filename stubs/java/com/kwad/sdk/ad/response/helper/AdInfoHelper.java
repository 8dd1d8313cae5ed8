// Stand-in for the ad SDK's AdInfoHelper: the texts its download controls show for an ad and a download state.
package com.kwad.sdk.ad.response.helper;

import com.kwad.sdk.ad.response.model.AdInfo;

public class AdInfoHelper {

    /** What the button does before the download: the ad's own action text, else "Download". */
    public static String getActionText(AdInfo adInfo) {
        return adInfo.actionText == null || adInfo.actionText.isEmpty() ? "Download" : adInfo.actionText;
    }

    public static String getProgressText(int progress) {
        return progress + "%";
    }

    public static String getDownloadFinishedText() {
        return "Install";
    }

    public static String getInstalledText() {
        return "Open";
    }

    public static String getLabelText(AdInfo adInfo) {
        return adInfo.appName;
    }
}
