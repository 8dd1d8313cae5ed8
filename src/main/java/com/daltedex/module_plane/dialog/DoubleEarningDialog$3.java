package com.daltedex.module_plane.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the close control of DoubleEarningDialog, routed through the tracing aspect.
 */
class DoubleEarningDialog$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final DoubleEarningDialog dialog;

    static {
        // Static descriptor built once when the class loads; onClick depends on it being non-null.
        DoubleEarningDialog$3.initJoinPoints();
    }

    DoubleEarningDialog$3(final DoubleEarningDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("DoubleEarningDialog.java", (Class) DoubleEarningDialog$3.class);
        DoubleEarningDialog$3.onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleEarningDialog$3",
                        "android.view.View", "view", "", "void"), 136);
    }

    /**
     * Dismisses without granting anything, then records the close stat.
     */
    static final void onClickBody(final DoubleEarningDialog$3 doubleEarningDialog$3, final View view, final JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        doubleEarningDialog$3.dialog.dismiss();
        StatRecorder.record("path_home_page", "key_dialog_double_earn_close", 1);
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(DoubleEarningDialog$3.onClickJoinPoint, (Object) this,
                (Object) this, (Object) view);
        final TracerAspect aspectOf = TracerAspect.aspectOf();
        final Object[] a = {this, view, joinPoint};
        // State order in the array must match the casts in run: listener, view, join point.
        aspectOf.proceed(new AroundClosure(a) {
            @Override
            public Object run(final Object[] array) {
                onClickBody((DoubleEarningDialog$3) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
    }
}
