/*
 * Shows a full-screen, non-cancelable level-up dialog that grants diamonds as soon as it is built
 * and offers a rewarded video that grants them a second time. The constructor fixes the level and
 * the diamond amount, then init builds the views, hides the tarmac hint when it no longer applies,
 * credits the first grant and wires the buttons. The double-reward button starts the ad through
 * RewardAdPresenter, whose callbacks come back to onVideoComplete and onAdClose. The fields
 * mAdGiftGot and isAddDiamond carry state between those two callbacks, and dismiss releases the
 * presenter.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.manager.DialogManager;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.DialogModel;
import com.daltedex.plane_module.R;

import rx.functions.Action1;

public class UpgradeDialog extends BaseDialog implements IRwardAdListener {
    private ImageView doubleRewardBtn;
    private TextView getRewardBtn;
    private int level;


    private TextView textDiamondNum;
    private TextView textTarmacNum;
    private TextView textUpgrade;
    private ImageView mIvTarmac;
    private TextView mTextTips;

    private int dimond;

    private boolean isAddDiamond = false;

    private RewardAdPresenter mAdPresenter;

    public UpgradeDialog(Context context, int level) {
        super(context);
        this.level = level;
        // Levels above 9 earn 3 diamonds and lower levels 1, e.g. level 10 gives 3 and level 9
        // gives 1; the same amount is used for every grant in this dialog.
        this.dimond = level > 9 ? 3 : 1;
        init();

    }

    /**
     * Returns false while DialogManager has a dialog waiting; otherwise returns true when the
     * level reaches the integer Controller gives for the key, e.g. a threshold of 5 allows level 7
     * but not level 4.
     */
    private boolean checkToShowFullAd() {
        boolean isAdDialogShowing = DialogManager.getInstance().hasDialogWaiting();
        if (isAdDialogShowing) {
            return false;
        }
        boolean allowShow = false;
        int switDuration = Controller.getIntResult("plane_userlevelup_userlevel");
        if (level >= switDuration) {
            allowShow = true;
        }
        return allowShow;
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
        StatRecorder.record("path_home_page", "show_upgrde_dialog", "1");
        SoundManager.getSoundManager().playUpgrade();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_upgrade_new, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        getRewardBtn = view.findViewById(R.id.get_reward_btn);
        doubleRewardBtn = view.findViewById(R.id.double_reward_btn);
        textUpgrade = view.findViewById(R.id.text_upgrade);
        textTarmacNum = view.findViewById(R.id.text_tarmac_num);
        mIvTarmac = view.findViewById(R.id.iv_tarmac);
        textDiamondNum = view.findViewById(R.id.text_diamond_num);
        mTextTips = view.findViewById(R.id.text_tips);

        textUpgrade.setText("" + level);
        textDiamondNum.setText("+" + dimond);

        // Up to level 13 the tarmac hint is hidden only when the previous level's video was
        // already watched; level 1 has no previous level, so it always keeps the hint. From level
        // 14 on, the hint is always hidden.
        if (level <= 13) {
            int prevLevel = level - 1;
            //上一级已经看过视频则不显示
            if (prevLevel > 0 && AirportManager.getInstance().isWachtedVideoByLevel(prevLevel)) {
                textTarmacNum.setVisibility(View.GONE);
                mIvTarmac.setVisibility(View.GONE);
                mTextTips.setVisibility(View.GONE);
            }
        } else {//大于等于 14级不显示
            textTarmacNum.setVisibility(View.GONE);
            mIvTarmac.setVisibility(View.GONE);
            mTextTips.setVisibility(View.GONE);
        }

        // This first grant happens when the dialog is constructed, not on a tap; the sound plays
        // only on SUCCESS, and errors are swallowed without feedback.
        DiamondManager.getInst().addDiamond(dimond).subscribe(new Action1<ActionResult>() {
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

        // The close icon dismisses without any second grant, though it logs the same stat event as
        // the double-reward button.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                dismiss();
                StatRecorder.record("path_home_page", "click_upgrade_get_award", "1");
            }
        });
        // Only the double-reward button stays visible: it plays the level-up video, whose
        // callbacks below grant the diamonds again and close the dialog.
        getRewardBtn.setVisibility(View.GONE);
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.UPGRADE_TU, this);
        doubleRewardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                mAdPresenter.fetchIfNeeded();
                StatRecorder.record("path_home_page", "click_upgrade_get_award", "1");
            }
        });

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {

    }

    /**
     * Set by onVideoComplete so that onAdClose skips its own grant and dialog enqueue when the
     * video has already paid out.
     */
    private boolean mAdGiftGot;

    @Override
    public void onAdClose() {
        // When the ad closes without a completion callback first, this path makes the same grant
        // and enqueue that onVideoComplete would have made.
        if (!mAdGiftGot) {
            DiamondManager.getInst().addDiamond(dimond).subscribe(new Action1<ActionResult>() {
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
            DialogManager.getInstance().addDialogFirst(DialogModel.createDialogModel(mContext, 3, ""));
        }
        // isAddDiamond is read right after subscribing, so it is true only if a SUCCESS result has
        // already been delivered by now; otherwise the failure toast shows and the dialog stays
        // open.
        if (isAddDiamond) {
            dismiss();
        } else {
            ToastUtil.showMessage(mContext, "领取失败！请重新尝试");
        }
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {
        // This is the second grant of the same amount, on top of the one made in init;
        // isAddDiamond records its success for onAdClose.
        DiamondManager.getInst().addDiamond(dimond).subscribe(new Action1<ActionResult>() {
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
        // A dialog model of type 3 goes to the front of the DialogManager queue, ahead of dialogs
        // already waiting.
        DialogManager.getInstance().addDialogFirst(DialogModel.createDialogModel(mContext, 3, ""));
        mAdGiftGot = true;
    }

    /**
     * Listener that only closes the dialog when an ad is closed or fails to play; its other
     * callbacks do nothing.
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
        public void onVideoError() {
            dismiss();
        }

        @Override
        public void onSkippedVideo() {

        }

        @Override
        public void onVideoComplete() {

        }
    }

    /**
     * Dialog calls this on its first show, after the constructor's init has already set the
     * content view; it centres the window, stretches it to match the parent in both directions and
     * dims what lies behind to 80%.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setDimAmount(0.8f);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT ; //设置高度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT ; //设置宽度
        window.setAttributes(lp);
    }
}
