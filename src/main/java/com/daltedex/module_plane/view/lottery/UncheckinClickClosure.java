/*
 * Unpacks the listener, view and join point from the closure state and calls the handler for taps
 * on the disabled check-in button, returning null.
 */
package com.daltedex.module_plane.view.lottery;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UncheckinClickClosure extends AroundClosure{

    public UncheckinClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UncheckinClickListener.handleClick((UncheckinClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
