package com.daltedex.permission;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.TDialog;
import com.daltedex.permission.utils.OSUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Give-up button of the accessibility guide dialog. It records which dialog variant was abandoned,
 * then closes both dialog and activity.
 */
class AccessibilityPermissionProcessActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AccessibilityPermissionProcessActivity activity;
    final TDialog dialog;

    AccessibilityPermissionProcessActivity$4(AccessibilityPermissionProcessActivity accessibilityPermissionProcessActivity, TDialog tDialog) {
        this.activity = accessibilityPermissionProcessActivity;
        this.dialog = tDialog;
    }

    private static void preClinit() {
        Factory factory = new Factory("AccessibilityPermissionProcessActivity.java", AccessibilityPermissionProcessActivity$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AccessibilityPermissionProcessActivity$4", "android.view.View", "v", "", "void"), 179);
    }

    static final void handleClick(AccessibilityPermissionProcessActivity$4 listener, View view, JoinPoint joinPoint) {
        // The MIUI V8 flow with the guide already started counts as the guide dialog. Everything
        // else counts as the warning dialog.
        if (OSUtil.isMiuiV8() && listener.activity.mStartGuide) {
            StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_dialog_giveup");
        } else {
            StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_warning_giveup");
        }
        // The dialog is dismissed before finish so it is not left attached to a finishing
        // activity.
        listener.dialog.dismiss();
        listener.activity.finish();
    }

    static {
        preClinit();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.getInstance().execute(new AccessibilityPermissionProcessActivity$4$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
