package com.daltedex.module_plane.dialog;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.model.ActionResult;

import rx.functions.Action1;

/**
 * The 3 diamonds of DoubleEarningDialog$2 were paid: two more hours and the dialog closes;
 * too few diamonds: a toast and the dialog stays.
 */
class DoubleEarningDialog$2$1 implements Action1<ActionResult> {
    final DoubleEarningDialog$2 listener;

    DoubleEarningDialog$2$1(DoubleEarningDialog$2 listener) {
        this.listener = listener;
    }

    @Override
    public void call(ActionResult actionResult) {
        if (actionResult == ActionResult.SUCCESS) {
            listener.dialog.addTimeAndDismiss();
        } else {
            ToastUtil.showMessage(BaseUtil.getAppContext(), "您的钻石不够啦");
        }
    }
}
