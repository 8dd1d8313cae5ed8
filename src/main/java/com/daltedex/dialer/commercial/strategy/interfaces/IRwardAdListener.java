package com.daltedex.dialer.commercial.strategy.interfaces;

/**
 * Events of a shown reward, full-screen or interstitial video.
 */
public interface IRwardAdListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onVideoError();
}
