package com.daltedex.module_plane.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.ads.platform.Platforms;
import com.daltedex.module_plane.manager.DiamondManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the dialog tests share: a real activity, clicks on the dialog on top, and a wait that lets
 * both the server stand-in (its own threads) and the ad stand-ins (the main looper's clock) answer.
 */
final class Dialogs {

    /**
     * Only static helpers live here; the class is never instantiated.
     */
    private Dialogs() {
    }

    /** An activity as the game's; the ad platforms are installed as the app does. */
    static AppCompatActivity activity() {
        // setup() drives the activity through to resumed and visible, so dialogs can attach their
        // windows to it.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Platforms.install(activity.getApplication(), null, null);
        return activity;
    }

    /**
     * This is the latest dialog shown, which may already be dismissed. Callers check isShowing
     * themselves.
     */
    static Dialog top() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view of the dialog on top and runs what the click posted. */
    static void click(int id) {
        click(top(), id);
    }

    static void click(Dialog dialog, int id) {
        // performClick returns false when the view has no click listener, so a view without a
        // handler fails here instead of passing silently.
        assertTrue(dialog.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long diamonds() {
        // Blocks until the diamond observable emits, and takes its first value.
        return DiamondManager.getInst().getDiamond().toBlocking().first();
    }

    /** Advances the main looper 100 ms at a time, giving real time to the server's threads. */
    static void waitFor(BooleanSupplier done) {
        // At most 300 rounds: 30 s of looper time and about 3 s of real time, then the assertion
        // fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep lets the server's threads make progress, which idling the looper
                // alone does not do.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }
}
