/*
 * Shows the count of check-in days from CheckInUtil and lets the user check in, go on, or close.
 * The caller hears each of these through OnActionListener. A check-in goes through
 * CheckInUtil.checkIn; its callback redraws the count on success and re-enables the button on
 * failure. Back and outside taps cannot close the dialog, so the action and close buttons are its
 * own ways out.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.CheckInInfo;
import com.daltedex.module_plane.util.CheckInUtil;
import com.daltedex.plane_module.R;

/**
 * Daily check-in of the lottery. The check-in button records today through CheckInUtil and
 * reports the result (the caller gives the reward); the dialog stays open until the action
 * button (on to the lottery) or the close button is pressed.
 */
public class SignDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Null until setmOnActionListner is called; each callback is skipped while it is null.
     */
    private OnActionListener mOnActionListener;
    private TextView mDaysText;
    private TextView mSignBtn;

    public SignDialog(Context context) {
        super(context);
        init();
    }

    public void setmOnActionListner(OnActionListener listener) {
        mOnActionListener = listener;
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mDaysText = view.findViewById(R.id.tv_sign_days);
        mSignBtn = view.findViewById(R.id.btn_sign);
        mSignBtn.setOnClickListener(this);
        view.findViewById(R.id.btn_action).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // Shows the starting count; it is drawn again after each successful check-in.
        showDays();
        // Recorded at construction, before show() is called.
        StatRecorder.recordEvent("plane_lottery", StatConst.KEY_LOTTERY_SIGN_DIALOG_SHOW);
    }

    private void showDays() {
        CheckInInfo info = CheckInUtil.getCheckInInfo();
        // The count is the size of the check-in list; missing info or a missing list shows 0.
        int days = info == null || info.getcheckin_info() == null ? 0 : info.getcheckin_info().size();
        mDaysText.setText(String.format("已签到%d天", days));
    }

    @Override
    public void onClick(View v) {
        SoundManager.getSoundManager().playClick();
        if (v.getId() == R.id.btn_sign) {
            // One request at a time; a failed check-in can be tried again.
            mSignBtn.setEnabled(false);
            CheckInUtil.checkIn(new CheckInUtil.IOnCheckInResult() {
                @Override
                public void onResponse(boolean success) {
                    if (success) {
                        showDays();
                        // The button stays disabled after a success, so this dialog cannot check
                        // in twice.
                        mSignBtn.setText("已签到");
                    } else {
                        mSignBtn.setEnabled(true);
                    }
                    // The listener hears both outcomes, while the dialog is still open.
                    if (mOnActionListener != null) {
                        mOnActionListener.onCheckInResult(success);
                    }
                }
            });
        } else if (v.getId() == R.id.btn_action) {
            // Dismisses before telling the listener, so the caller's next screen opens over a
            // closed dialog.
            dismiss();
            if (mOnActionListener != null) {
                mOnActionListener.onActionClick();
            }
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
            if (mOnActionListener != null) {
                mOnActionListener.onCloseClick();
            }
        }
    }

    /**
     * One callback per button. onCheckInResult fires without closing the dialog; the other two
     * fire after dismiss.
     */
    public interface OnActionListener {
        void onActionClick();

        void onCheckInResult(boolean result);

        void onCloseClick();
    }
}
