// Stand-in for what the ad SDK's feed-ad action views (DownloadBar, DownloadButton, DownloadCard, DownloadCover,
// DownloadLabel, DownloadPanel, DownloadStatus) share: the label, the progress bar, the ad info and the
// download helper. The label shows the action text; the bar, hidden until the download starts, its progress.
package com.kwad.sdk.feed.download;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.ad.response.helper.AdInfoHelper;
import com.kwad.sdk.ad.response.model.AdInfo;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.widget.TextProgressBar;

abstract class FeedDownloadView extends FrameLayout implements View.OnClickListener {
    final TextView label;
    final TextProgressBar progressBar;
    final AdInfo adInfo;
    final DownloadHelper helper = new DownloadHelper();

    FeedDownloadView(Context context, AdInfo adInfo) {
        super(context);
        this.adInfo = adInfo;
        progressBar = new TextProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(AdInfoHelper.getActionText(adInfo));
        addView(label, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOnClickListener(this);
    }
}
