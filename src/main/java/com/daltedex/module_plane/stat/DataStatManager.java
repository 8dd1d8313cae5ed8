/*
 * Singleton that records gameplay statistics in DataStat items and tells one listener whether an
 * achievement task is ready. Each on* event logs its value, updates one or more items, then queues
 * notifyTaskStatus on the IO background thread. That scan walks the achievement list, and
 * notifyNewTaskReady posts the outcome to the UI thread. The get* methods return the current
 * stored values of those items.
 */
package com.daltedex.module_plane.stat;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.achievement.AchievementBean;
import com.daltedex.module_plane.achievement.AchievementManager;
import com.daltedex.module_plane.achievement.AchievementUtil;
import com.daltedex.module_plane.listener.ITaskReadyListener;
import com.daltedex.module_plane.model.GameResult;

import java.util.List;

public class DataStatManager extends ListenerFilter {

    public static final String TAG = "DataStatManager";

    /**
     * Every read and write below goes through the items of this one DataStat instance.
     */
    private DataStat mDataStat;
    /**
     * At most one listener; setTaskReadyListener replaces it, and while it is null readiness
     * results are dropped.
     */
    private ITaskReadyListener mTaskReadyListener;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * ensures it is built only once.
     */
    private static class HOLDER {
        private static final DataStatManager INSTANCE = new DataStatManager();
    }

    public static DataStatManager getInstance() {
        return HOLDER.INSTANCE;
    }

    private DataStatManager() {
        mDataStat = DataStat.getInstance();
    }

    /**
     * The listener is checked before posting and again inside the runnable, because it may be set
     * to null between posting and the UI thread running the callback.
     */
    private void notifyNewTaskReady(final boolean ready){
        if (mTaskReadyListener != null){
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mTaskReadyListener != null) mTaskReadyListener.onAchieveReady(ready);
                }
            });
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////// Statistics Methods ///////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public long getBuyPlane() {
        // Each getter calls Item.get, which reads the stored preference on every call, so values
        // written by a save that is still queued are not seen yet.
        return mDataStat.sum_buy_plane.get();
    }

    public long getGameFinished() {
        return mDataStat.sum_game_times.get();
    }

    public long getGameMaxScore() {
        return mDataStat.value_max_score.get();
    }

    public long getMaxPlaneLevel() {
        return mDataStat.value_max_level_plane.get();
    }

    public long getMergePlane() {
        return mDataStat.sum_merge_plane.get();
    }

    public long getPaperPlaneBoxOpen() {
        return mDataStat.sum_open_plane_paper_box.get();
    }

    public long getPlaneMakingBoxClick() {
        return mDataStat.sum_click_plane_making_box.get();
    }

    public long getSetPlaneSkill() {
        return mDataStat.sum_set_skill.get();
    }

    public long getSumBeatPlane() {
        // Adds the three tiers; for example 5 junior, 3 middle and 1 high give 9.
        return (mDataStat.sum_beat_plane_junior.get() + mDataStat.sum_beat_plane_middle.get() + mDataStat.sum_beat_plane_high.get());
    }

    /**
     * Only the multiples of 3 from 3 to 30 have counters; for example getSumSpecLevelPlane(4)
     * matches no branch.
     */
    public long getSumSpecLevelPlane(int specLevel) {
        if (specLevel == 3) {
            return mDataStat.sum_get_plane_level_03.get();
        } else if (specLevel == 6) {
            return mDataStat.sum_get_plane_level_06.get();
        } else if (specLevel == 9) {
            return mDataStat.sum_get_plane_level_09.get();
        } else if (specLevel == 12) {
            return mDataStat.sum_get_plane_level_12.get();
        } else if (specLevel == 15) {
            return mDataStat.sum_get_plane_level_15.get();
        } else if (specLevel == 18) {
            return mDataStat.sum_get_plane_level_18.get();
        } else if (specLevel == 21) {
            return mDataStat.sum_get_plane_level_21.get();
        } else if (specLevel == 24) {
            return mDataStat.sum_get_plane_level_24.get();
        } else if (specLevel == 27) {
            return mDataStat.sum_get_plane_level_27.get();
        } else if (specLevel == 30) {
            return mDataStat.sum_get_plane_level_30.get();
        }
        // An unmatched level returns 0, the same value as a level that was never reached.
        return 0;
    }

    public long getSurpriseBoxOpen() {
        return mDataStat.sum_open_surprise_box.get();
    }

    /**
     * Returns value_max_experience, the item that onLevelUp writes.
     */
    public long getUserLevel() {
        return mDataStat.value_max_experience.get();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Statistics On Item Updates ///////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void onBuyPlane(int item) {
        LogStatHelper.log("onBuyPlane", item);
        // The update runs on the single IO thread before the notifyTaskStatus queued next, so the
        // check sees the new value.
        mDataStat.sum_buy_plane.update(item);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    public void onGameFinished(int item) {
        LogStatHelper.log("onGameFinished", item);
        mDataStat.sum_game_times.update(item);
        // Same pattern as onBuyPlane: the scan is queued instead of run here, so the preference
        // reads in notifyTaskStatus happen on the IO thread rather than on the caller's thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    /**
     * The result must be non-null, since its fields are read directly; unlike the other events,
     * nothing is logged here.
     */
    public void onGetGameResult(GameResult result) {
        // Only a strictly higher score reaches value_max_score; an equal or lower score leaves it
        // untouched.
        if (result.score > mDataStat.value_max_score.get()) {
            mDataStat.value_max_score.update(result.score);
        }

        // Unlike the max, these items receive every result, including scores that set no record.
        mDataStat.sum_score.update(result.score);
        mDataStat.sum_beat_plane_junior.update(result.juniorPlane);
        mDataStat.sum_beat_plane_middle.update(result.middlePlane);
        mDataStat.sum_beat_plane_high.update(result.highPlane);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    public void onGetPlane(int level, int item) {
        LogStatHelper.log("onGetPlane", item);
        // A level outside 3, 6, …, 30 updates no counter, but the achievement scan below is still
        // queued.
        if (level == 3) {
            mDataStat.sum_get_plane_level_03.update(item);
        } else if (level == 6) {
            mDataStat.sum_get_plane_level_06.update(item);
        } else if (level == 9) {
            mDataStat.sum_get_plane_level_09.update(item);
        } else if (level == 12) {
            mDataStat.sum_get_plane_level_12.update(item);
        } else if (level == 15) {
            mDataStat.sum_get_plane_level_15.update(item);
        } else if (level == 18) {
            mDataStat.sum_get_plane_level_18.update(item);
        } else if (level == 21) {
            mDataStat.sum_get_plane_level_21.update(item);
        } else if (level == 24) {
            mDataStat.sum_get_plane_level_24.update(item);
        } else if (level == 27) {
            mDataStat.sum_get_plane_level_27.update(item);
        } else if (level == 30) {
            mDataStat.sum_get_plane_level_30.update(item);
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    @Override
    public void onLevelUp(int item) {
        LogStatHelper.log("onLevelUp", item);
        // The passed value is written to value_max_experience, which getUserLevel later returns.
        mDataStat.value_max_experience.update(item);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    @Override
    public void onMaxPlaneLevelChanged(int item, boolean refresh) {
        LogStatHelper.log("onMaxPlaneLevelChanged", item);
        mDataStat.value_max_level_plane.update(item);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    public void onMergePlane(int item) {
        LogStatHelper.log("onMergePlane", item);
        mDataStat.sum_merge_plane.update(item);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    public void onPaperPlaneBoxOpen(int item) {
        LogStatHelper.log("onPaperPlaneBoxOpen", item);
        mDataStat.sum_open_plane_paper_box.update(item);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    public void onPlaneMakingBoxClick(int item) {
        LogStatHelper.log("onPlaneMakingBoxClick", item);
        mDataStat.sum_click_plane_making_box.update(item);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    public void onSetPlaneSkill(int item) {
        LogStatHelper.log("onSetPlaneSkill", item);
        mDataStat.sum_set_skill.update(item);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    public void onSurpriseBoxOpen(int item) {
        LogStatHelper.log("onSurpriseBoxOpen", item);
        mDataStat.sum_open_surprise_box.update(item);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                notifyTaskStatus();
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    /**
     * Walks the achievements in list order and reports true at the first one whose condition holds
     * and whose finish key is not set; otherwise it reports false. Example: [A condition fails, B
     * condition holds with key true, C condition holds with key false] stops at C with true. It
     * can also be called directly, on any thread.
     */
    public void notifyTaskStatus(){
        List<AchievementBean> list = AchievementManager.getInst().getAchievementBeanList();
        for (AchievementBean achievementBean : list){
            String cond = achievementBean.getCond();
            // Achievements whose condition does not yet hold can never make the result true.
            if (!AchievementUtil.condCheck(cond)){
                continue;
            }
            String key = achievementBean.getCheckTaskFinishKey();
            // A missing finish key reads as false, so an achievement that has never been marked
            // counts as not finished.
            if (!PrefUtil.getKeyBoolean(key, false)){
                notifyNewTaskReady(true);
                return;
            }
        }
        // False is sent only after the whole list is scanned without a match, so the listener gets
        // an answer on every scan.
        notifyNewTaskReady(false);

    }

    /**
     * Checks only the video task and can only ever send true. When its condition fails or its key
     * is already set, nothing is sent and the listener keeps its previous state. getVideoTask's
     * result is used without a null check.
     */
    public void notifyVideoTaskStatus(){
        AchievementBean videoTask = AchievementManager.getInst().getVideoTask();
        String cond = videoTask.getCond();
        if (!AchievementUtil.condCheck(cond)){
            return;
        }
        String key = videoTask.getCheckTaskFinishKey();
        if (!PrefUtil.getKeyBoolean(key, false)){
            notifyNewTaskReady(true);
            return;
        }

    }


    /**
     * Pass null to stop receiving results; callbacks already posted still see the field and skip
     * themselves.
     */
    public void setTaskReadyListener(ITaskReadyListener mTaskReadyListener) {
        this.mTaskReadyListener = mTaskReadyListener;
    }

}
