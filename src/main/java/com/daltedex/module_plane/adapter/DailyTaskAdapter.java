/*
 * Lists task beans as rows: each bind fills in the icon, the title and the capped progress, then
 * hands the bean to a TaskStatusButton whose clicks come back to this adapter. A click in the
 * claimable state plays a sound, records a stat and asks TaskManager to mark the task gotten. Only
 * an OK result sets the bean's gotten flag, credits diamonds or coins and redraws that row; any
 * other code shows a toast. The adapter keeps the caller's list itself, so later changes to it
 * appear on the next bind.
 */
package com.daltedex.module_plane.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.manager.TaskConstant;
import com.daltedex.module_plane.manager.TaskManager;
import com.daltedex.module_plane.model.TaskBean;
import com.daltedex.module_plane.view.widget.TaskStatusButton;
import com.daltedex.plane_module.R;

import java.util.List;

/**
 * The daily tasks of TaskDialog, a row each with its progress and status button. A ready task is
 * claimed through TaskManager (against the server's date), then its reward is given.
 */
public class DailyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TaskStatusButton.OnBtnClick {

    protected final Context mContext;
    /**
     * The caller's own list: onClaimed finds a row by searching this list for the bean, so the
     * bound instance must be the one stored here.
     */
    protected final List<TaskBean> mList;

    public DailyTaskAdapter(Context context, List<TaskBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_task, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress text is capped at the target: a progress of 7 with a target of 5 shows "5/5".
        TaskBean bean = mList.get(position);
        View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.iv_icon)).setImageResource(getIcon(bean));
        ((TextView) row.findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) row.findViewById(R.id.tv_progress)).setText(Math.min(bean.getProgress(), bean.getTarget()) + "/" + bean.getTarget());
        TaskStatusButton statusButton = row.findViewById(R.id.task_status_btn);
        statusButton.bind(bean);
        // The adapter is the click listener for every row, so each click arrives in
        // onStatusBtnClick together with the bean bound to that row.
        statusButton.setOnBtnClick(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Protected so a subclass can choose another icon; by default the icon follows the task id.
     */
    protected int getIcon(TaskBean bean) {
        return TaskConstant.getTaskIcon(bean.getId());
    }

    /**
     * Only a ready task that is not claimed yet does anything.
     */
    @Override
    public void onStatusBtnClick(TaskBean bean, int status) {
        // Any status other than STATUS_CLAIMABLE returns before any sound, stat or claim.
        if (status != TaskStatusButton.STATUS_CLAIMABLE) {
            return;
        }
        SoundManager.getSoundManager().playClick();
        StatRecorder.recordEvent("path_task", StatConst.TASK_KEY.KEY_GOT_CLK);
        claim(bean);
    }

    protected void claim(final TaskBean bean) {
        // The reward is given only in the callback, after TaskManager answers, so a failed claim
        // leaves the bean and both balances unchanged.
        TaskManager.getInstance().setTaskGotten(bean, new TaskManager.TCallback() {
            @Override
            public void onResult(int code) {
                if (code == TaskManager.TCallback.OK) {
                    onClaimed(bean);
                } else {
                    ToastUtil.showMessage(mContext, "领取失败，请稍后再试");
                }
            }
        });
    }

    /**
     * The task is marked claimed: its reward is given and its row shows it.
     */
    protected void onClaimed(TaskBean bean) {
        bean.setGotten(true);
        // RT_DIAMOND pays diamonds; every other reward type is paid as coins, passing the same
        // amount as a decimal string.
        if (bean.getRewardType() == TaskBean.RT_DIAMOND) {
            DiamondManager.getInst().addDiamond(bean.getRewardContent());
            SoundManager.getSoundManager().playDiamondGot();
        } else {
            CoinManager.getInst().addCoin(String.valueOf(bean.getRewardContent()));
            SoundManager.getSoundManager().playCoinUp();
        }
        // Redraws only this bean's row, so its button is bound again with gotten now set.
        notifyItemChanged(mList.indexOf(bean));
    }
}
