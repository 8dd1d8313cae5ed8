package com.daltedex.permission;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the real click body for listener 8 from the tracing aspect's stored state: listener, view,
 * join point.
 */
public class AccessibilityPermissionProcessActivity$8$AjcClosure1 extends AroundClosure {
    public AccessibilityPermissionProcessActivity$8$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AccessibilityPermissionProcessActivity$8.handleClick((AccessibilityPermissionProcessActivity$8) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
