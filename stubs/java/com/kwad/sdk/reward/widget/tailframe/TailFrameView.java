// Stand-in for what the ad SDK's reward-video tail frames (TailFrameLandscapeHorizontal, TailFrameLandscapeVertical,
// TailFramePortraitHorizontal, TailFramePortraitVertical) share: the app-name label, the download button's
// progress bar, the ad info and the download helper.
package com.kwad.sdk.reward.widget.tailframe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwad.sdk.ad.response.helper.AdInfoHelper;
import com.kwad.sdk.ad.response.model.AdInfo;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.widget.LabelView;
import com.kwad.sdk.widget.TextProgressBar;

abstract class TailFrameView extends LinearLayout implements View.OnClickListener {
    final LabelView label;
    final TextProgressBar progressBar;
    final AdInfo adInfo;
    final DownloadHelper helper = new DownloadHelper();

    TailFrameView(Context context, AdInfo adInfo, int orientation) {
        super(context);
        this.adInfo = adInfo;
        setOrientation(orientation);
        setGravity(Gravity.CENTER);
        label = new LabelView(context);
        label.updateText(AdInfoHelper.getLabelText(adInfo));
        addView(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar = new TextProgressBar(context);
        progressBar.updateProgress(AdInfoHelper.getActionText(adInfo), 0);
        float density = context.getResources().getDisplayMetrics().density;
        addView(progressBar, (int) (160 * density), (int) (40 * density));
        setOnClickListener(this);
    }
}
