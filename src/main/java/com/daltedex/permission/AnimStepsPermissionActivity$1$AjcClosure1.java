package com.daltedex.permission;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the real click body for listener 1 from the tracing aspect's stored state.
 */
public class AnimStepsPermissionActivity$1$AjcClosure1 extends AroundClosure {
    public AnimStepsPermissionActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AnimStepsPermissionActivity$1.handleClick((AnimStepsPermissionActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
