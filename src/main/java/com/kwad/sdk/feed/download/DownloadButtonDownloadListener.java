/*
 * Keeps a DownloadButton's label and progress bar in step with download callbacks. Idle only
 * resets the label text to the ad's action text. Every other state hides the label, reveals the
 * progress bar and writes a status string into it.
 */
package com.kwad.sdk.feed.download;

import android.view.View;

class DownloadButtonDownloadListener implements com.kwad.sdk.listener.AppDownloadListener {
  final DownloadButton owner;

  DownloadButtonDownloadListener(DownloadButton owner) {
    this.owner = owner;
  }

  @Override
  public void onIdle() {
    // Visibility is not changed here, so after a download has started the label may stay hidden
    // while its text updates.
    owner.label.setText(com.kwad.sdk.ad.response.helper.AdInfoHelper.getActionText(owner.adInfo));
  }

  @Override
  public void onDownloadFinished() {
    owner.label.setVisibility(View.GONE);
    owner.progressBar.setVisibility(View.VISIBLE);
    // getMax() pins the bar to full for the finished state.
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getDownloadFinishedText(), owner.progressBar.getMax());
  }

  @Override
  public void onInstalled() {
    owner.label.setVisibility(View.GONE);
    owner.progressBar.setVisibility(View.VISIBLE);
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getInstalledText(), owner.progressBar.getMax());
  }

  @Override
  public void onProgressUpdate(int progress) {
    owner.label.setVisibility(View.GONE);
    owner.progressBar.setVisibility(View.VISIBLE);
    // The raw progress value sets both the caption and the bar position; for example, 75 yields
    // getProgressText(75) at position 75.
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getProgressText(progress), progress);
  }
}
