// Stand-in for the ad SDK's ad data: the app an ad offers and the text of its action button.
package com.kwad.sdk.ad.response.model;

public class AdInfo {
    public final String appName;
    public final String actionText;

    public AdInfo(String appName, String actionText) {
        this.appName = appName;
        this.actionText = actionText;
    }
}
