package com.kwad.sdk.feed.download;

class DownloadClickListener implements com.kwad.sdk.core.download.helper.DownloadHelper.AdClickListener {
  final DownloadButton owner;

  DownloadClickListener(DownloadButton owner) {
    this.owner = owner;
  }

  @Override
  public void onAdClicked() {
    owner.handleAdClick();
  }
}
