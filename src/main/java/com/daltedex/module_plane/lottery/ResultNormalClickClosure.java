/*
 * Lets the tracing aspect run the normal-prize click body, using the listener, view and join point
 * kept in its state array.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResultNormalClickClosure extends AroundClosure {
    public ResultNormalClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts follow the order of the array built in ResultNormalClickListener.onClick.
        ResultNormalClickListener.onClickBody((ResultNormalClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
