package com.kwad.sdk.feed.download;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class DownloadCoverClickClosure extends AroundClosure {

  /**
   * The objects passed become the state that run reads by position.
   */
  public DownloadCoverClickClosure(Object[] objs) {
    super(objs);
  }

  @Override
  public Object run(Object[] objs) {
    // Casts rely on the fixed slot order owner, view, join point in the captured state.
    Object[] state = this.state;
    DownloadCover.onClickAroundBody((DownloadCover) state[0], (View) state[1], (JoinPoint) state[2]);
    // The click body has no result, so null goes back to the advice.
    return null;
  }
}
