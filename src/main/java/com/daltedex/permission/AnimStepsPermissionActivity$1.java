package com.daltedex.permission;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close button that finishes the activity and records no event.
 */
class AnimStepsPermissionActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AnimStepsPermissionActivity activity;

    AnimStepsPermissionActivity$1(AnimStepsPermissionActivity animStepsPermissionActivity) {
        this.activity = animStepsPermissionActivity;
    }

    private static void preClinit() {
        Factory factory = new Factory("AnimStepsPermissionActivity.java", AnimStepsPermissionActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AnimStepsPermissionActivity$1", "android.view.View", "v", "", "void"), 74);
    }

    static final void handleClick(AnimStepsPermissionActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    static {
        preClinit();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.getInstance().execute(new AnimStepsPermissionActivity$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
