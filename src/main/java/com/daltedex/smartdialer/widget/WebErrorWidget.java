package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.game.matrix_planefactory.R;

/**
 * Shown over a browser page that failed to load: a "load failed" text, a retry control and a
 * control that opens the phone's settings (for the network).
 */
public class WebErrorWidget extends FrameLayout {

    public WebErrorWidget(Context context, View.OnClickListener retryListener, View.OnClickListener settingsListener, boolean showSettings) {
        super(context);
        // Inflated into this frame, so the layout's views become its children.
        LayoutInflater.from(context).inflate(R.layout.web_error_widget, this);
        // Retry and settings each get their listener as given.
        findViewById(R.id.web_error_retry).setOnClickListener(retryListener);
        View settings = findViewById(R.id.web_error_settings);
        settings.setOnClickListener(settingsListener);
        // GONE frees the control's space rather than leaving a gap.
        settings.setVisibility(showSettings ? View.VISIBLE : View.GONE);
    }
}
