package com.daltedex.module_plane.manager;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.model.GameResult;
import com.daltedex.module_plane.model.TaskBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Challenge tasks, moved on by the results of the shooting game. Up to three are worked on at a
 * time (starting with TaskConstant.getInitTaskList()); "a" and "c" tasks add up over games, "b"
 * and "d" tasks count one game. The ids worked on and each task's progress and claim are kept in
 * preferences; the tasks the last game finished are kept until the challenge list is shown.
 */
public class TaskChallengeManager {

    private static final String KEY_WORKING_TASKS = "challenge_working_tasks";
    private static final int WORKING_TASK_COUNT = 3;

    private static TaskChallengeManager sInstance;

    /**
     * Held only in memory, so a restart between a game and the list being shown loses it.
     */
    private final List<String> mFinishedByGame = new ArrayList<>();

    private TaskChallengeManager() {
    }

    public static synchronized TaskChallengeManager getInstance() {
        if (sInstance == null) {
            sInstance = new TaskChallengeManager();
        }
        return sInstance;
    }

    /**
     * The tasks worked on; claimed ones leave the list here, so fewer than three are left and the
     * dialog offers new ones.
     */
    public Observable<List<TaskBean>> getWorkingChallengeTask() {
        return Observable.fromCallable(new Callable<List<TaskBean>>() {
            @Override
            public List<TaskBean> call() {
                List<String> ids = getWorkingIds();
                List<TaskBean> beans = new ArrayList<>();
                for (Iterator<String> it = ids.iterator(); it.hasNext(); ) {
                    TaskBean bean = makeBean(it.next());
                    // Claimed tasks are dropped from the saved list too, leaving free places that
                    // refreshTasks fills.
                    if (bean.isGotten()) {
                        it.remove();
                    } else {
                        beans.add(bean);
                    }
                }
                // Saved even when nothing was removed.
                saveWorkingIds(ids);
                return beans;
            }
        });
    }

    /**
     * Takes on tasks not yet claimed, in TaskConstant's order, until three are worked on.
     *
     * @return the tasks now worked on
     */
    public List<TaskBean> refreshTasks() {
        List<String> ids = getWorkingIds();
        for (String id : TaskConstant.getAllChallengeStringList()) {
            if (ids.size() >= WORKING_TASK_COUNT) {
                break;
            }
            // Skips ids already worked on and ids already claimed, so no task is taken on twice.
            if (!ids.contains(id) && !PrefUtil.getKeyBoolean(id + "_gotten", false)) {
                ids.add(id);
            }
        }
        saveWorkingIds(ids);
        List<TaskBean> beans = new ArrayList<>();
        for (String id : ids) {
            beans.add(makeBean(id));
        }
        return beans;
    }

    public void setTaskGotten(TaskBean bean) {
        PrefUtil.setKey(bean.getId() + "_gotten", true);
        bean.setGotten(true);
    }

    /**
     * Adds the game to every unfinished task worked on and notes the tasks it finished.
     */
    public void setAllTaskProgress(GameResult result) {
        mFinishedByGame.clear();
        for (String id : getWorkingIds()) {
            TaskBean bean = makeBean(id);
            // Claimed tasks and tasks already at their target are skipped, so a finished task is
            // noted only by the game that finished it.
            if (bean.isGotten() || bean.isReady()) {
                continue;
            }
            // Ids end in "<group>_<n>" with a one-digit n, which puts the group letter three
            // characters from the end.
            char group = id.charAt(id.length() - 3);
            long count = getCount(id, result);
            // a and c add each game to the total, while b and d keep the best single game. For
            // example, with progress 40 and a game counting 25, an "a" task goes to 65 and a "b"
            // task stays at 40.
            long progress = group == 'a' || group == 'c' ? bean.getProgress() + count : Math.max(bean.getProgress(), count);
            PrefUtil.setKey(id + "_progress", progress);
            if (progress >= bean.getTarget()) {
                mFinishedByGame.add(id);
            }
        }
    }

    /**
     * @return the tasks the game last given to setAllTaskProgress finished
     */
    public List<TaskBean> getTaskResult(GameResult result) {
        List<TaskBean> beans = new ArrayList<>();
        for (String id : mFinishedByGame) {
            beans.add(makeBean(id));
        }
        return beans;
    }

    public void clearGameResult() {
        mFinishedByGame.clear();
    }

    /**
     * What a game counts for a task "task_<group>_<n>": the score for groups c and d; otherwise the
     * junior, middle or high planes shot down for n = 1, 2, 3 (and 4, 5, 6).
     */
    private static long getCount(String id, GameResult result) {
        char group = id.charAt(id.length() - 3);
        if (group == 'c' || group == 'd') {
            return result.score;
        }
        // An n of 1 or 4 counts junior planes, 2 or 5 middle ones, and 3 or 6 high ones. For
        // example, '5' gives (5 - 1) % 3 = 1, which is middle.
        int kind = (id.charAt(id.length() - 1) - '1') % 3;
        return kind == 0 ? result.juniorPlane : kind == 1 ? result.middlePlane : result.highPlane;
    }

    private static TaskBean makeBean(String id) {
        TaskBean bean = TaskBean.newTaskBean(TaskBean.TYPE_TASK_CHALLENGE, id);
        bean.setProgress(PrefUtil.getKeyLong(id + "_progress", 0L));
        bean.setGotten(PrefUtil.getKeyBoolean(id + "_gotten", false));
        return bean;
    }

    private static List<String> getWorkingIds() {
        String saved = PrefUtil.getKeyString(KEY_WORKING_TASKS, null);
        // Nothing saved yet means a first run, which starts from the initial tasks. A saved empty
        // string means every task was claimed and none taken on.
        if (saved == null) {
            return new ArrayList<>(TaskConstant.getInitTaskList());
        }
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private static void saveWorkingIds(List<String> ids) {
        // Joined with commas, so an id must not contain a comma.
        PrefUtil.setKey(KEY_WORKING_TASKS, TextUtils.join(",", ids));
    }
}
