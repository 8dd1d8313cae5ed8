package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for iv_close_btn.
 */
class LotteryPrizeDialog$2 implements View.OnClickListener {
    final LotteryPrizeDialog dialog;

    LotteryPrizeDialog$2(LotteryPrizeDialog dialog) {
        this.dialog = dialog;
    }

    // The click body runs inside the tracer's around advice.
    @Override
    public void onClick(View view) {
        com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf().around(new com.daltedex.module_plane.lottery.LotteryPrizeDialog$2$OnClickClosure(
                new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * For "iphone11" the dialog stays open until the server answers; a failed request leaves it
     * showing. Other gift types just close.
     */
    static final void onClickAround(LotteryPrizeDialog$2 listener, View view, org.aspectj.lang.JoinPoint clickPoint) {
        if ("iphone11".equals(listener.dialog.mGiftType)) {
            listener.dialog.goExchangeBtn();
        } else {
            listener.dialog.dismiss();
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryPrizeDialog.java", LotteryPrizeDialog$2.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryPrizeDialog$2", "android.view.View", "view", "", "void"), 127);
    }

    static {
        // Runs at class load, so joinPoint exists before any onClick passes it to makeJP.
        initJoinPoints();
    }
}
