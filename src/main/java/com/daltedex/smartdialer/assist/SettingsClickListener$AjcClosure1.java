package com.daltedex.smartdialer.assist;

/**
 * Auto-generated closure code in order to call original method.
 *
 */
public class SettingsClickListener$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure
{
    public SettingsClickListener$AjcClosure1(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args)
    {
        // state holds {listener, view, joinPoint}, matching the array built in
        // SettingsClickListener.onClick.
        Object[] state = this.state;
        SettingsClickListener.handleClick((SettingsClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
