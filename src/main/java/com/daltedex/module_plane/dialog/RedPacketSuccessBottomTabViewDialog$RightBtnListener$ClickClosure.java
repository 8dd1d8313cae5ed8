package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the right-button listener, view and join point so the tracer can run its click body.
 */
public class RedPacketSuccessBottomTabViewDialog$RightBtnListener$ClickClosure extends AroundClosure {
   public RedPacketSuccessBottomTabViewDialog$RightBtnListener$ClickClosure(Object[] passedInputs) {
      super(passedInputs);
   }

   @Override
   public Object run(Object[] args) {
      Object[] closureState = this.state;
      // Slot order must match the array built in the listener's onClick.
      RedPacketSuccessBottomTabViewDialog$RightBtnListener.onClickBody((RedPacketSuccessBottomTabViewDialog$RightBtnListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
      return null;
   }
}
