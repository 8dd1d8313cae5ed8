package com.daltedex.module_plane.lottery;

import android.view.View;

import b.a.a.b.b_2;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.ads.platform.AD;

import org.aspectj.lang.a_2;

class LotteryActivity$6$2 implements View.OnClickListener {
    private static a_2.a_3 joinPointStaticPart;
    final LotteryActivity$6 parent;
    final AD ad;

    static {
        initJoinPoints();
    }

    LotteryActivity$6$2(LotteryActivity$6 parent, AD ad) {
        this.parent = parent;
        this.ad = ad;
    }

    private static void initJoinPoints() {
        b_2 factory = new b_2("LotteryActivity.java", LotteryActivity$6$2.class);
        joinPointStaticPart = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$6$2", "android.view.View", "v", "", "void"), 438);
    }

    static final void onClickBody(LotteryActivity$6$2 listener, View v, a_2 joinPoint) {
        if (listener.parent.activity.streamPresenter != null) {
            listener.parent.activity.streamPresenter.onNativeClicked( listener.parent.activity.mAdView, listener.ad);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is routed through the tracing aspect, which then runs onClickBody
        a_2 joinPoint = b_2.a(joinPointStaticPart, this, this, v);
        TracerAspect tracer = TracerAspect.aspectOf();
        Object[] closureArgs = new Object[]{this, v, joinPoint};
        tracer.aroundViewClick(new LotteryActivity$6$2$OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }
}
