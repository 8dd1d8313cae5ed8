package com.daltedex.module_plane.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the close control of DoubleDimondDialog, routed through the tracing aspect
 * before the body runs.
 */
class DoubleDimondDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final DoubleDimondDialog dialog;

    static {
        // The static join-point descriptor must exist before any onClick, hence built in the class
        // initializer.
        DoubleDimondDialog$1.initJoinPoints();
    }

    DoubleDimondDialog$1(final DoubleDimondDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("DoubleDimondDialog.java", (Class) DoubleDimondDialog$1.class);
        // The trailing number is the source line recorded in the descriptor; it has no effect on
        // click behaviour.
        DoubleDimondDialog$1.onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleDimondDialog$1",
                        "android.view.View", "view", "", "void"), 54);
    }

    /**
     * Actual click work: sound, dismiss, then the close stat. The join point argument is unused
     * here.
     */
    static final void onClickBody(final DoubleDimondDialog$1 doubleDimondDialog$1, final View view, final JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        doubleDimondDialog$1.dialog.dismiss();
        StatRecorder.record("path_beat", "close_dialog_dimond_get", 1);
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(DoubleDimondDialog$1.onClickJoinPoint, (Object) this,
                (Object) this, (Object) view);
        final TracerAspect aspectOf = TracerAspect.aspectOf();
        final Object[] a = {this, view, joinPoint};
        // The aspect decides when to run the closure; the body runs only if the aspect proceeds.
        aspectOf.proceed(new AroundClosure(a) {
            @Override
            public Object run(final Object[] array) {
                onClickBody((DoubleDimondDialog$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
    }
}
