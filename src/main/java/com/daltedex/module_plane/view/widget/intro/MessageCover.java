package com.daltedex.module_plane.view.widget.intro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltedex.plane_module.R;

/**
 * A cover that dims the whole screen and shows one message; a tap anywhere calls the listener.
 */
final class MessageCover {

    private MessageCover() {
    }

    static IntroCoverView create(Activity context, int textRes, View.OnClickListener onClick) {
        IntroCoverView coverView = new IntroCoverView(context);
        // Inflated against the cover for its layout params but not attached, so the single addView
        // below does the attaching.
        View message = LayoutInflater.from(context).inflate(R.layout.layout_intro_message, coverView, false);
        ((TextView) message.findViewById(R.id.tv_intro_message)).setText(textRes);
        coverView.addView(message);
        // The listener is on the whole cover, so a tap anywhere triggers it.
        coverView.setOnClickListener(onClick);
        return coverView;
    }
}
