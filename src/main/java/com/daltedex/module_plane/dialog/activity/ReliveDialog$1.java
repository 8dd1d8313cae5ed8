package com.daltedex.module_plane.dialog.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the relive-by-ad button; it reads package-level fields of ReliveDialog.
 */
class ReliveDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ReliveDialog reliveDialog;

    static {
        ajc$preClinit();
    }

    ReliveDialog$1(ReliveDialog dialog) {
        this.reliveDialog = dialog;
    }

    /**
     * Builds the static join point once at class load, so each click only creates the dynamic
     * part.
     */
    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("ReliveDialog.java", ReliveDialog$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.activity.ReliveDialog$1",
                "android.view.View", "v", "", "void"), 91);
    }

    /**
     * Fetches the reward ad and stops the relive timer. The dialog stays open while the ad is
     * handled.
     */
    static final void onClick_aroundBody0(ReliveDialog$1 listener, View v, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        listener.reliveDialog.mAdPresenter.fetchIfNeeded();
        listener.reliveDialog.stopTimer();
        StatRecorder.record("path_beat", "relive_dialog_ad", "1");
    }

    // Routes the click through the tracing aspect, which runs onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new ReliveDialog$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
