package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the close button handler. state holds the listener, the View and the JoinPoint, in
 * that order.
 */
public class SuprizeBagDialogExp$2$OnClickClosure extends AroundClosure
{
  public SuprizeBagDialogExp$2$OnClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The cast order must match the args array in SuprizeBagDialogExp$2.onClick.
    SuprizeBagDialogExp$2.handleClick((SuprizeBagDialogExp$2)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
