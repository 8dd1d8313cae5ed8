/*
 * On click, records an exchange-button stat event, the same event LotteryActivity$14 records, then
 * calls the activity's clickExchangeBtn with a type string. onClick sends the body through
 * TracerAspect.around inside LotteryActivity$18$AjcClosure1, whose run calls performClick.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivity$18 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Outer activity whose clickExchangeBtn does the exchange work; set once by the constructor.
     */
    final LotteryActivity activity;

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer aspect's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.around(new LotteryActivity$18$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    LotteryActivity$18(LotteryActivity activity) {
        this.activity = activity;
    }

    static {
        // Runs once per class load, ahead of every onClick.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$18.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$18", "android.view.View", "v", "", "void"), 800);
    }

    static final void performClick(LotteryActivity$18 ajc$this, View v, JoinPoint joinPoint) {
        // Logged before clickExchangeBtn, so the event is counted whatever that call then does.
        StatRecorder.record("plane_lottery", "lottery_exchange_button_click", "1");
        ajc$this.activity.clickExchangeBtn("mate30");
    }
}
