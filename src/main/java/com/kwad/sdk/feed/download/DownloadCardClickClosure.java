package com.kwad.sdk.feed.download;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class DownloadCardClickClosure extends AroundClosure {

  /**
   * The objects passed become the state that run reads by position.
   */
  public DownloadCardClickClosure(Object[] objs) {
    super(objs);
  }

  @Override
  public Object run(Object[] objs) {
    // Slots are cast by position: card, clicked view, join point; the return value is always null.
    Object[] state = this.state;
    // The cast fails if the advice packs the slots in a different order.
    DownloadCard.onClickAroundBody((DownloadCard) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
