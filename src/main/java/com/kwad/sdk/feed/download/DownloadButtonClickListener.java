/*
 * Forwards each ad click from the download helper straight to the owning DownloadButton's
 * handleAdClick, adding no logic of its own.
 */
package com.kwad.sdk.feed.download;

class DownloadButtonClickListener implements com.kwad.sdk.core.download.helper.DownloadHelper.AdClickListener {
  final DownloadButton owner;

  DownloadButtonClickListener(DownloadButton owner) {
    this.owner = owner;
  }

  @Override
  public void onAdClicked() {
    owner.handleAdClick();
  }
}
