package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the give-up link handler. state holds the listener, the View and the JoinPoint, in
 * that order.
 */
public class SuprizeBagDialogExp$3$OnClickClosure extends AroundClosure
{
  public SuprizeBagDialogExp$3$OnClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The cast order must match the args array in SuprizeBagDialogExp$3.onClick.
    SuprizeBagDialogExp$3.handleClick((SuprizeBagDialogExp$3)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
