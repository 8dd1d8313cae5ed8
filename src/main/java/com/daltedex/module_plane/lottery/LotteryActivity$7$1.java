/*
 * Click listener for the icon ad container. Through the same AspectJ tracing wrapper as the other
 * listeners, each click reaches onClickBody, which reports the click to the icon ad helper and
 * then requests another ad. The static join point part is built once per class, while a join point
 * and a closure are built for each click.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.ads.platform.AD;

import org.aspectj.lang.JoinPoint;

class LotteryActivity$7$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final LotteryActivity$7 parent;
    final AD ad;

    static {
        initJoinPoints();
    }

    LotteryActivity$7$1(LotteryActivity$7 parent, AD ad) {
        this.parent = parent;
        this.ad = ad;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$7$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$7$1", "android.view.View", "v", "", "void"), 541);
    }

    static final void onClickBody(LotteryActivity$7$1 listener, View v, JoinPoint joinPoint) {
        // The click is reported for the ad captured when this listener was attached, and only
        // after that is fetchAd asked for a new one.
        listener.parent.activity.mIconAdHelper.click(listener.parent.activity.mIconAdContainer, listener.ad);
        listener.parent.activity.mIconAdHelper.fetchAd();
    }

    @Override
    public void onClick(View v) {
        // The click is routed through the tracing aspect, which then runs onClickBody
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        TracerAspect tracer = TracerAspect.aspectOf();
        Object[] closureArgs = new Object[]{this, v, joinPoint};
        tracer.aroundViewClick(new LotteryActivity$7$1$OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }
}
