/*
 * Adapts the shared commercial wrapper to this app: it supplies the application context, an auth
 * token from the account utility and control results from the controller singleton, while time
 * checks always pass, time and asset-center calls do nothing, and control data is an empty stream.
 */
package com.daltedex.smartdialer.commercial;

import android.app.Activity;
import android.content.Context;

import com.daltedex.dialer.commercial.AbsCommercialWrapper;
import com.daltedex.dialer.commercial.fortune.model.FortuneAdTuModel;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.dialer.base.account.AccountUtil;

import rx.Observable;

public class CommercialWrapper extends AbsCommercialWrapper {

    public static String TAG = "CommercialWrapper";

    @Override
    public Context getApplication() {
        return TPApplication.getAppContext();
    }

    @Override
    public boolean isTimeValid(String timestamp) {
        // Accepts any timestamp without parsing it, so there is nothing for setTime to record.
        return true;
    }

    @Override
    public void setTime(String timestamp) {

    }

    @Override
    public FortuneAdTuModel getTuModel() {
        return new FortuneAdTuModel(102024, 102800, 102801);
    }

    @Override
    public void openAssetCenter(Activity activity, String activity_code) {

    }

    @Override
    public Observable getControlData(int value) {
        // An empty Observable completes without emitting, so subscribers receive no control data
        // for any value.
        return Observable.empty();
    }

    @Override
    public String getAuthToken() {
        return AccountUtil.getAuthToken();
    }

    @Override
    public String getControlResult(String controlTag) {
        return Controller.getInst().getResult(controlTag);
    }
}
