package com.daltedex.module_plane.lottery;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class LotteryExchangeActivity$1$OnClickClosure extends AroundClosure {
    public LotteryExchangeActivity$1$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LotteryExchangeActivity$1.onClickBody((LotteryExchangeActivity$1) state[0], (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
