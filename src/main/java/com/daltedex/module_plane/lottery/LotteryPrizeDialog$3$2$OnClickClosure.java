package com.daltedex.module_plane.lottery;

import org.aspectj.runtime.internal.AroundClosure;

public class LotteryPrizeDialog$3$2$OnClickClosure
        extends AroundClosure {
    public LotteryPrizeDialog$3$2$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the listener, view and join point in the order onClick builds them. The
        // casts depend on that order.
        Object[] state = this.state;
        com.daltedex.module_plane.lottery.LotteryPrizeDialog$3$2.onClickAround(((com.daltedex.module_plane.lottery.LotteryPrizeDialog$3$2) state[0]), ((android.view.View) state[1]), ((org.aspectj.lang.JoinPoint) state[2]));
        return null;
    }
}
