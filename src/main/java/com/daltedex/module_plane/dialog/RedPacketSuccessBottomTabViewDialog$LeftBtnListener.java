package com.daltedex.module_plane.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Collect button listener; every click is routed through the tracer aspect before reaching the
 * dialog.
 */
class RedPacketSuccessBottomTabViewDialog$LeftBtnListener implements View.OnClickListener {
   private static JoinPoint.StaticPart onClickJoinPoint;
   final RedPacketSuccessBottomTabViewDialog dialog;

   static {
      // The join point must exist before the first click, so it is built when the class loads.
      preClinit();
   }

   RedPacketSuccessBottomTabViewDialog$LeftBtnListener(RedPacketSuccessBottomTabViewDialog dialog) {
      this.dialog = dialog;
   }

   private static void preClinit() {
      Factory factory = new Factory("RedPacketSuccessBottomTabViewDialog.java", RedPacketSuccessBottomTabViewDialog$LeftBtnListener.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.RedPacketSuccessBottomTabViewDialog$1", "android.view.View", "v", "", "void"), 69);
   }

   // Click handling body, run by the tracer aspect through the click closure.
   static final void onClickBody(RedPacketSuccessBottomTabViewDialog$LeftBtnListener listener, View view, JoinPoint joinPoint) {
      // Stats and closing are left to the dialog.
      listener.dialog.getLotteryCount();
   }

   @Override
   public void onClick(View view) {
      // A fresh join point per click ties this listener and view to the static part for the
      // tracer.
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
      TracerAspect tracerAspect = TracerAspect.getInstance();
      Object[] closureState = new Object[]{this, view, joinPoint};
      tracerAspect.execute((new RedPacketSuccessBottomTabViewDialog$LeftBtnListener$ClickClosure(closureState)).linkClosureAndJoinPoint(69648));
   }
}
