package com.kwad.sdk.feed.download;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the original click body for the around advice.
 */
public class DownloadStatusClickClosure extends AroundClosure {

  public DownloadStatusClickClosure(Object[] objs) {
    super(objs);
  }

  /**
   * run ignores its argument and replays the click from the constructor's array. A wrong slot type
   * fails here with a ClassCastException.
   */
  @Override
  public Object run(Object[] objs) {
    // The captured state is read positionally: status owner, clicked view, join point.
    Object[] state = this.state;
    DownloadStatus.onClickAroundBody((DownloadStatus) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
