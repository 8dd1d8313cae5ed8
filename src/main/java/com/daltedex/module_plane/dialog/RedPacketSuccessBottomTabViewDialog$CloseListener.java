package com.daltedex.module_plane.dialog;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.stat.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Close button listener; records the close only for the beat-path variant, then dismisses.
 */
class RedPacketSuccessBottomTabViewDialog$CloseListener implements View.OnClickListener {
   private static JoinPoint.StaticPart onClickJoinPoint;
   final RedPacketSuccessBottomTabViewDialog dialog;

   static {
      // The join point must exist before the first click, so it is built when the class loads.
      preClinit();
   }

   RedPacketSuccessBottomTabViewDialog$CloseListener(RedPacketSuccessBottomTabViewDialog dialog) {
      this.dialog = dialog;
   }

   private static void preClinit() {
      Factory factory = new Factory("RedPacketSuccessBottomTabViewDialog.java", RedPacketSuccessBottomTabViewDialog$CloseListener.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.RedPacketSuccessBottomTabViewDialog$3", "android.view.View", "view", "", "void"), 82);
   }

   // Click handling body, run by the tracer aspect through the click closure.
   static final void onClickBody(RedPacketSuccessBottomTabViewDialog$CloseListener listener, View view, JoinPoint joinPoint) {
      // The home-page variant records no close event.
      if(!listener.dialog.isShowRightBtn) {
         StatRecorder.recordEvent("path_beat", "game_new_red_packet_success_dialog_close");
      }

      listener.dialog.dismiss();
   }

   @Override
   public void onClick(View view) {
      // A fresh join point per click ties this listener and view to the static part for the
      // tracer.
      JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
      TracerAspect tracerAspect = TracerAspect.getInstance();
      Object[] closureState = new Object[]{this, view, joinPoint};
      tracerAspect.execute((new RedPacketSuccessBottomTabViewDialog$CloseListener$ClickClosure(closureState)).linkClosureAndJoinPoint(69648));
   }
}
