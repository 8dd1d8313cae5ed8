package com.daltedex.permission;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.ui.TDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Dismiss-only button. It records no event and leaves the activity open.
 */
class AccessibilityPermissionProcessActivity$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AccessibilityPermissionProcessActivity activity;
    final TDialog dialog;

    AccessibilityPermissionProcessActivity$5(AccessibilityPermissionProcessActivity accessibilityPermissionProcessActivity, TDialog tDialog) {
        this.activity = accessibilityPermissionProcessActivity;
        this.dialog = tDialog;
    }

    private static void preClinit() {
        Factory factory = new Factory("AccessibilityPermissionProcessActivity.java", AccessibilityPermissionProcessActivity$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AccessibilityPermissionProcessActivity$5", "android.view.View", "v", "", "void"), 195);
    }

    /**
     * The view and join point are unused. Only the dialog is closed.
     */
    static final void handleClick(AccessibilityPermissionProcessActivity$5 listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    static {
        preClinit();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.getInstance().execute(new AccessibilityPermissionProcessActivity$5$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
