package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;

import org.aspectj.lang.JoinPoint;

/**
 * Click listener for the underlined give-up link. It behaves like close but logs a different stat.
 */
class SuprizeBagDialogExp$3
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final SuprizeBagDialogExp dialog;

  static
  {
    initStaticParts();
  }

  SuprizeBagDialogExp$3(SuprizeBagDialogExp dialog)
  {
    this.dialog = dialog;
  }

  private static void initStaticParts()
  {
    Factory factory = new Factory("SuprizeBagDialogExp.java", SuprizeBagDialogExp$3.class);
    onClickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.SuprizeBagDialogExp$3", "android.view.View",
        "view", "", "void"), 130);
  }

  /**
   * Logs the give-up stat and dismisses; clickStand then receives mSuprizeReward, normally false
   * here.
   */
  static final void handleClick(SuprizeBagDialogExp$3 listener, View view, JoinPoint joinPoint)
  {
    SoundManager.getSoundManager().playClick();
    StatRecorder.record("path_home_page", "click_surprise_bag_giveup_btn", "1");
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
    aspect.aroundClick(new SuprizeBagDialogExp$3$OnClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
