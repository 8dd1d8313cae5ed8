package com.daltedex.module_plane.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler on DoubleEarningDialog that starts the free rewarded ad; wrapped by the tracing
 * aspect.
 */
class DoubleEarningDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final DoubleEarningDialog dialog;

    static {
        // Join-point descriptor created once per class load so each click only builds the dynamic
        // join point.
        DoubleEarningDialog$1.initJoinPoints();
    }

    DoubleEarningDialog$1(final DoubleEarningDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("DoubleEarningDialog.java", (Class) DoubleEarningDialog$1.class);
        DoubleEarningDialog$1.onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleEarningDialog$1",
                        "android.view.View", "v", "", "void"), 104);
    }

    /**
     * Reads the dialog's mAdPresenter directly; it must be set before this listener can be clicked
     * or this throws NullPointerException.
     */
    static final void onClickBody(final DoubleEarningDialog$1 doubleEarningDialog$1, final View view, final JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        // Only requests the ad; reward handling happens in the dialog's ad callbacks, not here.
        doubleEarningDialog$1.dialog.mAdPresenter.fetchIfNeeded();
        StatRecorder.record("path_home_page", "key_dialog_double_earn_free_clk", 1);
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(DoubleEarningDialog$1.onClickJoinPoint, (Object) this,
                (Object) this, (Object) view);
        final TracerAspect aspectOf = TracerAspect.aspectOf();
        final Object[] a = {this, view, joinPoint};
        // Body runs inside the aspect's around advice so the tracer can record the click.
        aspectOf.proceed(new AroundClosure(a) {
            @Override
            public Object run(final Object[] array) {
                onClickBody((DoubleEarningDialog$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
    }
}
