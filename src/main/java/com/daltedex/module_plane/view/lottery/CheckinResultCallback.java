/*
 * Receives the check-in request's result. Only on success, and while the view still has a pending
 * day cell, it grants that cell's reward through the view and then notifies the optional success
 * listener.
 */
package com.daltedex.module_plane.view.lottery;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_plane.util.CheckInUtil;

class CheckinResultCallback implements CheckInUtil.IOnCheckInResult {
    final CheckinClickListener listener;

    CheckinResultCallback(CheckinClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(boolean success) {
        TLog.i("checkin", "checkin result: " + success);
        if (success&&listener.checkinView.waitToCheckItem != null) {//已经领取了之前的不处理
            listener.checkinView.onCheckInResponse();

            if (listener.checkinView.mIOnCheckInSuccess != null) {
                listener.checkinView.mIOnCheckInSuccess.onSuccess();
            }
        }
    }
}
