/*
 * Is the listener set on the check-in button once today is checked. onClick wraps the tap in a
 * join point and hands a closure to TracerAspect.around, which leads to handleClick, whose body is
 * empty.
 */
package com.daltedex.module_plane.view.lottery;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UncheckinClickListener implements View.OnClickListener {
    final CheckinView checkinView;

    UncheckinClickListener(CheckinView checkinView) {
        this.checkinView = checkinView;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        TracerAspect aspect = TracerAspect.getInstance();
        aspect.around(new UncheckinClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Built once in the static initializer; this click description is shared by every join point
     * that onClick creates.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CheckinView.java", UncheckinClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.view.lottery.CheckinView$4", "android.view.View", "view", "", "void"), 244);
    }

    // 今天已签到，点击不做处理
    static final void handleClick(UncheckinClickListener uncheckinClickListener, View view, JoinPoint joinPoint){

    }
}
