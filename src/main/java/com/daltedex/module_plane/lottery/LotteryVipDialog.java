/*
 * Offers two ways to spend a lottery draw and reports the choice. Each choice button logs a stat
 * event under "plane_lottery", closes the dialog, then calls the listener; the close icon only
 * closes, so the listener hears nothing.
 */
package com.daltedex.module_plane.lottery;

import android.content.Context;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.dialog.BaseDialog;
import com.daltedex.plane_module.R;

/**
 * Asks how to spend a draw: a normal draw, or a VIP draw that first plays a video.
 */
public class LotteryVipDialog extends BaseDialog {

    /**
     * With no listener set, the buttons still log and close.
     */
    public interface OnLotteryClickListener {
        void onLotteryNormal();

        void onLotteryVip();
    }

    private OnLotteryClickListener mListener;

    public LotteryVipDialog(Context context) {
        super(context);
        init();
    }

    public void setOnLotteryClickListener(OnLotteryClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_lottery_vip);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_lottery_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record("plane_lottery", "lottery_vip_dialog_normal", 1);
                // Closing comes before the listener call, so the listener runs with this dialog
                // already dismissed.
                dismiss();
                if (mListener != null) {
                    mListener.onLotteryNormal();
                }
            }
        });
        findViewById(R.id.btn_lottery_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record("plane_lottery", "lottery_vip_dialog_vip", 1);
                dismiss();
                if (mListener != null) {
                    mListener.onLotteryVip();
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
