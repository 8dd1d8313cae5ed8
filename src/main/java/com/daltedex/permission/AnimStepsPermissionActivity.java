/*
 * Fades in the children of the steps container one by one, each starting 600 ms after the one
 * before and fading over 300 ms, and finishes the screen when the close button is tapped. The
 * close tap takes a tracing path. onClick wraps the listener, the view and a join point in
 * AjcClosure1 and passes it to TracerAspect. The closure's run then calls handleClick, which
 * finishes the activity.
 */
package com.daltedex.permission;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.activity.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Shows, one after the other, the steps that turn a permission on; the close button leaves.
 */
public class AnimStepsPermissionActivity extends BaseActivity {

    /**
     * Milliseconds between the starts of two steps; half of it is each step's fade length.
     */
    private static final long STEP_DELAY = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anim_steps_permission);
        findViewById(R.id.anim_steps_close).setOnClickListener(new CloseClickListener(this));
        ViewGroup steps = findViewById(R.id.anim_steps);
        for (int i = 0; i < steps.getChildCount(); i++) {
            View step = steps.getChildAt(i);
            // Hidden first so that no step shows before its turn. For example, the third step (i =
            // 2) starts at 1200 ms and is fully shown at 1500 ms.
            step.setAlpha(0f);
            step.animate().alpha(1f).setStartDelay(i * STEP_DELAY).setDuration(STEP_DELAY / 2);
        }
    }

    static class CloseClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0;
        final AnimStepsPermissionActivity activity;

        CloseClickListener(AnimStepsPermissionActivity animStepsPermissionActivity) {
            this.activity = animStepsPermissionActivity;
        }

        private static void preClinit() {
            Factory factory = new Factory("AnimStepsPermissionActivity.java", CloseClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AnimStepsPermissionActivity$CloseClickListener", "android.view.View", "v", "", "void"), 74);
        }

        static final void handleClick(CloseClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.finish();
        }

        static {
            // Builds the static join point once, when the class loads, before any onClick needs
            // it.
            preClinit();
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            TracerAspect.getInstance().execute(new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Runs the real click body for the close button from the tracing aspect's stored state.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // The slots are read in the order onClick stores them: listener, view, join point.
                CloseClickListener.handleClick((CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}
