package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for btn_act; a click only dismisses the dialog.
 */
class LotteryPrizeDialog$1 implements View.OnClickListener {
    final LotteryPrizeDialog dialog;

    LotteryPrizeDialog$1(LotteryPrizeDialog dialog) {
        this.dialog = dialog;
    }

    // The click body runs inside the tracer's around advice.
    @Override
    public void onClick(View view) {
        com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf().around(new com.daltedex.module_plane.lottery.LotteryPrizeDialog$1$OnClickClosure(
                new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The click body, reached from the closure once the tracer's advice proceeds.
     */
    static final void onClickAround(LotteryPrizeDialog$1 listener, View view, org.aspectj.lang.JoinPoint clickPoint) {
        listener.dialog.dismiss();
    }

    private static JoinPoint.StaticPart joinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryPrizeDialog.java", LotteryPrizeDialog$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryPrizeDialog$1", "android.view.View", "v", "", "void"), 120);
    }

    static {
        // Runs at class load, so joinPoint exists before any onClick passes it to makeJP.
        initJoinPoints();
    }
}
