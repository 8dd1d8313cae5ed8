package com.daltedex.dialer.base.baseutil.thread;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread. All IO tasks run on one daemon thread, by due time and, for
 * the same due time, in the order they were queued: a task queued after another one (on the same
 * serial or not) never runs before it, and tasks of one serial never overlap. A task given an id
 * can be dropped with cancelAll while it is still pending.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO
    }

    /**
     * One core thread is what keeps the ordering of the class comment. With more threads, tasks of
     * equal due time could overlap.
     */
    private static final ScheduledThreadPoolExecutor IO_EXECUTOR = new ScheduledThreadPoolExecutor(1,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    // A daemon thread, so pending IO tasks never keep the process alive.
                    Thread thread = new Thread(runnable, "BackgroundExecutor-IO");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /**
     * Tasks queued with an id that have not finished yet.
     */
    private static final List<Task> TASKS_WITH_ID = new ArrayList<>();

    static {
        // Cancelled tasks leave the queue at once instead of waiting out their delay.
        IO_EXECUTOR.setRemoveOnCancelPolicy(true);
    }

    public static void execute(Runnable runnable, ThreadType type) {
        execute(runnable, null, 0, null, type);
    }

    public static void execute(Runnable runnable, long delayMs, ThreadType type) {
        execute(runnable, null, delayMs, null, type);
    }

    public static void execute(Runnable runnable, String id, String serial, ThreadType type) {
        execute(runnable, id, 0, serial, type);
    }

    public static void execute(Runnable runnable, String id, long delayMs, String serial, ThreadType type) {
        Task task = new Task(runnable, id);
        // Scheduling and registering share the lock. A task that starts at once blocks in its
        // finally until it is added and mFuture is set, so no stale entry is left.
        synchronized (TASKS_WITH_ID) {
            task.mFuture = IO_EXECUTOR.schedule(task, delayMs, TimeUnit.MILLISECONDS);
            // Tasks without an id are never tracked and cannot be cancelled.
            if (id != null) {
                TASKS_WITH_ID.add(task);
            }
        }
    }

    /**
     * Drops the pending tasks queued with this id. A task already running goes on, unless
     * mayInterrupt asks to interrupt its thread.
     */
    public static void cancelAll(String id, boolean mayInterrupt) {
        synchronized (TASKS_WITH_ID) {
            Iterator<Task> iterator = TASKS_WITH_ID.iterator();
            while (iterator.hasNext()) {
                Task task = iterator.next();
                // id must not be null; a null id throws NullPointerException.
                if (id.equals(task.mId)) {
                    task.mFuture.cancel(mayInterrupt);
                    iterator.remove();
                }
            }
        }
    }

    private static final class Task implements Runnable {
        private final Runnable mRunnable;
        private final String mId;
        private Future<?> mFuture;

        Task(Runnable runnable, String id) {
            mRunnable = runnable;
            mId = id;
        }

        @Override
        public void run() {
            try {
                mRunnable.run();
            } catch (Throwable throwable) {
                TLog.printStackTrace(throwable);
            } finally {
                // The entry is removed whether the task ran through or threw.
                if (mId != null) {
                    synchronized (TASKS_WITH_ID) {
                        TASKS_WITH_ID.remove(this);
                    }
                }
            }
        }
    }
}
