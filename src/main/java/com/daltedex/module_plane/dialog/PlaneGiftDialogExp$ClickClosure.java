package com.daltedex.module_plane.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries the dialog, clicked view and join point so the tracer can call onClickBody later.
 */
public class PlaneGiftDialogExp$ClickClosure extends AroundClosure {
   public PlaneGiftDialogExp$ClickClosure(Object[] passedInputs) {
      super(passedInputs);
   }

   @Override
   public Object run(Object[] args) {
      Object[] closureState = this.state;
      // Slot order must match the array built in onClick: dialog, view, join point.
      PlaneGiftDialogExp.onClickBody((PlaneGiftDialogExp)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
      return null;
   }
}
