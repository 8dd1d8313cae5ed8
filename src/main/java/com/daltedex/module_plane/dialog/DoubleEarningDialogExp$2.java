package com.daltedex.module_plane.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoubleEarningDialogExp$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DoubleEarningDialogExp outer;

    static {
        ajc$preClinit();
    }

    DoubleEarningDialogExp$2(DoubleEarningDialogExp outer) {
        this.outer = outer;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DoubleEarningDialogExp.java", DoubleEarningDialogExp$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleEarningDialogExp$2",
                "android.view.View", "view", "", "void"), 163);
    }

    static final void onClick_aroundBody0(DoubleEarningDialogExp$2 listener, View view, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        StatRecorder.record("path_home_page", "key_dialog_double_earn_close", 1);
        listener.outer.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundOnClick(new DoubleEarningDialogExp$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
