/*
 * Holds the achievement list in a singleton created on first use. The list is built the first time
 * init or either getter runs, because each getter calls init first, so callers need no set-up
 * order. Every method locks the instance, so a concurrent first use still builds the list only
 * once.
 */
package com.daltedex.module_plane.achievement;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of achievements, one per play counter, plus the video watcher's.
 */
public class AchievementManager {

    private static AchievementManager sInst;
    private final List<AchievementBean> mAchievementBeanList = new ArrayList<>();
    private AchievementBean mVideoTask;

    private AchievementManager() {
    }

    public static synchronized AchievementManager getInst() {
        if (sInst == null) {
            sInst = new AchievementManager();
        }
        return sInst;
    }

    /**
     * Builds the list once; later calls keep it.
     */
    public synchronized void init() {
        // A non-empty list means it is already built, so calling init again adds no duplicates.
        if (!mAchievementBeanList.isEmpty()) {
            return;
        }
        // The video task is created first but added last, so it is the final list entry and also
        // the object that getVideoTask returns.
        mVideoTask = new AchievementBean("video_watcher", "video_watched>=10");
        mAchievementBeanList.add(new AchievementBean("plane_buyer", "buy_plane>=100"));
        mAchievementBeanList.add(new AchievementBean("plane_merger", "merge_plane>=100"));
        mAchievementBeanList.add(new AchievementBean("pilot", "game_finished>=20"));
        mAchievementBeanList.add(new AchievementBean("high_scorer", "max_score>=20000"));
        mAchievementBeanList.add(new AchievementBean("hunter", "beat_plane>=500"));
        mAchievementBeanList.add(new AchievementBean("top_plane", "max_plane_level>=20"));
        mAchievementBeanList.add(new AchievementBean("ace_maker", "plane_level_30>=1"));
        mAchievementBeanList.add(new AchievementBean("commander", "user_level>=10"));
        mAchievementBeanList.add(new AchievementBean("box_opener", "paper_box_open>=100"));
        mAchievementBeanList.add(new AchievementBean("surprise_hunter", "surprise_box_open>=20"));
        mAchievementBeanList.add(new AchievementBean("factory_clicker", "making_box_click>=100"));
        mAchievementBeanList.add(new AchievementBean("tactician", "set_skill>=10"));
        mAchievementBeanList.add(mVideoTask);
    }

    public synchronized List<AchievementBean> getAchievementBeanList() {
        init();
        // Returns a copy: callers may change the list without touching the stored one, though the
        // beans themselves are shared.
        return new ArrayList<>(mAchievementBeanList);
    }

    public synchronized AchievementBean getVideoTask() {
        init();
        return mVideoTask;
    }
}
