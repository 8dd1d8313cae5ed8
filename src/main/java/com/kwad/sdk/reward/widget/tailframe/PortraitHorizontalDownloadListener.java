/*
 * Syncs a portrait tail frame's label and progress bar with download callbacks. Every state
 * refreshes the label from the ad info and then writes a caption into the bar. Visibility of both
 * views is left as it is.
 */
package com.kwad.sdk.reward.widget.tailframe;

class PortraitHorizontalDownloadListener implements com.kwad.sdk.listener.AppDownloadListener {
  final TailFramePortraitHorizontal owner;

  PortraitHorizontalDownloadListener(TailFramePortraitHorizontal owner) {
    this.owner = owner;
  }

  @Override
  public void onIdle() {
    owner.label.updateText(com.kwad.sdk.ad.response.helper.AdInfoHelper.getLabelText(owner.adInfo));
    // The non-progress states set position 0, leaving the bar empty, so the caption is the only
    // thing that separates idle, finished and installed.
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
    // The bar position tracks progress directly; for example, 30 shows getProgressText(30) at 30.
    owner.progressBar.updateProgress(com.kwad.sdk.ad.response.helper.AdInfoHelper.getProgressText(progress), progress);
  }
}
