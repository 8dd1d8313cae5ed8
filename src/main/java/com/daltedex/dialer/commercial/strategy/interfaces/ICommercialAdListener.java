package com.daltedex.dialer.commercial.strategy.interfaces;

/**
 * Outcome of a slot's ads by kind (cr, bn and all); every event does nothing here, a caller
 * overrides those it needs.
 */
public class ICommercialAdListener {

    public void onCrAdAvailable() {
    }

    public void onCrAdFail() {
    }

    public void onBnAdAvailable() {
    }

    public void onBnAdFail() {
    }

    public void onAdAvailable() {
    }

    public void onAdFail() {
    }
}
