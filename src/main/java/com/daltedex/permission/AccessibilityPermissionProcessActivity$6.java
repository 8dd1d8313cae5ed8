package com.daltedex.permission;

import android.content.Intent;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.TDialog;
import com.daltedex.permission.utils.OSUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Accept button of the guide dialog. It records acceptance, opens the accessibility guide screen,
 * then closes the dialog.
 */
class AccessibilityPermissionProcessActivity$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AccessibilityPermissionProcessActivity activity;
    final TDialog dialog;

    AccessibilityPermissionProcessActivity$6(AccessibilityPermissionProcessActivity accessibilityPermissionProcessActivity, TDialog tDialog) {
        this.activity = accessibilityPermissionProcessActivity;
        this.dialog = tDialog;
    }

    private static void preClinit() {
        Factory factory = new Factory("AccessibilityPermissionProcessActivity.java", AccessibilityPermissionProcessActivity$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AccessibilityPermissionProcessActivity$6", "android.view.View", "v", "", "void"), 202);
    }

    static final void handleClick(AccessibilityPermissionProcessActivity$6 listener, View view, JoinPoint joinPoint) {
        // The event name depends on mStartGuide before it is set below, so this check must come
        // first.
        if (OSUtil.isMiuiV8() && listener.activity.mStartGuide) {
            StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_dialog_accept");
        } else {
            StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_warning_accept");
        }
        // Set before launching so later checks know the guide has been shown.
        listener.activity.mStartGuide = true;
        listener.activity.startActivity(new Intent(listener.activity, PermissionAccessibilityGuide.class));
        StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_click");
        listener.dialog.dismiss();
    }

    static {
        preClinit();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.getInstance().execute(new AccessibilityPermissionProcessActivity$6$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
