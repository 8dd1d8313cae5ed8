/*
 * On click, closes the lottery screen and starts the intro through IntroManager's shared instance.
 * onClick routes through TracerAspect.around using LotteryActivity$16$AjcClosure1, which calls
 * performClick with the listener, view and join point.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.module_plane.view.widget.intro.IntroManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivity$16 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryActivity activity;

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer aspect's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.around(new LotteryActivity$16$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    LotteryActivity$16(LotteryActivity activity) {
        // Holds the outer activity that performClick finishes.
        this.activity = activity;
    }

    static {
        // Must run before any click so ajc$tjp_0 is set.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$16.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$16", "android.view.View", "v", "", "void"), 784);
    }

    static final void performClick(LotteryActivity$16 ajc$this, View v, JoinPoint joinPoint) {
        // finish only requests that the activity close, so startIntro still runs within this same
        // click, after the request.
        ajc$this.activity.finish();
        IntroManager.getInst().startIntro();
    }
}
