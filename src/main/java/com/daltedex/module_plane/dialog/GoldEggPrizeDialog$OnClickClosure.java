package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries this dialog, the clicked view and the join point so the tracer can run the real click
 * handler.
 */
public class GoldEggPrizeDialog$OnClickClosure extends AroundClosure {
    public GoldEggPrizeDialog$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order matches the array built in onClick: dialog, view, join point.
        GoldEggPrizeDialog.onClickBody((GoldEggPrizeDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
