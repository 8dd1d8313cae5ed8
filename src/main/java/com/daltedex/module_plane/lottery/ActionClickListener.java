/*
 * Handles the start button of the multi-draw dialog: each click is handed to TracerAspect as a
 * closure, and the click body shows the loading dialog and then, one second later, asks the dialog
 * to run its draw request. The join point's static part is built once when the class loads and is
 * reused by every click.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionClickListener implements View.OnClickListener {

    final LotteryMultiStartDialog dialog;

    ActionClickListener(LotteryMultiStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Runs the click body through the tracing aspect.
        JoinPoint point = Factory.makeJP(onClickPoint, this, this, v);
        TracerAspect aspect = TracerAspect.aspectOf();
        aspect.aroundOnClick(new ActionClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }

    final static void onClickBody(ActionClickListener _this, View v, JoinPoint point) {
        // The loading dialog stays up until the reply arrives, because
        // LotteryMultiStartDialog.action dismisses it in both onNext and onError.
        _this.dialog.mLoadingDialog.show(_this.dialog.mCtx);
        // The draw request starts 1000 ms after the click, through ActionRunnable, on the UI
        // thread executor.
        UiThreadExecutor.execute(new ActionRunnable(_this), 1000L);
    }

    /**
     * Set in the static block, so it already exists when the first click builds its join point.
     */
    private static JoinPoint.StaticPart onClickPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("LotteryMultiStartDialog.java", ActionClickListener.class);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryMultiStartDialog$6", "android.view.View", "v", "", "void"), 170);
    }
}
