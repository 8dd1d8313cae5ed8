/*
 * Holds one traced icon-ad click for the tracing aspect; run ignores its argument and calls
 * LotteryActivity$7$1.onClickBody with state[0..2] cast in the order onClick stores them.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class LotteryActivity$7$1$OnClickClosure extends AroundClosure {
    public LotteryActivity$7$1$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryActivity$7$1.onClickBody((LotteryActivity$7$1) state[0], (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
