package com.daltedex.module_plane.model;

import com.daltedex.module_plane.manager.TaskConstant;

import java.io.Serializable;

/**
 * A daily or challenge task with its progress; title, target and reward come from TaskConstant.
 * A refresh entry is the row that offers new challenge tasks.
 */
public class TaskBean implements Serializable {

    public static final int TYPE_TASK_DAILY = 0;
    public static final int TYPE_TASK_CHALLENGE = 1;
    public static final int TYPE_TASK_REFRESH = 2;

    public static final int RT_COIN = 0;
    public static final int RT_DIAMOND = 1;

    private int type;
    private String id;
    private String title;
    private int target;
    private int rewardType;
    private int rewardContent;
    private long progress;
    private boolean gotten;
    /**
     * Set only by callers; the factory leaves it null.
     */
    private String date;

    /**
     * Any other type, such as TYPE_TASK_REFRESH, gets only its type and id: title stays null, and
     * target and reward stay 0.
     */
    public static TaskBean newTaskBean(int type, String id) {
        TaskBean bean = new TaskBean();
        bean.type = type;
        bean.id = id;
        if (type == TYPE_TASK_DAILY) {
            bean.title = TaskConstant.getTaskTitle(id);
            bean.target = TaskConstant.getTaskTarget(id);
            bean.rewardType = TaskConstant.getTaskRewardType(id);
            bean.rewardContent = TaskConstant.getTaskRewardContent(id);
        } else if (type == TYPE_TASK_CHALLENGE) {
            bean.title = TaskConstant.getChallengeTitle(id);
            bean.target = TaskConstant.getChallengeTarget(id);
            bean.rewardType = TaskConstant.getChallengeRewardType(id);
            bean.rewardContent = TaskConstant.getChallengeRewardContent(id);
        }
        return bean;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTarget() {
        return target;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getRewardContent() {
        return rewardContent;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public boolean isGotten() {
        return gotten;
    }

    public void setGotten(boolean gotten) {
        this.gotten = gotten;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * With target 0, as on a refresh entry, the task is ready at once; progress 3 of target 5 is
     * not ready.
     */
    public boolean isReady() {
        return progress >= target;
    }
}
