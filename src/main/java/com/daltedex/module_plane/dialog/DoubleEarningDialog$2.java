package com.daltedex.module_plane.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler on DoubleEarningDialog that pays diamonds to double earnings; wrapped by the
 * tracing aspect.
 */
class DoubleEarningDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final DoubleEarningDialog dialog;

    static {
        DoubleEarningDialog$2.initJoinPoints();
    }

    DoubleEarningDialog$2(final DoubleEarningDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("DoubleEarningDialog.java", (Class) DoubleEarningDialog$2.class);
        DoubleEarningDialog$2.onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleEarningDialog$2",
                        "android.view.View", "v", "", "void"), 112);
    }

    /**
     * The stat is recorded before spending, so it counts attempts, including ones that fail for
     * lack of diamonds.
     */
    static final void onClickBody(final DoubleEarningDialog$2 doubleEarningDialog$2, final View view, final JoinPoint joinPoint) {
        StatRecorder.record("path_home_page", "key_dialog_double_earn_diamond_clk_new", 1);
        SoundManager.getSoundManager().playClick();
        // Spends a fixed 3 diamonds; success and failure are handled by the two subscriber
        // classes, so the outcome, including any dismiss, is asynchronous.
        DiamondManager.getInst().useDiamond(3L).subscribe(new DoubleEarningDialog$2$1(doubleEarningDialog$2), new DoubleEarningDialog$2$2(doubleEarningDialog$2));
    }

    @Override
    public void onClick(final View view) {
        final JoinPoint joinPoint = Factory.makeJP(DoubleEarningDialog$2.onClickJoinPoint, (Object) this,
                (Object) this, (Object) view);
        final TracerAspect aspectOf = TracerAspect.aspectOf();
        final Object[] a = {this, view, joinPoint};
        // The aspect invokes onClickBody through the closure state array: listener, view, join
        // point in that order.
        aspectOf.proceed(new AroundClosure(a) {
            @Override
            public Object run(final Object[] array) {
                onClickBody((DoubleEarningDialog$2) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
    }
}
