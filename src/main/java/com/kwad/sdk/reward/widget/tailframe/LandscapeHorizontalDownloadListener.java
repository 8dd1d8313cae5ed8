/*
 * Keeps a landscape tail frame's label and progress bar in step with download state. Each callback
 * first rewrites the label from the ad info, then sets the bar's text. Unlike the feed listeners,
 * this one never hides or shows any view.
 */
package com.kwad.sdk.reward.widget.tailframe;

class LandscapeHorizontalDownloadListener implements com.kwad.sdk.listener.AppDownloadListener {
  final TailFrameLandscapeHorizontal owner;

  LandscapeHorizontalDownloadListener(TailFrameLandscapeHorizontal owner) {
    this.owner = owner;
  }

  @Override
  public void onIdle() {
    owner.label.updateText(com.kwad.sdk.ad.response.helper.AdInfoHelper.getLabelText(owner.adInfo));
    // Idle, finished and installed all put the bar at 0, so only onProgressUpdate moves it; the
    // text alone distinguishes these states.
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getActionText(owner.adInfo), 0);
  }

  @Override
  public void onDownloadFinished() {
    owner.label.updateText(com.kwad.sdk.ad.response.helper.AdInfoHelper.getLabelText(owner.adInfo));
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getDownloadFinishedText(), 0);
  }

  @Override
  public void onInstalled() {
    owner.label.updateText(com.kwad.sdk.ad.response.helper.AdInfoHelper.getLabelText(owner.adInfo));
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getInstalledText(), 0);
  }

  @Override
  public void onProgressUpdate(int progress) {
    owner.label.updateText(com.kwad.sdk.ad.response.helper.AdInfoHelper.getLabelText(owner.adInfo));
    // For example, progress 75 places the bar at 75 with getProgressText(75) as its text.
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getProgressText(progress), progress);
  }
}
