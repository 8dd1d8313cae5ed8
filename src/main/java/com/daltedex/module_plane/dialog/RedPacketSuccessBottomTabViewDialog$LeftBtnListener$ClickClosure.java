package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the left-button listener, view and join point so the tracer can run its click body.
 */
public class RedPacketSuccessBottomTabViewDialog$LeftBtnListener$ClickClosure extends AroundClosure {
   public RedPacketSuccessBottomTabViewDialog$LeftBtnListener$ClickClosure(Object[] passedInputs) {
      super(passedInputs);
   }

   @Override
   public Object run(Object[] args) {
      Object[] closureState = this.state;
      // Slot order must match the array built in the listener's onClick.
      RedPacketSuccessBottomTabViewDialog$LeftBtnListener.onClickBody((RedPacketSuccessBottomTabViewDialog$LeftBtnListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
      return null;
   }
}
