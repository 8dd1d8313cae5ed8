/*
 * One listener that serves several exchange buttons and picks the action from the clicked view's
 * id. Each of four button ids maps to one apply method on the activity; any other id does nothing.
 * As elsewhere, onClick routes the body through TracerAspect.around via
 * LotteryActivity$29$AjcClosure1, which calls performClick.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivity$29 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryActivity activity;

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer aspect's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.around(new LotteryActivity$29$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    LotteryActivity$29(LotteryActivity activity) {
        this.activity = activity;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$29.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$29", "android.view.View", "v", "", "void"), 1206);
    }

    static final void performClick(LotteryActivity$29 ajc$this, View v, JoinPoint joinPoint) {
        // The id is read once and compared in order; the first match wins and the rest are
        // skipped.
        int id = v.getId();
        // Example: a click on btn_paint2_exchange fails the first two tests and calls
        // applyTaskTenClick.
        if (id == R.id.btn_paint7_exchange) {
            ajc$this.activity.applyTask25Click();
        } else if (id == R.id.btn_paint1_exchange) {
            ajc$this.activity.applyTaskSixClick();
        } else if (id == R.id.btn_paint2_exchange) {
            ajc$this.activity.applyTaskTenClick();
        } else if (id == R.id.btn_paint4_exchange) {
            ajc$this.activity.applyTask15Click();
        }
    }
}
