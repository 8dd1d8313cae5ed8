/*
 * Shows a full-screen dialog that cannot be cancelled. It credits diamonds as soon as it is built
 * and offers a rewarded video for a second grant. init inflates the layout and credits dimond
 * diamonds through DiamondManager. It wires the close and claim buttons to dismiss, and wires the
 * double button to RewardAdPresenter, which reports ad events back to this dialog as
 * IRwardAdListener. The ad callbacks share the isAddDiamond and mAdGiftGot flags to decide whether
 * the ad grant has happened and whether to dismiss. dismiss also destroys the presenter.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.manager.DialogManager;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.plane_module.R;

import rx.functions.Action1;

public class DiamondGiftDialog extends BaseDialog implements IRwardAdListener {

    /**
     * Compared with a remote-config threshold in checkToShowFullAd.
     */
    private int level;

    private LottieAnimationView imageUpgrade;
    private ImageView doubleRewardBtn;
    private TextView getRewardBtn;
    /**
     * Diamonds credited per grant, fixed to 3 by the constructor, so opening the dialog and then
     * watching the ad gives 3 + 3.
     */
    private int dimond;
    /**
     * Set only by the ad-path grant callbacks when addDiamond reports SUCCESS; onAdClose reads it
     * to choose between dismissing and showing a toast.
     */
    private boolean isAddDiamond = false;
    private CloseAdListener mCloseAdListener;
    /**
     * Becomes true once onVideoComplete has run, so onAdClose skips its own grant for that ad.
     */
    private boolean mAdGiftGot;
    RewardAdPresenter mAdPresenter;

    /**
     * init runs inside the constructor, so the stat event, the sound and the first grant all
     * happen at construction, before show is called.
     */
    public DiamondGiftDialog(Context context, int level) {
        super(context);
        this.level = level;
        this.dimond = 3;
        init();
    }

    /**
     * Returns false whenever DialogManager has another dialog waiting. Otherwise it returns true
     * only at or above the threshold: level 5 with threshold 5 gives true, level 4 gives false.
     */
    private boolean checkToShowFullAd() {
        boolean hasDialogWaiting = DialogManager.getInstance().hasDialogWaiting();
        if (hasDialogWaiting) {
            return false;
        }
        int userLevelUpUserLevel = Controller.getIntResult("plane_userlevelup_userlevel");

        if (this.level >= userLevelUpUserLevel) {
            return true;
        }
        return false;
    }

    /**
     * Every button and ad path closes the dialog through here, so the presenter is released
     * together with the dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    @Override
    protected void init() {
        StatRecorder.recordEvent("path_home_page", "event_diamond_dialog_show");
        SoundManager.getSoundManager().playUpgrade();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_diamond_gift, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are disabled, so only the buttons or the ad outcome can
        // close the dialog.
        setCancelable(false);
        // The cast needs an Activity context; any other Context type throws ClassCastException
        // here.
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.TU_DIAMOND_GIFT_2, this);
        mCloseAdListener = new CloseAdListener();

        getRewardBtn = contentView.findViewById(R.id.get_reward_btn);
        doubleRewardBtn = contentView.findViewById(R.id.double_reward_btn);

        // The base grant happens without any button press. Errors are swallowed, and the sound
        // plays only on SUCCESS.
        DiamondManager.getInst().addDiamond(dimond)
                .subscribe(new Action1<ActionResult>() {
                    @Override
                    public void call(ActionResult actionResult) {
                        if (actionResult == ActionResult.SUCCESS) {
                            SoundManager.getSoundManager().playDiamondGot();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        // The close and claim buttons act the same way and log the same stat event.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                dismiss();
                StatRecorder.recordEvent("path_home_page", "event_diamond_dialog_3_btn");
            }
        });

        getRewardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                dismiss();
                StatRecorder.recordEvent("path_home_page", "event_diamond_dialog_3_btn");
            }
        });
        doubleRewardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getSoundManager().playClick();
                // Only starts the ad flow; diamonds are credited later from this dialog's listener
                // callbacks.
                mAdPresenter.fetchIfNeeded();
                StatRecorder.recordEvent("path_home_page", "event_diamond_dialog_6_btn");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centred, full-size window with the background dimmed to 0.8.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setDimAmount(0.8f);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    /**
     * Credits diamonds here only when the video did not complete. It then either dismisses or
     * leaves the dialog open with a retry toast.
     */
    @Override
    public void onAdClose() {
        if (!mAdGiftGot) {
            DiamondManager.getInst().addDiamond(dimond)
                    .subscribe(new Action1<ActionResult>() {
                        @Override
                        public void call(ActionResult actionResult) {
                            if (actionResult == ActionResult.SUCCESS) {
                                isAddDiamond = true;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
        // The flag is read right after subscribing, so dismissal depends on it already being true
        // here, set either by the subscription above when it emits synchronously or earlier by
        // onVideoComplete.
        if (isAddDiamond) {
            dismiss();
        } else {
            ToastUtil.showMessage(mContext, "领取失败！请重新尝试");
        }

    }

    /**
     * Credits dimond for the watched video and sets mAdGiftGot whatever the grant's result, so the
     * later onAdClose does not grant again.
     */
    @Override
    public void onVideoComplete() {
        DiamondManager.getInst().addDiamond(dimond)
                .subscribe(new Action1<ActionResult>() {
                    @Override
                    public void call(ActionResult actionResult) {
                        if (actionResult == ActionResult.SUCCESS) {
                            isAddDiamond = true;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mAdGiftGot = true;
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onSkippedVideo() {

    }

    /**
     * An alternative listener that only dismisses the dialog when an ad closes or fails; it
     * ignores all other events.
     */
    private class CloseAdListener implements IRwardAdListener {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {
            dismiss();
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {
            dismiss();
        }

        @Override
        public void onSkippedVideo() {

        }
    }
}
