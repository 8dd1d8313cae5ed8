package com.daltedex.module_plane.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.DoubleEarningManager;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DoubleEarningDialogExp$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DoubleEarningDialogExp outer;

    static {
        ajc$preClinit();
    }

    DoubleEarningDialogExp$1(DoubleEarningDialogExp outer) {
        this.outer = outer;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DoubleEarningDialogExp.java", DoubleEarningDialogExp$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleEarningDialogExp$1",
                "android.view.View", "v", "", "void"), 143);
    }

    static final void onClick_aroundBody0(DoubleEarningDialogExp$1 listener, View view, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        if (listener.outer.mForIntro) {
            listener.outer.mForIntro = false;
            listener.outer.close.setVisibility(View.VISIBLE);
            if (listener.outer.mListener != null)
                listener.outer.mListener.onAdClose();
            int addTime = DoubleEarningManager.getInstance().addTime(2 * 60 * 60);
            listener.outer.textTime.setText(listener.outer.getTimeStr(addTime));
        } else {
            listener.outer.mAdPresenter.fetchIfNeeded();
        }
        StatRecorder.record("path_home_page", "key_dialog_double_earn_free_clk", 1);
    }

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundOnClick(new DoubleEarningDialogExp$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}
