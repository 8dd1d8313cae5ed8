package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener on the ad frame. It reports the click for the ad it was created with.
 */
class LotteryPrizeDialog$3$2 implements View.OnClickListener {
    final LotteryPrizeDialog$3 owner;
    final AD ad;

    LotteryPrizeDialog$3$2(LotteryPrizeDialog$3 owner, AD ad) {
        this.owner = owner;
        this.ad = ad;
    }

    // The click body runs inside the tracer's around advice.
    @Override
    public void onClick(View view) {
        com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf().around(new com.daltedex.module_plane.lottery.LotteryPrizeDialog$3$2$OnClickClosure(
                new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Passes the same adView frame that renderAd handed to showNativeAd.
     */
    static final void onClickAround(LotteryPrizeDialog$3$2 listener, View view, org.aspectj.lang.JoinPoint clickPoint) {
        if (listener.owner.dialog.streamPresenter != null) {
            listener.owner.dialog.streamPresenter.onNativeClicked(listener.owner.adView, listener.ad);
        }

    }

    private static JoinPoint.StaticPart joinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryPrizeDialog.java", LotteryPrizeDialog$3$2.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryPrizeDialog$3$2", "android.view.View", "v", "", "void"), 165);
    }

    static {
        // Runs at class load, so joinPoint exists before any onClick passes it to makeJP.
        initJoinPoints();
    }
}
