/*
 * Builds a non-cancelable dialog from the given plane, showing its icon, level, name and a fixed
 * base reward, and creates a rewarded-ad presenter with this dialog as its listener. Taking the
 * reward adds the base diamonds at once and dismisses. The double button only asks the presenter
 * for a video; the grant then arrives through onVideoComplete or onAdClose, which share the
 * mAdGiftGot flag so that the doubled amount is added once. Every way out goes through dismiss,
 * which also calls the presenter's onDestroy.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.Plane;
import com.daltedex.module_plane.util.PlaneIconUtil;
import com.daltedex.plane_module.R;

/**
 * Shows the plane level just reached and its diamond reward: taken as it is, or doubled by a
 * rewarded video. Close gives nothing.
 */
public class UnlockPlaneDialog extends BaseDialog implements IRwardAdListener {

    /**
     * Base reward; the doubled paths add DIAMOND * 2, which is 6.
     */
    private static final int DIAMOND = 3;

    private final Plane mPlane;
    private RewardAdPresenter mAdPresenter;
    /**
     * Set once the finished video has paid; it is never cleared, as each dialog serves one reward.
     */
    private boolean mAdGiftGot;

    public UnlockPlaneDialog(Context context, Plane plane) {
        super(context);
        mPlane = plane;
        init();
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_unlock_plane, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The cast means the dialog must be built with an Activity context, or construction fails
        // with a ClassCastException.
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.UNLOCK_PLANE_TU, this);
        ((ImageView) view.findViewById(R.id.iv_plane)).setImageResource(PlaneIconUtil.getPlaneIconByLevel(mPlane.level));
        ((TextView) view.findViewById(R.id.tv_plane_name)).setText(String.format("Lv.%d %s", mPlane.level, mPlane.name));
        ((TextView) view.findViewById(R.id.text_diamond_num)).setText("+" + DIAMOND);
        view.findViewById(R.id.get_reward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                StatRecorder.record("path_home_page", StatConst.CLICK_UNLOCK_PLANE_GET_DIMOND, 1);
                DiamondManager.getInst().addDiamond(DIAMOND);
                dismiss();
            }
        });
        view.findViewById(R.id.double_reward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                StatRecorder.record("path_home_page", StatConst.CLICK_UNLOCK_PLANE_GET_DOUBLE_DIMOND, 1);
                // The dialog stays open while the ad loads and plays; nothing is granted on this
                // tap.
                mAdPresenter.fetchIfNeeded();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                StatRecorder.record("path_home_page", StatConst.CLOSE_UNLOCK_PLANE_DIALOG, 1);
                dismiss();
            }
        });
        // Recorded once per dialog, since init runs only from the constructor.
        StatRecorder.record("path_home_page", StatConst.SHOW_UNLOCK_PLANE_GET_DIMOND, 1);
    }

    @Override
    public void dismiss() {
        // Runs after the base dismiss so the presenter is stopped on every exit, including the
        // dismiss at the end of onAdClose.
        super.dismiss();
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    /**
     * A finished video doubles the reward; closing the ad before that doubles it too (as the other
     * video dialogs do), but only once.
     */
    @Override
    public void onVideoComplete() {
        DiamondManager.getInst().addDiamond(DIAMOND * 2);
        mAdGiftGot = true;
    }

    @Override
    public void onAdClose() {
        // After a completed video the flag is set and this adds nothing, so the total stays 6;
        // closing early adds the 6 here instead.
        if (!mAdGiftGot) {
            DiamondManager.getInst().addDiamond(DIAMOND * 2);
        }
        dismiss();
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
