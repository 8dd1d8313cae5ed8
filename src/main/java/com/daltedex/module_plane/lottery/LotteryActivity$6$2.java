/*
 * Click listener for the info-flow ad view that reports the click to the activity's stream
 * presenter. Each click is wrapped in an AspectJ join point and closure and handed to
 * TracerAspect.aroundViewClick. The real work sits in onClickBody, which is reached only when the
 * closure's run is invoked.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.ads.platform.AD;

import org.aspectj.lang.JoinPoint;

class LotteryActivity$6$2 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance, so each click only
     * creates the per-call join point.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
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
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$6$2.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$6$2", "android.view.View", "v", "", "void"), 438);
    }

    static final void onClickBody(LotteryActivity$6$2 listener, View v, JoinPoint joinPoint) {
        // A null presenter makes the click a no-op; the ad reported is the one captured when the
        // listener was attached at render time.
        if (listener.parent.activity.streamPresenter != null) {
            listener.parent.activity.streamPresenter.onNativeClicked( listener.parent.activity.mAdView, listener.ad);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is routed through the tracing aspect, which then runs onClickBody
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        TracerAspect tracer = TracerAspect.aspectOf();
        Object[] closureArgs = new Object[]{this, v, joinPoint};
        tracer.aroundViewClick(new LotteryActivity$6$2$OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }
}
