package com.daltedex.module_plane.achievement;

/**
 * One achievement: its id and its condition over the play counters, e.g. "merge_plane>=100"
 * (see AchievementUtil). Once claimed, the preference named by getCheckTaskFinishKey is true.
 */
public class AchievementBean {

    private final String mId;
    private final String mCond;

    public AchievementBean(String id, String cond) {
        mId = id;
        mCond = cond;
    }

    public String getCond() {
        return mCond;
    }

    /**
     * Built from the id, so two beans with the same id share one claimed flag.
     */
    public String getCheckTaskFinishKey() {
        return "achievement_finished_" + mId;
    }
}
