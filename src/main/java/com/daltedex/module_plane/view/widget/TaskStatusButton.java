/*
 * Shows one task's status on a tappable button and reports taps to a listener. bind works out the
 * status from the task's progress, target and claimed flag, then shows one of three panels and
 * sets colours and backgrounds by task type, daily or challenge. The reward panel shows a coin or
 * diamond icon with an amount, and a tap anywhere on the view passes the last bound task and
 * status to OnBtnClick.
 */
package com.daltedex.module_plane.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.model.TaskBean;
import com.daltedex.plane_module.R;

public class TaskStatusButton extends FrameLayout implements View.OnClickListener {
    /**
     * Status codes worked out in getStatus and passed unchanged to OnBtnClick.
     */
    public static final int STATUS_UNFINISHED = 4096; // 去完成，未完成
    public static final int STATUS_CLAIMABLE = 4112; // 可领取，完成未领取
    public static final int STATUS_CLAIMED = 4113; // 已领取
    /**
     * mBean and mStatus hold what was last given to bind; before any bind, a tap reports null and
     * 0.
     */
    private TaskBean mBean;
    private int mStatus;

    private View mVRoot;
    private View mRewardPanel;
    private View mClaimedPanel;
    private View mUnfinishedPanel;

    private ImageView ivIcon;
    private TextView tvText;
    private HanRoundedTextView mTvBtn;

    private OnBtnClick mOnBtnClick;

    public void setOnBtnClick(OnBtnClick onBtnClick) {
        this.mOnBtnClick = onBtnClick;
    }

    public TaskStatusButton(@NonNull Context context) {
        super(context);
        initView();
    }

    public TaskStatusButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TaskStatusButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Progress below target means unfinished; otherwise the claimed flag decides between claimable
     * and claimed. Example: progress 3, target 5 gives STATUS_UNFINISHED; progress 5, target 5,
     * not claimed gives STATUS_CLAIMABLE.
     */
    private int getStatus(TaskBean bean) {
        int status = 0;
        if (bean.getProgress() < bean.getTarget()) {
            status = STATUS_UNFINISHED;
        } else if (!bean.isGotten()) {
            status = STATUS_CLAIMABLE;
        } else {
            status = STATUS_CLAIMED;
        }
        return status;
    }

    private void initView() {
        inflate(getContext(), R.layout.view_task_status_button, this);
        mVRoot = findViewById(R.id.fl);
        mRewardPanel = findViewById(R.id.ll_1);
        mClaimedPanel = findViewById(R.id.ll_2);
        mUnfinishedPanel = findViewById(R.id.ll_3);
        ivIcon = findViewById(R.id.iv_icon);
        tvText = findViewById(R.id.tv_text);
        mTvBtn = findViewById(R.id.tv_btn);

        // The click listener is set on the whole view, so a tap anywhere on it fires onClick, not
        // just a tap on mTvBtn.
        this.setOnClickListener(this);
    }

    /**
     * For coins, the reward number is turned into a CoinValue and its value is cast to int, so any
     * fractional part is dropped before the unit is appended; other reward types show the raw
     * number with a diamond icon.
     */
    private void setIconText(int rewardType, int rewardContent) {
        if (rewardType == TaskBean.RT_COIN) {
            ivIcon.setImageResource(R.drawable.coin_produce_icon);
            CoinValue coinValue = new CoinValue(String.valueOf(rewardContent));
            tvText.setText("x" + (int) coinValue.getValue() + coinValue.getUnit());
        } else {
            ivIcon.setImageResource(R.drawable.icon_diamond);
            tvText.setText("x" + rewardContent);
        }
    }

    /**
     * Hides all three panels before showing v, so exactly one panel is visible when v is one of
     * them.
     */
    private void setVisible(View v) {
        mRewardPanel.setVisibility(View.GONE);
        mClaimedPanel.setVisibility(View.GONE);
        mUnfinishedPanel.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Each branch resets the backgrounds the other branches set, since a reused view can be bound
     * to tasks in different states. A task of any other type leaves the views as they were.
     */
    public void bind(TaskBean bean) {
        int status = getStatus(bean);
        mBean = bean;
        mStatus = status;
        if (bean.getType() == TaskBean.TYPE_TASK_DAILY) {
            if (status == STATUS_UNFINISHED) {
                //未完成
                setVisible(mRewardPanel);
                setIconText(bean.getRewardType(), bean.getRewardContent());
                mTvBtn.setBackgroundResource(R.drawable.bg_task_status_btn_0);
                mTvBtn.setTextColor(Color.parseColor("#5A7154"));
                mVRoot.setBackgroundResource(0);
            } else if (status == STATUS_CLAIMABLE) {
                //可领取
                setVisible(mRewardPanel);
                setIconText(bean.getRewardType(), bean.getRewardContent());
                mTvBtn.setBackgroundResource(R.drawable.bg_task_status_btn_1);
                mTvBtn.setTextColor(Color.parseColor("#AC5804"));
                mVRoot.setBackgroundResource(0);
            } else if (status == STATUS_CLAIMED) {
                //已领取
                setVisible(mClaimedPanel);
                mVRoot.setBackgroundResource(R.drawable.task_received_icon);
            }
        } else if (bean.getType() == TaskBean.TYPE_TASK_CHALLENGE) {
            // An unfinished challenge task shows mUnfinishedPanel, with the claim background on the
            // root instead of on the button.
            if (status == STATUS_UNFINISHED) {
                //未完成
                setVisible(mUnfinishedPanel);
                mVRoot.setBackgroundResource(R.drawable.bg_task_status_btn_1);
            } else if (status == STATUS_CLAIMABLE) {
                //可领取
                setVisible(mRewardPanel);
                setIconText(bean.getRewardType(), bean.getRewardContent());
                mTvBtn.setBackgroundResource(R.drawable.bg_task_status_btn_1);
                mTvBtn.setTextColor(Color.parseColor("#AC5804"));
                mVRoot.setBackgroundResource(0);
            } else if (status == STATUS_CLAIMED) {
                //已领取
                setVisible(mClaimedPanel);
                mTvBtn.setBackgroundResource(R.drawable.task_received_icon);
                mVRoot.setBackgroundResource(0);
            }
        }
    }

    /**
     * Reports the task and status taken at bind time, not worked out again at tap time.
     */
    @Override
    public void onClick(View v) {
        if (mOnBtnClick != null) {
            mOnBtnClick.onStatusBtnClick(mBean, mStatus);
        }
    }

    /**
     * Receives the bound task and one of the status constants when the view is tapped.
     */
    public interface OnBtnClick {
        void onStatusBtnClick(TaskBean bean, int status);
    }
}
