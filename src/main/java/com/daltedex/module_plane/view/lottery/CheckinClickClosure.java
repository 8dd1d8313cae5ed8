/*
 * Unpacks the listener, view and join point held in the closure state and runs the check-in click
 * handler with them, so a tracing aspect can wrap the click.
 */
package com.daltedex.module_plane.view.lottery;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckinClickClosure extends AroundClosure{

    public CheckinClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CheckinClickListener.handleClick((CheckinClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
