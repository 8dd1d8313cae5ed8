/*
 * Tracks daily tasks per calendar day, with the day taken from a server timestamp instead of the
 * device clock. Progress and claimed flags live in preferences under keys built by makeKey from
 * the task and the day. updateProgress adds to a stored counter and then checks whether that task
 * became claimable. setTaskGotten records a claim only when the bean's date matches today.
 * Readiness changes reach one registered ITaskReadyListener on the UI thread through
 * notifyNewTaskReady.
 */
package com.daltedex.module_plane.manager;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.listener.ITaskReadyListener;
import com.daltedex.module_plane.model.TaskBean;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.PlaneService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TaskManager {

    /**
     * Created lazily by getInstance and shared by all callers, so the single listener below is
     * also shared.
     */
    private static TaskManager sInstance;
    /**
     * Only one listener is kept, and setTaskReadyListener replaces it. While this is null,
     * readiness notifications are dropped.
     */
    private ITaskReadyListener mTaskReadyListener;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private TaskManager() {

    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static TaskManager getInstance() {
        if (sInstance == null) {
            synchronized (TaskManager.class) {
                if (sInstance == null) {
                    sInstance = new TaskManager();

                }
            }
        }
        return sInstance;
    }

    /**
     *
     * @param callback the result is delivered on the main thread
     */
    public void setTaskGotten(final TaskBean taskBean, final TCallback callback) {

        // Today's date is fetched from the server before the claim is written, so a claim is
        // always judged against server time.
        getTodayDate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<String>() {
                @Override
                public void call(String date) {
                    // A bean built on an earlier day, for example a list left open past midnight,
                    // fails this check. Nothing is written and the caller gets
                    // ERROR_DATE_NOT_SAME.
                    if (date.equals(taskBean.getDate())) {
                        String key = makeKey(taskBean.getId(), date);
                        setTaskGotten(key, true);
                        // Runs after the claimed flag is stored, so the recheck no longer counts
                        // this task. The listener then learns whether any other task is still
                        // claimable.
                        notifyAdWatchCountChange();
                        callback.onResult(TCallback.OK);
                    } else {
                        callback.onResult(TCallback.ERROR_DATE_NOT_SAME);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Any failure while getting or parsing the timestamp is reported as ERROR_NET.
                    callback.onResult(TCallback.ERROR_NET);
                }
            });
    }

    /**
     * Builds the five daily beans in a fixed order, each filled from preferences for the given
     * date. A new date has no stored keys yet, so every task starts at progress 0 and not claimed.
     */
    private List<TaskBean> makeDailyTaskList(String date) {
        List<TaskBean> taskBeans = new ArrayList<>();
        List<String> list = new ArrayList<>();
        list.add(TaskConstant.TASK_VIDEO_VIEWER);
        list.add(TaskConstant.TASK_PLANE_MAKER);
        list.add(TaskConstant.TASK_SHOPPING_CRAZY);
        list.add(TaskConstant.TASK_FIGHT_MASTER);
        list.add(TaskConstant.TASK_AIR_KING);
        for (String s : list) {
            TaskBean bean = TaskBean.newTaskBean(TaskBean.TYPE_TASK_DAILY, s);
            String key = makeKey(s, date);
            bean.setProgress(getTaskProgress(key));
            bean.setGotten(getTaskGotten(key));
            bean.setDate(date);
            taskBeans.add(bean);
        }
        return taskBeans;
    }

    private boolean getTaskReadyStatus(String task, String date) {
        TaskBean bean = TaskBean.newTaskBean(TaskBean.TYPE_TASK_DAILY, task);
        String key = makeKey(task, date);
        bean.setProgress(getTaskProgress(key));
        bean.setGotten(getTaskGotten(key));
        // A task counts as ready only when TaskBean reports it ready and it has not yet been
        // claimed.
        return !bean.isGotten() && bean.isReady();
    }

    /**
     * No schedulers are set here, so the network request runs on whatever thread the caller
     * subscribes on.
     */
    public Observable<List<TaskBean>> getDailyTaskList() {
        return getTodayDate()
            .flatMap(new Func1<String, Observable<List<TaskBean>>>() {
                @Override
                public Observable<List<TaskBean>> call(String s) {
                    return Observable.just(makeDailyTaskList(s));
                }
            });
    }

    /**
     * The claimed flag is stored under the key plus "_gotten" and defaults to false when absent.
     */
    public boolean getTaskGotten(String key) {
        String realKey = key + "_gotten";
        return PrefUtil.getKeyBoolean(realKey, false);
    }

    /**
     *
     * @param key is made by makeKey(String task, String date)
     */
    public long getTaskProgress(String key) {
        // Expects a key from makeKey. For example, makeKey(TASK_AIR_KING, date) gives
        // "task_air_king-" followed by the date, and the counter is read from that key plus
        // "_progress".
        String realKey = key + "_progress";
        long progress = PrefUtil.getKeyLong(realKey, 0L);
        // Splitting on '-' gives [task, date], because neither the task names nor the yyyy.MM.dd
        // format contains '-'. A key with no '-' makes array[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] array = key.split("-");
        String task = array[0];
        String date = array[1];
        // For the video viewer task the stored counter is ignored, and progress comes from a
        // separate int counter of watched rewards kept per date.
        if (TaskConstant.TASK_VIDEO_VIEWER.equals(task)) {
            progress = PrefUtil.getKeyInt("reward_watched_count_" + date, 0);
        }
        return progress;
    }

    public Observable<String> getTodayDate() {
        return NetHandler.createService(PlaneService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .flatMap(new Func1<BaseResponse, Observable<String>>() {
                    @Override
                    public Observable<String> call(BaseResponse baseResponse) {
                        // The server sends the timestamp in seconds as a string, so it is
                        // multiplied by 1000 to get milliseconds. A non-numeric value throws
                        // NumberFormatException, which reaches subscribers as an error.
                        final long netTime = Long.valueOf(baseResponse.timestamp) * 1000;
                        // The day boundary follows the device's default time zone. A new formatter
                        // is built for each response, so concurrent requests do not share one.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                        String date = sdf.format(new Date(netTime));
                        return Observable.just(date);
                    }
                });
    }

    /**
     * Task and date joined by '-'. getTaskProgress depends on this separator to split the key back
     * apart.
     */
    public String makeKey(String task, String date) {
        return task + "-" + date;
    }

    public void notifyAdWatchCountChange() {
        // Emits true as soon as one task is claimable and false otherwise, so unlike
        // updateTaskReadyStatus it can tell the listener that nothing is ready.
        getTodayDate().flatMap(new Func1<String, Observable<Boolean>>(){
            @Override
            public Observable<Boolean> call(String s) {
                List<String> list = new ArrayList<>();
                list.add(TaskConstant.TASK_VIDEO_VIEWER);
                list.add(TaskConstant.TASK_PLANE_MAKER);
                list.add(TaskConstant.TASK_SHOPPING_CRAZY);
                list.add(TaskConstant.TASK_FIGHT_MASTER);
                list.add(TaskConstant.TASK_AIR_KING);
                for (String task : list) {
                    if (getTaskReadyStatus(task, s)) {
                        return Observable.just(true);
                    }
                }
                return Observable.just(false);
            }
        }).subscribeOn(Schedulers.io())
        .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean ready) {
                notifyNewTaskReady(ready);
            }
        }, new Action1<Throwable>() {
            // A failed date request is swallowed, and the listener is not called.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     *
     * @param ready new task ready
     */
    public void notifyNewTaskReady(final boolean ready) {
        if (mTaskReadyListener != null) {
            // Posted to the UI thread because callers here run on io threads. The listener field
            // is read again inside run, so a listener cleared in between is not called.
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mTaskReadyListener != null) mTaskReadyListener.onTaskReady(ready);
                }
            });
        }
    }

    public void setTaskGotten(String key, boolean gotten) {
        String realKey = key + "_gotten";
        PrefUtil.setKey(realKey, gotten);
    }

    /**
     * The argument is a delta, not a total: a stored 7 plus a progress of 3 stores 10. The method
     * is synchronized so that two updateProgress calls on io threads cannot both read 7 and lose
     * one increment.
     */
    public synchronized void setTaskProgress(String key, long progress) {
        String realKey = key + "_progress";
        long oldProgress = PrefUtil.getKeyLong(realKey, 0L);
        PrefUtil.setKey(realKey, oldProgress + progress);
    }

    public void setTaskReadyListener(ITaskReadyListener l) {
        mTaskReadyListener = l;
    }

    /**
     * this method will increase reward task progress
     */
    public void updateProgress(final String task, final long count) {
        // Adds count to the counter under today's server date and then checks whether that one
        // task has become claimable. Failures are ignored, so the increment is lost when the date
        // cannot be fetched.
        getTodayDate()
            .subscribeOn(Schedulers.io())
            .subscribe(new Action1<String>() {
                @Override
                public void call(String date) {
                    String key = makeKey(task, date);
                    setTaskProgress(key, count);
                    updateTaskReadyStatus(task, date);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
    }

    /**
     * Only notifies when the task is claimable and not yet claimed. It never sends false.
     */
    private void updateTaskReadyStatus(String task, String date) {
        TaskBean bean = TaskBean.newTaskBean(TaskBean.TYPE_TASK_DAILY, task);
        String key = makeKey(task, date);
        bean.setProgress(getTaskProgress(key));
        bean.setGotten(getTaskGotten(key));
        if (!bean.isGotten() && bean.isReady()) {
            notifyNewTaskReady(true);
        }
    }

    /**
     * Result codes passed to onResult: OK after a claim is stored, ERROR_DATE_NOT_SAME when the
     * bean's day is not today, and ERROR_NET when getting the date fails.
     */
    public interface TCallback {
        int OK = 0;
        int ERROR_DATE_NOT_SAME = 1;
        int ERROR_NET = 2;

        void onResult(int code);

    }
}
