package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

/**
 * Shows the ads fetched for a slot; the list is null or empty when none came.
 */
public interface IAdView {
    void renderAd(List<AD> ads);
}
