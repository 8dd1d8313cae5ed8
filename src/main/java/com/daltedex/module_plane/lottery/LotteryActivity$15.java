/*
 * On click, opens LotteryExchangeActivity with an exchanged flag of 1 and a type string that
 * differs from LotteryActivity$14's, and records no stat event. The click routes through
 * TracerAspect.around via LotteryActivity$15$AjcClosure1, whose run calls performClick.
 */
package com.daltedex.module_plane.lottery;

import android.content.Intent;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivity$15 implements View.OnClickListener {
    /**
     * Static join point part for onClick; ajc$preClinit fills it when the class loads, so makeJP
     * never sees the initial null.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryActivity activity;

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer aspect's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.around(new LotteryActivity$15$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    LotteryActivity$15(LotteryActivity activity) {
        this.activity = activity;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$15.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$15", "android.view.View", "v", "", "void"), 768);
    }

    static final void performClick(LotteryActivity$15 ajc$this, View v, JoinPoint joinPoint) {
        // Using the outer activity as the Context means no new-task flag is needed to start the
        // screen.
        Intent intent = new Intent(ajc$this.activity, LotteryExchangeActivity.class);
        intent.putExtra("exchanged", 1);
        intent.putExtra("type", "iphone11");
        ajc$this.activity.startActivity(intent);
    }
}
