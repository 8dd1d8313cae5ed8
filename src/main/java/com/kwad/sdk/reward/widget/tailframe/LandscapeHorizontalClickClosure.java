/*
 * AspectJ around-closure that replays the original click body of a TailFrameLandscapeHorizontal.
 */
package com.kwad.sdk.reward.widget.tailframe;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class LandscapeHorizontalClickClosure extends AroundClosure {

  public LandscapeHorizontalClickClosure(Object[] objs) {
    super(objs);
  }

  @Override
  public Object run(Object[] objs) {
    Object[] state = this.state;
    // state carries target, clicked view and join point in that order; the casts fail if the
    // advice packs them otherwise.
    TailFrameLandscapeHorizontal.onClickAroundBody((TailFrameLandscapeHorizontal) state[0], (View) state[1], (JoinPoint) state[2]);
    // The click body is void, so null is returned.
    return null;
  }
}
