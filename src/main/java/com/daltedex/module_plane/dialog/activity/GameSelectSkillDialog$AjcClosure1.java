package com.daltedex.module_plane.dialog.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs GameSelectSkillDialog's click body when the tracing aspect proceeds.
 */
public class GameSelectSkillDialog$AjcClosure1 extends AroundClosure {
    public GameSelectSkillDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses the state captured at construction, in onClick's order: dialog, view, join point.
        Object[] state = (Object[]) this.state;
        GameSelectSkillDialog.onClick_aroundBody0((GameSelectSkillDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
