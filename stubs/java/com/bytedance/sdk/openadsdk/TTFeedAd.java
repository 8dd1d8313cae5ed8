// Stand-in for the Pangle (ByteDance ads) SDK's TTFeedAd, a feed video ad. The video is not rebuilt:
// its view is a plain placeholder shape with the word "Ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTFeedAd {
    private final Context mContext;
    private View mAdView;

    public TTFeedAd(Context context) {
        mContext = context;
    }

    public View getAdView() {
        if (mAdView == null) {
            mAdView = placeholder(mContext);
        }
        return mAdView;
    }

    /** The SDK's placeholder for an ad creative: a solid orange shape with the word "Ad". */
    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(240, 110, 20));
        return view;
    }
}
