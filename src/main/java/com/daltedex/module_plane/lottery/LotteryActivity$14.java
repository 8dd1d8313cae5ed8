/*
 * On click, records a stat event and opens LotteryExchangeActivity with an exchanged flag of 1 and
 * a type string. onClick hands the work to TracerAspect.around through
 * LotteryActivity$14$AjcClosure1, which calls performClick with the listener, view and join point
 * it was given.
 */
package com.daltedex.module_plane.lottery;

import android.content.Intent;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivity$14 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Outer activity, set once in the constructor; performClick uses it as the intent's Context
     * and to start the new screen.
     */
    final LotteryActivity activity;

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer aspect's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.around(new LotteryActivity$14$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    LotteryActivity$14(LotteryActivity activity) {
        this.activity = activity;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$14.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$14", "android.view.View", "v", "", "void"), 754);
    }

    static final void performClick(LotteryActivity$14 ajc$this, View v, JoinPoint joinPoint) {
        // Recorded before the intent is built, so the event is logged even if starting the
        // activity then throws.
        StatRecorder.record("plane_lottery", "lottery_exchange_button_click", "1");
        Intent intent = new Intent(ajc$this.activity, LotteryExchangeActivity.class);
        intent.putExtra("exchanged", 1);
        intent.putExtra("type", "mate30");
        ajc$this.activity.startActivity(intent);
    }
}
