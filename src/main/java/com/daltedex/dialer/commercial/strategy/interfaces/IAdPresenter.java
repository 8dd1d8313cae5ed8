/*
 * A slot's presenter fetches ads under a condition string and shows an ad as a native view, a
 * unified view or a reward video. onDestroy releases it.
 */
package com.daltedex.dialer.commercial.strategy.interfaces;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Fetches and shows the ads of one slot.
 */
public interface IAdPresenter {
    void fetchIfNeeded(String conditions);

    void showNativeAd(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, AD ad, GdtUnifiedListener listener);

    void showGdtUnifiedAd(View view, AD ad, GdtUnifiedListener listener);

    void showRewardAd(Activity activity, AD ad, IRwardAdListener listener);

    void onDestroy();
}
