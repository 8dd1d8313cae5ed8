/*
 * Shows a non-cancelable prompt that offers a rewarded video to unlock a tarmac, records stats for
 * display, taps and closing, and reports a watched video to AirportManager. The unlock button asks
 * the RewardAdPresenter to fetch and play the ad, and its callbacks come back to this dialog.
 * onVideoComplete, or onAdClose when no completion came first, credits the stand video; onAdClose
 * then closes the dialog. dismiss also releases the presenter, so the close icon and the ad-close
 * path both free it.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.plane_module.R;

public class UnlockTarmacDialog extends BaseDialog implements IRwardAdListener {
    private LottieAnimationView lottieAnimationView;
    RewardAdPresenter mAdPresenter;
    private ImageView mCloseIv;
    private ImageView unlockBtn;
    private TextView unlockTarmacTips;

    public UnlockTarmacDialog(Context context) {
        super(context);
        // The display stat is recorded before init runs, so it is counted even if building the
        // layout fails.
        StatRecorder.record("path_home_page", "show_dialog_tarmac", "1");
        init();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }

    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_unlock_tarmac, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The cast means the dialog must be built from an Activity context; any other Context
        // throws ClassCastException here.
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.UNLOCK_TARMAC_TU, this);
        unlockBtn = view.findViewById(R.id.unlock_btn);
        mCloseIv = view.findViewById(R.id.close);
        unlockTarmacTips = view.findViewById(R.id.unlock_tarmac_tips);
        unlockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                mAdPresenter.fetchIfNeeded();
                StatRecorder.record("path_home_page", "click_watch_tarmac_ad", "1");
            }
        });

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                dismiss();
                StatRecorder.record("path_home_page", "close_tarmac_dialog", "1");
            }
        });
    }


    /**
     * Set once onVideoComplete has run, so the onAdClose that follows does not credit the stand
     * video a second time.
     */
    private boolean mAdGiftGot;

    @Override
    public void onAdClose() {
        // 从解锁tarmac按钮解锁的看广告关闭后
        if (!mAdGiftGot && AirportManager.getInstance().canWatchedVideo()) {
            AirportManager.getInstance().onStandVideoWatched();
        }
        // Closing the ad closes the dialog whether or not the video was credited.
        dismiss();
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onVideoComplete() {
        // 从解锁tarmac按钮解锁的看广告看完后
        if (AirportManager.getInstance().canWatchedVideo()) {
            AirportManager.getInstance().onStandVideoWatched();
        }
        mAdGiftGot = true;
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {

    }
}
