/*
 * On click, records a rule-click stat event and opens a browser screen through the activity's
 * startBrowserActivity, titled with a fixed string literal and pointed at the
 * R.string.url_lottery_rules resource. The body reaches performClick via TracerAspect.around and
 * LotteryActivity$17$AjcClosure1.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivity$17 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Outer activity that supplies the resources and startBrowserActivity.
     */
    final LotteryActivity activity;

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer aspect's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = new Object[]{this, view, joinPoint};
        // The closure holds the same three values performClick takes, in its parameter order.
        aspect.around(new LotteryActivity$17$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    LotteryActivity$17(LotteryActivity activity) {
        this.activity = activity;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$17.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$17", "android.view.View", "v", "", "void"), 792);
    }

    static final void performClick(LotteryActivity$17 ajc$this, View v, JoinPoint joinPoint) {
        StatRecorder.record("plane_lottery", "lottery_rule_click", "1");
        // The URL is read from resources on each click, while the Context passed is the clicked
        // view's, not the activity field.
        ajc$this.activity.startBrowserActivity(v.getContext(), "\u6d3b\u52a8\u89c4\u5219", ajc$this.activity.getResources().getString(R.string.url_lottery_rules));
    }
}
