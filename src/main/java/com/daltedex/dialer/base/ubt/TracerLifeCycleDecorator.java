/*
 * Implements Application.ActivityLifecycleCallbacks with empty bodies, so registering it on the
 * Application observes each activity's lifecycle without acting on any of them.
 */
package com.daltedex.dialer.base.ubt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle hook of the tracer. Pages are not traced, so every callback is empty.
 */
public class TracerLifeCycleDecorator implements Application.ActivityLifecycleCallbacks {

    public TracerLifeCycleDecorator() {
    }

    /**
     * Activity lifecycle callbacks run on the main thread as part of that activity's own step, so
     * code added here delays the activity.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
