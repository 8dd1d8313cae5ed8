package com.kwad.sdk.feed.download;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class DownloadPanelClickClosure extends AroundClosure {

  public DownloadPanelClickClosure(Object[] objs) {
    super(objs);
  }

  /**
   * run ignores objs and relies entirely on the array passed at construction. The click body
   * returns nothing, so null is always returned.
   */
  @Override
  public Object run(Object[] objs) {
    // The captured state holds the panel, the clicked view and the join point in that order.
    Object[] state = this.state;
    DownloadPanel.onClickAroundBody((DownloadPanel) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
