/*
 * AspectJ around-closure that re-enters the original click body of a TailFramePortraitHorizontal.
 */
package com.kwad.sdk.reward.widget.tailframe;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class PortraitHorizontalClickClosure extends AroundClosure {

  public PortraitHorizontalClickClosure(Object[] objs) {
    super(objs);
  }

  @Override
  public Object run(Object[] objs) {
    Object[] state = this.state;
    // The advice packs target, view and join point into state at 0, 1 and 2; the casts depend on
    // that order.
    TailFramePortraitHorizontal.onClickAroundBody((TailFramePortraitHorizontal) state[0], (View) state[1], (JoinPoint) state[2]);
    // The click body is void, so null is returned.
    return null;
  }
}
