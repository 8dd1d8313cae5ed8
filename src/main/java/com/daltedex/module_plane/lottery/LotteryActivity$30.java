/*
 * On click, shows the activity's informDialogFragment unless the click is a fast repeat, the
 * fragment is null, or it is already added. The body runs as performClick, reached via
 * TracerAspect.around and LotteryActivity$30$AjcClosure1.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.module_plane.util.FastClickUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryActivity$30 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final LotteryActivity activity;

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer aspect's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.around(new LotteryActivity$30$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    LotteryActivity$30(LotteryActivity activity) {
        this.activity = activity;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$30.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.lottery.LotteryActivity$30", "android.view.View", "view", "", "void"), 1450);
    }

    static final void performClick(LotteryActivity$30 ajc$this, View view, JoinPoint joinPoint) {
        // Checked left to right, so isFastDoubleClick is called on every click, even when the
        // fragment is null; the isAdded test keeps show from adding the same fragment a second
        // time, which FragmentManager rejects with an exception.
        if (!FastClickUtils.getInstance().isFastDoubleClick() && ajc$this.activity.informDialogFragment != null && !ajc$this.activity.informDialogFragment.isAdded()) {
            // Shown on the activity's support fragment manager with an empty tag.
            ajc$this.activity.informDialogFragment.show(ajc$this.activity.getSupportFragmentManager(), "");
        }
    }
}
