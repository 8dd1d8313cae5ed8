/*
 * Handles the double button on the result screen by asking the dialog's reward ad presenter to
 * fetch an ad. From then on the ad callbacks in LotteryMultiStartDialog handle the video, the
 * doubling request and dismissing the dialog. Each click goes through TracerAspect as a closure,
 * and the join point's static part is built once when the class loads.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResultDoubleClickListener implements View.OnClickListener {

    final LotteryMultiStartDialog dialog;

    ResultDoubleClickListener(LotteryMultiStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Runs the click body through the tracing aspect.
        JoinPoint point = Factory.makeJP(onClickPoint, this, this, v);
        TracerAspect aspect = TracerAspect.aspectOf();
        aspect.aroundOnClick(new ResultDoubleClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }

    final static void onClickBody(ResultDoubleClickListener _this, View v, JoinPoint point) {
        // The dialog is neither dismissed nor reported here; that waits until the ad closes and
        // handDoubledResult runs.
        _this.dialog.mRewardAdPresenter.fetchIfNeeded(true);
    }

    private static JoinPoint.StaticPart onClickPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("LotteryMultiStartDialog.java", ResultDoubleClickListener.class);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryMultiStartDialog$4", "android.view.View", "v", "", "void"), 153);
    }
}
