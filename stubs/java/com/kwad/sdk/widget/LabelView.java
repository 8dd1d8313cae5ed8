// Stand-in for the ad SDK's tail-frame label: a TextView that shows the ad's app name.
package com.kwad.sdk.widget;

import android.content.Context;
import android.widget.TextView;

public class LabelView extends TextView {

    public LabelView(Context context) {
        super(context);
    }

    public void updateText(String text) {
        setText(text);
    }
}
