package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LotteryRedPacketDialog$OnClickClosure extends AroundClosure {
    public LotteryRedPacketDialog$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order matches the array built in onClick: dialog, view, join point.
        LotteryRedPacketDialog.onClickBody((LotteryRedPacketDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
