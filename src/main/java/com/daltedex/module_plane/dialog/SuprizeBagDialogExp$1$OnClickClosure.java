package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that lets the tracing aspect invoke the upgrade button handler later. state holds, in
 * order: the listener, the clicked View and the JoinPoint.
 */
public class SuprizeBagDialogExp$1$OnClickClosure extends AroundClosure
{
  public SuprizeBagDialogExp$1$OnClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The cast order must match the args array built in SuprizeBagDialogExp$1.onClick.
    SuprizeBagDialogExp$1.handleClick((SuprizeBagDialogExp$1)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
