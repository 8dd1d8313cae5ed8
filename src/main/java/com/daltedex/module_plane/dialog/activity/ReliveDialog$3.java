package com.daltedex.module_plane.dialog.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for declining relive; it goes straight to the finish dialog.
 */
class ReliveDialog$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ReliveDialog reliveDialog;

    static {
        ajc$preClinit();
    }

    ReliveDialog$3(ReliveDialog dialog) {
        this.reliveDialog = dialog;
    }

    /**
     * Builds the static join point once at class load, so each click only creates the dynamic
     * part.
     */
    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("ReliveDialog.java", ReliveDialog$3.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.activity.ReliveDialog$3",
                "android.view.View", "view", "", "void"), 128);
    }

    static final void onClick_aroundBody0(ReliveDialog$3 listener, View view, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        // The relive dialog closes first. Its context is still passed to GameFinishNewDialog together
        // with the stored game result.
        listener.reliveDialog.finish();
        GameFinishNewDialog.start(listener.reliveDialog.mContext, listener.reliveDialog.mGameResult, 0);
        StatRecorder.record("path_beat", "relive_dialog_close", "1");
    }

    // Routes the click through the tracing aspect, which runs onClick_aroundBody0.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new ReliveDialog$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
