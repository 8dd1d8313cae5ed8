package com.kwad.sdk.feed.download;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class DownloadButtonClickClosure extends AroundClosure {

  /**
   * The objects passed become the state that run reads by position.
   */
  public DownloadButtonClickClosure(Object[] objs) {
    super(objs);
  }

  @Override
  public Object run(Object[] objs) {
    // The state array order must match how the advice packs it: button, clicked view, join point.
    Object[] state = this.state;
    DownloadButton.onClickAroundBody((DownloadButton) state[0], (View) state[1], (JoinPoint) state[2]);
    // The click body has no result, so null goes back to the advice.
    return null;
  }
}
