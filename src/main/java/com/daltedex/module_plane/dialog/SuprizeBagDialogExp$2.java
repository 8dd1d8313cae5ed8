package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;

/**
 * Click listener for the close button. It closes without a reward unless the reward was already
 * earned.
 */
class SuprizeBagDialogExp$2
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final SuprizeBagDialogExp dialog;

  static
  {
    initStaticParts();
  }

  SuprizeBagDialogExp$2(SuprizeBagDialogExp dialog)
  {
    this.dialog = dialog;
  }

  private static void initStaticParts()
  {
    Factory factory = new Factory("SuprizeBagDialogExp.java", SuprizeBagDialogExp$2.class);
    onClickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.SuprizeBagDialogExp$2", "android.view.View",
        "view", "", "void"), 119);
  }

  /**
   * Logs the close stat before dismissing. dismiss then calls clickStand with the current
   * mSuprizeReward.
   */
  static final void handleClick(SuprizeBagDialogExp$2 listener, View view, JoinPoint joinPoint)
  {
    SoundManager.getSoundManager().playClick();
    StatRecorder.record("path_home_page", "close_suprize_bag_dilaog", "1");
    listener.dialog.dismiss();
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
    aspect.aroundClick(new SuprizeBagDialogExp$2$OnClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
