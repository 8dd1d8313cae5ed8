package com.daltedex.module_plane.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;

/**
 * Finds the activity behind a context.
 */
public class ContextUtil {

    /**
     * The AppCompatActivity the context is or wraps, or null.
     */
    public static AppCompatActivity getAppCompActivity(Context context) {
        while (context != null) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            // A context that wraps nothing ends the search.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            // Unwraps one layer, such as a ContextThemeWrapper around the activity.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * True when the context is or wraps an activity that is neither finishing nor destroyed.
     */
    public static boolean activityIsAlive(Context context) {
        Activity activity = getActivity(context);
        // Activity.isDestroyed needs API level 17 or higher.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
