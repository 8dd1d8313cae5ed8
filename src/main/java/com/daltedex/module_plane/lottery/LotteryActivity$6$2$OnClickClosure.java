/*
 * Carries one traced click so the tracing aspect can run it later: run ignores its argument and
 * unpacks state as listener, view and join point, the order in which LotteryActivity$6$2.onClick
 * stores them.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class LotteryActivity$6$2$OnClickClosure extends AroundClosure {
    public LotteryActivity$6$2$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryActivity$6$2.onClickBody((LotteryActivity$6$2) state[0], (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
