package com.kwad.sdk.feed.download;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class DownloadLabelClickClosure extends AroundClosure {

  public DownloadLabelClickClosure(Object[] objs) {
    super(objs);
  }

  /**
   * run ignores its objs argument and replays the click from the array given to the constructor.
   * It always returns null.
   */
  @Override
  public Object run(Object[] objs) {
    // The state slots are cast by position, so the packing order must stay owner, view, join
    // point.
    Object[] state = this.state;
    DownloadLabel.onClickAroundBody((DownloadLabel) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
