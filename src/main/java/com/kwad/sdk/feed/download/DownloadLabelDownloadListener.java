/*
 * Binds download state to a DownloadLabel's label and progress bar. onIdle sets the label to the
 * ad's action text and nothing else. The other three callbacks hide the label, show the bar and
 * update it with the matching text.
 */
package com.kwad.sdk.feed.download;

import android.view.View;

class DownloadLabelDownloadListener implements com.kwad.sdk.listener.AppDownloadListener {
  final DownloadLabel owner;

  DownloadLabelDownloadListener(DownloadLabel owner) {
    this.owner = owner;
  }

  @Override
  public void onIdle() {
    // Only the text changes; a bar made visible by a prior callback is not hidden again.
    owner.label.setText(com.kwad.sdk.ad.response.helper.AdInfoHelper.getActionText(owner.adInfo));
  }

  @Override
  public void onDownloadFinished() {
    owner.label.setVisibility(View.GONE);
    owner.progressBar.setVisibility(View.VISIBLE);
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getDownloadFinishedText(), owner.progressBar.getMax());
  }

  @Override
  public void onInstalled() {
    owner.label.setVisibility(View.GONE);
    owner.progressBar.setVisibility(View.VISIBLE);
    // The installed state, like finished, fills the bar to getMax().
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getInstalledText(), owner.progressBar.getMax());
  }

  @Override
  public void onProgressUpdate(int progress) {
    owner.label.setVisibility(View.GONE);
    owner.progressBar.setVisibility(View.VISIBLE);
    // For example, progress 60 displays getProgressText(60) with the bar set to 60.
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getProgressText(progress), progress);
  }
}
