package com.daltedex.module_plane.dialog.activity;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.util.UnityUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.functions.Action1;

/**
 * Click handler for relive by paying 10 diamonds.
 */
class ReliveDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ReliveDialog reliveDialog;

    static {
        ajc$preClinit();
    }

    ReliveDialog$2(ReliveDialog dialog) {
        this.reliveDialog = dialog;
    }

    /**
     * Builds the static join point once at class load, so each click only creates the dynamic
     * part.
     */
    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("ReliveDialog.java", ReliveDialog$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.activity.ReliveDialog$2",
                "android.view.View", "v", "", "void"), 102);
    }

    static final void onClick_aroundBody0(final ReliveDialog$2 listener, View v, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        // Cleared before the spend result arrives, so it is reset whether or not the payment
        // succeeds.
        PrefUtil.setKey("key_game_relive", false);
        DiamondManager.getInst().useDiamond(10L).subscribe(new Action1<ActionResult>() {
            @Override
            public void call(ActionResult actionResult) {
                // Only a successful spend reports game action 4 and closes the dialog. Otherwise
                // the empty-diamond prompt shows and the dialog stays.
                if (ActionResult.SUCCESS == actionResult) {
                    UnityUtil.updateGameAction(4);
                    listener.reliveDialog.finish();
                } else {
                    DiamondManager.getInst().showDiamondEmpty(listener.reliveDialog.mContext);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
        // Recorded for every click, independent of the spend outcome.
        StatRecorder.record("path_beat", "relive_dialog_buy", "1");
    }

    // Routes the click through the tracing aspect, which runs onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        TracerAspect aspect = TracerAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new ReliveDialog$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
