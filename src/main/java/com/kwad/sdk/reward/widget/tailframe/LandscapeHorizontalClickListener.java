/*
 * Relays ad clicks from the download helper to the owning tail frame's clickListener.
 */
package com.kwad.sdk.reward.widget.tailframe;

class LandscapeHorizontalClickListener implements com.kwad.sdk.core.download.helper.DownloadHelper.AdClickListener {

  final TailFrameLandscapeHorizontal owner;

  LandscapeHorizontalClickListener(TailFrameLandscapeHorizontal owner) {
    this.owner = owner;
  }

  @Override
  public void onAdClicked() {
    // The owner's listener may be unset; in that case the click is silently dropped.
    if (owner.clickListener != null) {
      owner.clickListener.onAdClicked();
    }
  }
}
