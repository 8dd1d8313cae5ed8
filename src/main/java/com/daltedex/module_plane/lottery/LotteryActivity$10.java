/*
 * Scrolls mScrollView to the top of mMoreLinearLayout less the offset DimentionUtil.dp2px(30)
 * returns, on click. onClick packs itself, the view and a new join point into a closure for
 * TracerAspect.around, and performClick scrolls once that advice proceeds.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.module_plane.util.DimentionUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivity$10 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryActivity activity;

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer aspect's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        // Order must match the casts in LotteryActivity$10$AjcClosure1.run.
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.around(new LotteryActivity$10$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    LotteryActivity$10(LotteryActivity activity) {
        this.activity = activity;
    }

    static {
        // Sets ajc$tjp_0 at class load, before any onClick passes it to makeJP.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$10.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$10", "android.view.View", "view", "", "void"), 614);
    }

    static final void performClick(LotteryActivity$10 ajc$this, View view, JoinPoint joinPoint) {
        // If the layout's top is 1200 and dp2px(30) returns 90, the scroll goes to y 1110; x stays
        // 0.
        ajc$this.activity.mScrollView.scrollTo(0, ajc$this.activity.mMoreLinearLayout.getTop() - DimentionUtil.dp2px(30));
    }
}
