/*
 * Shows a fixed message and can only be closed through its close view, because both touch-outside
 * and back-key cancelling are turned off. Showing the dialog records one stat, and closing it
 * plays a click and records another. The close listener does not run its body directly: onClick
 * builds a join point and hands a closure to TracerAspect's proceed, which calls onClickBody with
 * the listener, the view and the join point.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.plane_module.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Tells that the level-up diamonds were doubled by the video (UpgradeDialog has added them); its
 * close view closes it.
 */
public class DoubleDimondDialog extends BaseDialog {

    public DoubleDimondDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_dimond_reward, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // With cancelling off, the close view is the only way out, so its listener must stay
        // attached.
        setCancelable(false);
        ((TextView) view.findViewById(R.id.tv_content)).setText("恭喜获得双倍钻石");
        view.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        StatRecorder.record("path_beat", "show_dialog_dimond_get", 1);
    }

    static class CloseClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint;
        final DoubleDimondDialog dialog;

        static {
            // The static part must exist before any onClick passes it to Factory.makeJP; the class
            // initializer sets it once for all instances.
            CloseClickListener.initJoinPoints();
        }

        CloseClickListener(final DoubleDimondDialog dialog) {
            this.dialog = dialog;
        }

        private static void initJoinPoints() {
            final Factory factory = new Factory("DoubleDimondDialog.java", CloseClickListener.class);
            CloseClickListener.onClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.DoubleDimondDialog$CloseClickListener",
                            "android.view.View", "view", "", "void"), 54);
        }

        /**
         * Plays the click, then dismisses, which also clears the dialog's subscriptions through
         * BaseDialog, then records the close stat.
         */
        static final void onClickBody(final CloseClickListener listener, final View view, final JoinPoint joinPoint) {
            SoundManager.getSoundManager().playClick();
            listener.dialog.dismiss();
            StatRecorder.record("path_beat", "close_dialog_dimond_get", 1);
        }

        @Override
        public void onClick(final View view) {
            final JoinPoint joinPoint = Factory.makeJP(CloseClickListener.onClickJoinPoint, (Object) this,
                    (Object) this, (Object) view);
            final TracerAspect aspectOf = TracerAspect.aspectOf();
            final Object[] a = {this, view, joinPoint};
            // The closure's state array holds the listener, the view and the join point in that
            // order; run casts them back by index, so the order in a must match.
            aspectOf.proceed(new AroundClosure(a) {
                @Override
                public Object run(final Object[] array) {
                    onClickBody((CloseClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
                    return null;
                }
            }.linkClosureAndJoinPoint(69648));
        }
    }
}
