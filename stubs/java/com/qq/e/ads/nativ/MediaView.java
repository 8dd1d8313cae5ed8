// Stand-in for the GDT (Tencent ads) SDK's MediaView, the frame a native video ad plays in. The video
// is not rebuilt: a playing ad shows a plain placeholder shape with the word "Ad".
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    /** Shows the placeholder of a playing video in place of anything shown before. */
    void showVideo() {
        removeAllViews();
        addView(placeholder(getContext()), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** The SDK's placeholder for an ad creative: a solid blue shape with the word "Ad". */
    static View placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(30, 110, 220));
        return view;
    }
}
