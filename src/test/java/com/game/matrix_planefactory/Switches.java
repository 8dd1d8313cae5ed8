package com.game.matrix_planefactory;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/**
 * Sets the app's remote switches as the A/B test server would: in the parameter store of the
 * A/B test client (EzalterClient), which Controller reads.
 */
public final class Switches {

    private Switches() {
    }

    public static void set(String key, String value) {
        // commit writes synchronously, so the value is stored before this method returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("ezalter_params", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }
}
