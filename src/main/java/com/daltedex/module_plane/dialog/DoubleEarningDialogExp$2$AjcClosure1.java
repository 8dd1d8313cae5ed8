package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DoubleEarningDialogExp$2$AjcClosure1 extends AroundClosure {
    public DoubleEarningDialogExp$2$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {

        View view = (View)this.state[1];
        JoinPoint tjp = (JoinPoint)this.state[2];
        DoubleEarningDialogExp$2.onClick_aroundBody0((DoubleEarningDialogExp$2)this.state[0], view, tjp );
        return null;
    }
}
