/*
 * AspectJ around-closure that runs the original click body of a TailFrameLandscapeVertical.
 */
package com.kwad.sdk.reward.widget.tailframe;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class LandscapeVerticalClickClosure extends AroundClosure {

  public LandscapeVerticalClickClosure(Object[] objs) {
    super(objs);
  }

  @Override
  public Object run(Object[] objs) {
    Object[] state = this.state;
    // state is expected to hold the target, clicked view and join point at indices 0, 1 and 2; a
    // different order makes the casts throw.
    TailFrameLandscapeVertical.onClickAroundBody((TailFrameLandscapeVertical) state[0], (View) state[1], (JoinPoint) state[2]);
    // Null is returned because the wrapped click body returns nothing.
    return null;
  }
}
