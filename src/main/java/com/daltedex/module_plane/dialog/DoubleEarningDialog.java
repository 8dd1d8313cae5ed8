package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.manager.DoubleEarningManager;
import com.daltedex.plane_module.R;

/**
 * Two more hours of double earnings, for a rewarded video ($1) or 3 diamonds ($2); $3 closes. The
 * same job as DoubleEarningDialogExp, which the home page opens.
 */
public class DoubleEarningDialog extends BaseDialog implements IRwardAdListener {

    static final int ADD_SECONDS = 2 * 60 * 60;

    RewardAdPresenter mAdPresenter;
    private TextView mTextTime;

    public DoubleEarningDialog(Context context) {
        super(context);
        StatRecorder.record("path_home_page", "key_dialog_double_earn_display", 1);
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_double_earning, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.DOUBLE_EARN_TU, this);
        mTextTime = view.findViewById(R.id.text_time);
        showLeftTime();
        view.findViewById(R.id.free_btn).setOnClickListener(new DoubleEarningDialog$1(this));
        view.findViewById(R.id.diamond_btn).setOnClickListener(new DoubleEarningDialog$2(this));
        view.findViewById(R.id.close).setOnClickListener(new DoubleEarningDialog$3(this));
    }

    final void showLeftTime() {
        int left = DoubleEarningManager.getInstance().getLeftTime();
        mTextTime.setText(String.format("%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60));
    }

    /**
     * Adds the two hours and closes: after the diamonds were paid ($2$1) or the video was closed.
     */
    final void addTimeAndDismiss() {
        DoubleEarningManager.getInstance().addTime(ADD_SECONDS);
        showLeftTime();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    @Override
    public void onAdClose() {
        addTimeAndDismiss();
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
