/*
 * Handles taps on the active check-in button. onClick wraps the tap in a join point and passes a
 * closure to TracerAspect.around, and that path leads to handleClick. handleClick drops rapid
 * repeat taps, records a click statistic and starts the check-in request. The request's outcome
 * reaches the owning CheckinView through CheckinResultCallback.
 */
package com.daltedex.module_plane.view.lottery;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.util.CheckInUtil;
import com.daltedex.module_plane.util.FastClickUtils;
import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CheckinClickListener implements View.OnClickListener {
    final CheckinView checkinView;

    CheckinClickListener(CheckinView checkinView) {
        this.checkinView = checkinView;
    }


    /**
     * Static description of the click, built once in the static initializer and reused for every
     * join point that onClick creates.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CheckinView.java", CheckinClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.view.lottery.CheckinView$1", "android.view.View", "view", "", "void"), 88);
    }

    static final void handleClick(CheckinClickListener checkinClickListener, View view, JoinPoint joinPoint) {
        // Returns before the statistic and the request when FastClickUtils reports a double tap,
        // so a quick burst of taps sends a single check-in.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        StatRecorder.recordEvent("plane_lottery", StatConst.CHECKIN_KEYS.KEY_CHECKIN_BTN_CLK);
        CheckInUtil.checkIn(new CheckinResultCallback(checkinClickListener));
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        TracerAspect aspect = TracerAspect.getInstance();
        aspect.around(new CheckinClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
