package com.daltedex.smartdialer.assist;

/**
 * Auto-generated closure code in order to call original method.
 *
 */
public class RetryClickListener$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure
{
    public RetryClickListener$AjcClosure1(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // state holds {listener, view, joinPoint}, matching the array built in
        // RetryClickListener.onClick.
        Object[] state = this.state;
        RetryClickListener.handleClick((RetryClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
