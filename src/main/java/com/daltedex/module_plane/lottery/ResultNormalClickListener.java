/*
 * Handles the underlined normal-prize link on the result screen. Each click goes through
 * TracerAspect as a closure; its body records an event, hands the stored draw response to the
 * dismiss listener with doubled false, and dismisses the dialog. The join point's static part is
 * built once when the class loads.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResultNormalClickListener implements View.OnClickListener {

    final LotteryMultiStartDialog dialog;

    ResultNormalClickListener(LotteryMultiStartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Runs the click body through the tracing aspect.
        JoinPoint point = Factory.makeJP(onClickPoint, this, this, v);
        TracerAspect aspect = TracerAspect.aspectOf();
        aspect.aroundOnClick(new ResultNormalClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }

    final static void onClickBody(ResultNormalClickListener _this, View v, JoinPoint point) {
        StatRecorder.recordEvent("plane_lottery", "multi_dialog_result_normal");
        if (_this.dialog.mListener != null) {
            // mBaseResponse is set here because this link is only visible after a successful draw;
            // false marks the prize as not doubled.
            _this.dialog.mListener.onDismiss(_this.dialog.mBaseResponse, false);
        }
        // The listener runs before dismiss, which then destroys the ad presenter and clears the
        // context.
        _this.dialog.dismiss();
    }

    private static JoinPoint.StaticPart onClickPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("LotteryMultiStartDialog.java", ResultNormalClickListener.class);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryMultiStartDialog$3", "android.view.View", "v", "", "void"), 142);
    }
}
