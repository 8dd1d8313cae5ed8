/*
 * Adds a refresh row to the daily task adapter. Each row's view type is its bean's type: the
 * refresh type gets its own layout and click handler, and every other type is created and bound by
 * DailyTaskAdapter. Claims go to TaskChallengeManager before the parent's onClaimed runs, and
 * getIcon gives one drawable whatever the bean.
 */
package com.daltedex.module_plane.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.manager.TaskChallengeManager;
import com.daltedex.module_plane.model.TaskBean;
import com.daltedex.plane_module.R;

import java.util.List;

/**
 * The challenge tasks of TaskDialog: rows as the daily ones, claimed through TaskChallengeManager
 * (diamonds). The refresh entry at the end takes on new tasks.
 */
public class ChallengeTaskAdapter extends DailyTaskAdapter {

    public ChallengeTaskAdapter(Context context, List<TaskBean> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder uses this value to tell the refresh row from task rows.
        return mList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TaskBean.TYPE_TASK_REFRESH) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract. It
        // needs no fields, since binding finds the title by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_task_refresh, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskBean bean = mList.get(position);
        if (bean.getType() != TaskBean.TYPE_TASK_REFRESH) {
            super.onBindViewHolder(holder, position);
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                StatRecorder.recordEvent("path_task", StatConst.TASK_KEY.KEY_CHALLENGE_REFRESH_CLK);
                // The list is replaced in place with the manager's new tasks. notifyDataSetChanged
                // then redraws every row, because the new set need not line up with the old
                // positions.
                List<TaskBean> tasks = TaskChallengeManager.getInstance().refreshTasks();
                mList.clear();
                mList.addAll(tasks);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getIcon(TaskBean bean) {
        return R.drawable.ic_fight_master;
    }

    @Override
    protected void claim(TaskBean bean) {
        // The manager marks the task as gotten first, and only then does the parent's onClaimed
        // run.
        TaskChallengeManager.getInstance().setTaskGotten(bean);
        onClaimed(bean);
    }
}
