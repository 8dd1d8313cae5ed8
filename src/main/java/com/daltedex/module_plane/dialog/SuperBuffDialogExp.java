/*
 * Offers the buff for mTime seconds in two ways and passes the granted time to
 * OnAirdropBoxListener.onReceiveSuperBuff. The video path goes through a RewardAdPresenter whose
 * anonymous listener remembers whether the video completed and grants the buff on close only if it
 * did. The diamond path spends 10 diamonds and grants on SUCCESS. Both paths that grant then
 * dismiss; dismiss releases the presenter and reports onLotteryWindowClose(true). onCreate
 * stretches the window to fill the screen.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.listener.OnAirdropBoxListener;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.plane_module.R;

import rx.functions.Action1;

/**
 * The super buff of the airdrop box (five-times earnings for a time), the twin of
 * PlaneGiftDialogExp: twice the time for a rewarded video, the time itself for 10 diamonds.
 * Every dismiss tells the listener that the window closed.
 */
public class SuperBuffDialogExp extends BaseDialog implements View.OnClickListener {

    /**
     * May be null; every use checks it first.
     */
    private final OnAirdropBoxListener mOnAirdropBoxListener;
    /** Seconds of five-times earnings. */
    private final int mTime;
    private RewardAdPresenter mAdPresenter;

    public SuperBuffDialogExp(Context context, OnAirdropBoxListener onAirdropBoxListener, int time) {
        super(context);
        mOnAirdropBoxListener = onAirdropBoxListener;
        mTime = time;
        init();
        // Recorded at construction, after init has built the views.
        StatRecorder.record("path_home_page", StatConst.SHOW_SUPER_BUFF_DIALOG, 1);
    }

    @Override
    protected void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_super_buff_exp, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside tap closes it; the buttons and the grants do.
        setCancelable(false);
        ((ImageView) contentView.findViewById(R.id.title)).setImageResource(R.drawable.super_buff_title);
        ((ImageView) contentView.findViewById(R.id.iv_image)).setImageResource(R.drawable.super_buff_pic);
        ((TextView) contentView.findViewById(R.id.tv_detail)).setText(String.format("%d秒内收益提升5倍", mTime));
        TextView normalBtn = contentView.findViewById(R.id.tv_normal_btn);
        // Underlines the diamond option's text so it reads as a link.
        normalBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        normalBtn.setOnClickListener(this);
        contentView.findViewById(R.id.iv_double).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        mAdPresenter = new RewardAdPresenter((Activity) mContext, AdConstants.TU_SUPER_BUFF, new IRwardAdListener() {
            // Set by onVideoComplete. A video closed before completing grants nothing and leaves
            // the dialog open.
            private boolean mVideoComplete;

            @Override
            public void onAdClose() {
                if (!mVideoComplete) {
                    return;
                }
                if (mOnAirdropBoxListener != null) {
                    // The video path doubles the time: mTime 30 grants 60 seconds.
                    mOnAirdropBoxListener.onReceiveSuperBuff(mTime * 2);
                }
                // Closing here also runs dismiss's release of this same presenter and its close
                // report.
                dismiss();
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onVideoComplete() {
                mVideoComplete = true;
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_double) {
            StatRecorder.record("path_home_page", StatConst.CLICK_BUY_SUPER_BUFF_BY_AD, 1);
            // Hands the video to the presenter; the grant comes only through onAdClose.
            mAdPresenter.fetchIfNeeded();
        } else if (v.getId() == R.id.iv_close) {
            StatRecorder.record("path_home_page", StatConst.CLICK_SUPER_BUFF_DIALOG_CLOSE, 1);
            dismiss();
        } else if (v.getId() == R.id.tv_normal_btn) {
            StatRecorder.record("path_home_page", StatConst.CLICK_BUY_SUPER_BUFF_BY_DIAMOND, 1);
            // The price is a fixed 10 diamonds, whatever mTime is.
            DiamondManager.getInst().useDiamond(10L).subscribe(new Action1<ActionResult>() {
                @Override
                public void call(ActionResult actionResult) {
                    if (actionResult == ActionResult.SUCCESS) {
                        if (mOnAirdropBoxListener != null) {
                            mOnAirdropBoxListener.onReceiveSuperBuff(mTime);
                        }
                        dismiss();
                    } else {
                        // On failure the dialog stays open, so the video or the close button can
                        // still be used.
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "您的钻石不够啦");
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
        if (mOnAirdropBoxListener != null) {
            // Reported on every dismiss, after a grant or from the close button alike, and always
            // with true.
            mOnAirdropBoxListener.onLotteryWindowClose(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate: the window is centered and matches the parent both ways, so
        // the layout fills the screen.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
