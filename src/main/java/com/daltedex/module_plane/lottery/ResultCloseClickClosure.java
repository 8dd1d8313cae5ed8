/*
 * Lets the tracing aspect run the result screen's close click body, using the listener, view and
 * join point kept in its state array.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResultCloseClickClosure extends AroundClosure {
    public ResultCloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts follow the order of the array built in ResultCloseClickListener.onClick.
        ResultCloseClickListener.onClickBody((ResultCloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
