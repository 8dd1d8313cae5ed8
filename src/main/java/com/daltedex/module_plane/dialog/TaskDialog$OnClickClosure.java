package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure through which the tracing aspect calls TaskDialog.handleClick. state holds the dialog,
 * the View and the JoinPoint.
 */
public class TaskDialog$OnClickClosure extends AroundClosure
{
  public TaskDialog$OnClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The cast order must match the args array built in TaskDialog.onClick.
    TaskDialog.handleClick((TaskDialog)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
