/*
 * Closure that TracerAspect's around advice runs to proceed with LotteryActivity$10's click: run
 * ignores its args, casts the three stored state slots, calls performClick, and returns null.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LotteryActivity$10$AjcClosure1 extends AroundClosure {
    public LotteryActivity$10$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryActivity$10.performClick((LotteryActivity$10) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
