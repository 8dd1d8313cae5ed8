package com.daltedex.module_plane.dialog.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs ReliveDialog$3's click body when the tracing aspect proceeds.
 */
public class ReliveDialog$3$AjcClosure1 extends AroundClosure {
    public ReliveDialog$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses state captured at construction, not run's argument: listener, view, join point.
        Object[] state = (Object[]) this.state;
        ReliveDialog$3.onClick_aroundBody0((ReliveDialog$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
