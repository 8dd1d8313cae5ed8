package com.daltedex.smartdialer.model;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public class ModelManager {

    private static Context sContext;

    public static void initialize(Context context) {
        // The application context is kept, not the one passed, so an activity passed in is not
        // held.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        // Null until initialize has run.
        return sContext;
    }
}
