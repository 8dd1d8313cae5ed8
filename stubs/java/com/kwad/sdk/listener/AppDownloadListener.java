// Stand-in for the ad SDK's AppDownloadListener: the states of an ad's app download.
package com.kwad.sdk.listener;

public interface AppDownloadListener {
    void onIdle();

    void onDownloadFinished();

    void onInstalled();

    void onProgressUpdate(int progress);
}
