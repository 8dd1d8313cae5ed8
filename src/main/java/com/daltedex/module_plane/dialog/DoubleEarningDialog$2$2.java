package com.daltedex.module_plane.dialog;

import com.daltedex.base.tplog.TLog;

import rx.functions.Action1;

/**
 * Paying the diamonds of DoubleEarningDialog$2 failed: logged, the dialog stays.
 */
class DoubleEarningDialog$2$2 implements Action1<Throwable> {
    final DoubleEarningDialog$2 listener;

    DoubleEarningDialog$2$2(DoubleEarningDialog$2 listener) {
        this.listener = listener;
    }

    @Override
    public void call(Throwable throwable) {
        TLog.e("DoubleEarningDialog", "useDiamond: " + throwable);
    }
}
