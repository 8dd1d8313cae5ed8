package com.daltedex.module_plane.listener;

/**
 * Whether a daily task (TaskManager) or an achievement (DataStatManager) can be claimed; called on
 * the main thread.
 */
public interface ITaskReadyListener {

    /**
     * Tasks and achievements are reported apart, so either may be ready alone.
     */
    void onTaskReady(boolean ready);

    void onAchieveReady(boolean ready);
}
