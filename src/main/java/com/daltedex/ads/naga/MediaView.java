// Stands in for the naga ad SDK's media view: a placeholder shape with the word "Ad".
package com.daltedex.ads.naga;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plays the media of a naga ad. The naga network cannot be reached from this app, so the media is a
 * plain placeholder shape with the word "Ad".
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public void setMedia(Media media) {
        // Old content is cleared first, so repeated calls leave at most one placeholder, and null
        // media leaves the view empty.
        removeAllViews();
        if (media != null) {
            TextView view = new TextView(getContext());
            view.setText("Ad");
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(30, 160, 80));
            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }
}
