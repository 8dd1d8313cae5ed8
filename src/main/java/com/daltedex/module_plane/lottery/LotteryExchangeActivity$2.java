package com.daltedex.module_plane.lottery;

import android.view.View;

import b.a.a.b.b_2;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.a_2;

class LotteryExchangeActivity$2 implements View.OnClickListener {
    private static a_2.a_3 joinPointStaticPart;
    final LotteryExchangeActivity activity;

    static {
        initJoinPoints();
    }

    LotteryExchangeActivity$2(LotteryExchangeActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("LotteryExchangeActivity.java", LotteryExchangeActivity$2.class);
        joinPointStaticPart = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_plane.lottery.LotteryExchangeActivity$2", "android.view.View", "v", "", "void"), 92);
    }

    static final void onClickBody(LotteryExchangeActivity$2 listener, View v, a_2 joinPoint) {
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        // The click is routed through the tracing aspect, which then runs onClickBody
        a_2 joinPoint = b_2.a(joinPointStaticPart, this, this, v);
        TracerAspect tracer = TracerAspect.aspectOf();
        Object[] closureArgs = new Object[]{this, v, joinPoint};
        tracer.aroundViewClick(new LotteryExchangeActivity$2$OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }
}
