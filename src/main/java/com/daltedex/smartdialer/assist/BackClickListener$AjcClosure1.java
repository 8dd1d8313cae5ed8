package com.daltedex.smartdialer.assist;

/**
 * Auto-generated closure code in order to call original method.
 *
 */
public class BackClickListener$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure
{
    public BackClickListener$AjcClosure1(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // state holds {listener, view, joinPoint}, in the order BackClickListener.onClick packs
        // them.
        Object[] state = this.state;
        BackClickListener.handleClick((BackClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
