/*
 * Tracks lottery tasks keyed by plane level; levels 6, 10, 15 to 20 and 25 each get three public
 * methods that check availability, check the claim and mark the claim. The claim flag is a boolean
 * preference named from the fixed prefix plus the level, e.g. level 6 gives
 * "lottery_task_award_6". Availability is read from AirportManager on each call and never stored,
 * so it follows the airport.
 */
package com.daltedex.module_plane.manager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;

/**
 * The lottery page's tasks: task N is done once a plane of level N stands on the airport, and its
 * draws can then be claimed once (the claim is kept in preferences).
 */
public class LotteryTaskManager {

    /**
     * Stored claims are found by this prefix, so changing it loses every earlier claim.
     */
    private static final String KEY_TASK_AWARD = "lottery_task_award_";

    private static LotteryTaskManager sInstance;

    private LotteryTaskManager() {
    }

    public static synchronized LotteryTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new LotteryTaskManager();
        }
        return sInstance;
    }

    private boolean isAvailable(int level) {
        // The check uses >=, so a higher plane also completes lower tasks: a highest plane of
        // level 16 makes tasks 6, 10, 15 and 16 available.
        return AirportManager.getInstance().getMaxPlaneLevel() >= level;
    }

    private boolean hasApplyAward(int level) {
        return PrefUtil.getKeyBoolean(KEY_TASK_AWARD + level, false);
    }

    /**
     * Availability and earlier claims are not checked here; callers check isTask...Available and
     * hasApply... first, and a repeat call just writes true again.
     */
    private void applyAward(int level) {
        PrefUtil.setKey(KEY_TASK_AWARD + level, true);
    }

    public boolean isTaskSixAvailable() {
        return isAvailable(6);
    }

    public boolean hasApplyTaskSixAward() {
        return hasApplyAward(6);
    }

    public void applyTaskSixAward() {
        applyAward(6);
    }

    public boolean isTaskTenAvailable() {
        return isAvailable(10);
    }

    public boolean hasApplyTaskTenAward() {
        return hasApplyAward(10);
    }

    public void applyTaskTenAward() {
        applyAward(10);
    }

    public boolean isTask15Available() {
        return isAvailable(15);
    }

    public boolean hasApplyTask15Award() {
        return hasApplyAward(15);
    }

    public void applyTask15Award() {
        applyAward(15);
    }

    public boolean isTask16Available() {
        return isAvailable(16);
    }

    public boolean hasApplyTask16Award() {
        return hasApplyAward(16);
    }

    public void applyTask16Award() {
        applyAward(16);
    }

    public boolean isTask17Available() {
        return isAvailable(17);
    }

    public boolean hasApplyTask17Award() {
        return hasApplyAward(17);
    }

    public void applyTask17Award() {
        applyAward(17);
    }

    public boolean isTask18Available() {
        return isAvailable(18);
    }

    public boolean hasApplyTask18Award() {
        return hasApplyAward(18);
    }

    public void applyTask18Award() {
        applyAward(18);
    }

    public boolean isTask19Available() {
        return isAvailable(19);
    }

    public boolean hasApplyTask19Award() {
        return hasApplyAward(19);
    }

    public void applyTask19Award() {
        applyAward(19);
    }

    public boolean isTask20Available() {
        return isAvailable(20);
    }

    public boolean hasApplyTask20Award() {
        return hasApplyAward(20);
    }

    public void applyTask20Award() {
        applyAward(20);
    }

    public boolean isTask25Available() {
        return isAvailable(25);
    }

    public boolean hasApplyTask25Award() {
        return hasApplyAward(25);
    }

    public void applyTask25Award() {
        applyAward(25);
    }
}
