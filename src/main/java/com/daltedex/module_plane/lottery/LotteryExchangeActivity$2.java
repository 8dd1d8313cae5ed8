package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;

class LotteryExchangeActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final LotteryExchangeActivity activity;

    static {
        initJoinPoints();
    }

    LotteryExchangeActivity$2(LotteryExchangeActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryExchangeActivity.java", LotteryExchangeActivity$2.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryExchangeActivity$2", "android.view.View", "v", "", "void"), 92);
    }

    static final void onClickBody(LotteryExchangeActivity$2 listener, View v, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        // The click is routed through the tracing aspect, which then runs onClickBody
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        TracerAspect tracer = TracerAspect.aspectOf();
        Object[] closureArgs = new Object[]{this, v, joinPoint};
        tracer.aroundViewClick(new LotteryExchangeActivity$2$OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }
}
