/*
 * A dialog with two buttons: go records a stat, dismisses and opens LotteryActivity, and close
 * records a stat and dismisses.
 */
package com.daltedex.module_plane.lottery;

import android.content.Context;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.dialog.BaseDialog;
import com.daltedex.plane_module.R;

/**
 * Invites the player to the lottery page.
 */
public class LotteryAccessDialog extends BaseDialog {

    public LotteryAccessDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_lottery_access);
        // An outside tap does not close it.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_go_lottery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record("plane_lottery", "lottery_dialog_go_clk", 1);
                // Dismissed first; mContext, kept by BaseDialog, is still used afterwards to start
                // the lottery page.
                dismiss();
                LotteryActivity.start(mContext);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record("plane_lottery", "lottery_dialog_close_clk", 1);
                dismiss();
            }
        });
    }
}
