package com.daltedex.module_plane.view.lottery;

/**
 * A day cell of the seven-day check-in strip.
 */
public interface ICheckinItemView {
    void initView();

    /**
     * @param rewardType 0 diamonds, 1 one draw, 2 two draws
     * @param day        zero-based day of the round
     */
    void setPrize(int rewardType, int day);

    /**
     * Shows the cell's day as already checked in.
     */
    void setChecked();

    /**
     * Marks this cell as today's day of the round.
     */
    void setTodayTitle();

    int getCheckinDay();

    int getRewardType();
}
