/*
 * Declares the host-app services the commercial module reaches through CommercialManager; the host
 * subclasses it and hands one instance to CommercialManager.load, and every method must be
 * implemented.
 */
package com.daltedex.dialer.commercial;

import android.app.Activity;
import android.content.Context;

import com.daltedex.dialer.commercial.fortune.model.FortuneAdTuModel;

import rx.Observable;

/**
 * What the commercial module needs from its host app.
 */
public abstract class AbsCommercialWrapper {

    public abstract Context getApplication();

    public abstract boolean isTimeValid(String timestamp);

    public abstract void setTime(String timestamp);

    public abstract FortuneAdTuModel getTuModel();

    public abstract void openAssetCenter(Activity activity, String activityCode);

    public abstract Observable<?> getControlData(int value);

    public abstract String getAuthToken();

    public abstract String getControlResult(String controlTag);
}
