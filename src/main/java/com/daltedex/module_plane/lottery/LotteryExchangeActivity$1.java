package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;

class LotteryExchangeActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final LotteryExchangeActivity activity;

    static {
        initJoinPoints();
    }

    LotteryExchangeActivity$1(LotteryExchangeActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryExchangeActivity.java", LotteryExchangeActivity$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryExchangeActivity$1", "android.view.View", "v", "", "void"), 86);
    }

    static final void onClickBody(LotteryExchangeActivity$1 listener, View v, JoinPoint joinPoint) {
        listener.activity.postPrizeInfo();
    }

    @Override
    public void onClick(View v) {
        // The click is routed through the tracing aspect, which then runs onClickBody
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        TracerAspect tracer = TracerAspect.aspectOf();
        Object[] closureArgs = new Object[]{this, v, joinPoint};
        tracer.aroundViewClick(new LotteryExchangeActivity$1$OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }
}
