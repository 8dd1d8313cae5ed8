package com.kwad.sdk.feed.download;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class DownloadBarClickClosure extends AroundClosure {

  /**
   * The objects passed become the state that run reads by position.
   */
  public DownloadBarClickClosure(Object[] objs) {
    super(objs);
  }

  @Override
  public Object run(Object[] objs) {
    // The advice supplies the click target, the clicked view and the join point in that fixed
    // order; run ignores its argument array.
    Object[] state = this.state;
    DownloadBar.onClickAroundBody((DownloadBar) state[0], (View) state[1], (JoinPoint) state[2]);
    // The click body has no result, so null goes back to the advice.
    return null;
  }
}
