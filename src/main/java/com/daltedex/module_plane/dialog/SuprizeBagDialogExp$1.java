package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;

/**
 * Click listener for the free-upgrade button. It only starts the rewarded ad; the reward itself is
 * recorded through the dialog's ad callbacks.
 */
class SuprizeBagDialogExp$1
  implements View.OnClickListener
{
  /**
   * Built once in the static initializer and reused for every click's JoinPoint.
   */
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final SuprizeBagDialogExp dialog;

  static
  {
    initStaticParts();
  }

  SuprizeBagDialogExp$1(SuprizeBagDialogExp dialog)
  {
    this.dialog = dialog;
  }

  private static void initStaticParts()
  {
    Factory factory = new Factory("SuprizeBagDialogExp.java", SuprizeBagDialogExp$1.class);
    onClickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.SuprizeBagDialogExp$1", "android.view.View", "v",
        "", "void"), 107);
  }

  /**
   * Real click behaviour, run by the aspect: play the click sound, request the ad if needed, then
   * log the click stat.
   */
  static final void handleClick(SuprizeBagDialogExp$1 listener, View view, JoinPoint joinPoint)
  {
    SoundManager.getSoundManager().playClick();
    // Does not close the dialog; closing happens in onAdClose once a reward is earned.
    listener.dialog.mAdPresenter.fetchIfNeeded();
    StatRecorder.record("path_home_page", "click_surprise_bag_free_upgrade_btn", "1");
  }
  
  // Routes the click through the tracing aspect, which then runs handleClick.
  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
    com.cloud.autotrack.tracer.aspect.TracerAspect aspect = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
    Object[] args = new Object[3];
    args[0] = this;
    args[1] = view;
    args[2] = joinPoint;
    aspect.aroundClick(new SuprizeBagDialogExp$1$OnClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
