/*
 * AspectJ around-closure that invokes the original click body of a TailFramePortraitVertical.
 */
package com.kwad.sdk.reward.widget.tailframe;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class PortraitVerticalClickClosure extends AroundClosure {

  public PortraitVerticalClickClosure(Object[] objs) {
    super(objs);
  }

  @Override
  public Object run(Object[] objs) {
    Object[] state = this.state;
    // Indices 0, 1 and 2 of state must hold the target, clicked view and join point, or these
    // casts throw.
    TailFramePortraitVertical.onClickAroundBody((TailFramePortraitVertical) state[0], (View) state[1], (JoinPoint) state[2]);
    // Null is returned because the click body has no result.
    return null;
  }
}
