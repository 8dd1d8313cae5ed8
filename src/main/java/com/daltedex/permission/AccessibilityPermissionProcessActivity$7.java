package com.daltedex.permission;

import android.content.Intent;
import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Main action button. It finishes when every permission is on, otherwise opens the guide.
 */
class AccessibilityPermissionProcessActivity$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AccessibilityPermissionProcessActivity activity;

    AccessibilityPermissionProcessActivity$7(AccessibilityPermissionProcessActivity accessibilityPermissionProcessActivity) {
        this.activity = accessibilityPermissionProcessActivity;
    }

    private static void preClinit() {
        Factory factory = new Factory("AccessibilityPermissionProcessActivity.java", AccessibilityPermissionProcessActivity$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.AccessibilityPermissionProcessActivity$7", "android.view.View", "v", "", "void"), 276);
    }

    static final void handleClick(AccessibilityPermissionProcessActivity$7 listener, View view, JoinPoint joinPoint) {
        TLog.e(listener.activity.TAG, "mPermissionList = " + listener.activity.mPermissionList);
        // When some permission is off and hasFaildPermission is true, the click does nothing.
        if (listener.activity.mStrategy.allPermissionEnable(listener.activity.mPermissionList)) {
            listener.activity.finish();
        } else if (!listener.activity.hasFaildPermission) {
            // Marks the guide as started so the dialog listeners pick the dialog event variant.
            listener.activity.mStartGuide = true;
            listener.activity.startActivity(new Intent(listener.activity, PermissionAccessibilityGuide.class));
            StatRecorder.recordEvent("path_permission", "event_accessiblity_guide_click");
        }
    }

    static {
        preClinit();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect.getInstance().execute(new AccessibilityPermissionProcessActivity$7$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
