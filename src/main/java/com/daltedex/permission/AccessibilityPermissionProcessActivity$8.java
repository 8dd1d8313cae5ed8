package com.daltedex.permission;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back button that defers to the activity's own back handling instead of finishing it directly.
 */
class AccessibilityPermissionProcessActivity$8 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AccessibilityPermissionProcessActivity activity;

    AccessibilityPermissionProcessActivity$8(AccessibilityPermissionProcessActivity accessibilityPermissionProcessActivity) {
        this.activity = accessibilityPermissionProcessActivity;
    }

    private static void preClinit() {
        Factory factory = new Factory("AccessibilityPermissionProcessActivity.java", AccessibilityPermissionProcessActivity$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AccessibilityPermissionProcessActivity$8", "android.view.View", "v", "", "void"), 300);
    }

    static final void handleClick(AccessibilityPermissionProcessActivity$8 listener, View view, JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }

    static {
        preClinit();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.getInstance().execute(new AccessibilityPermissionProcessActivity$8$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
