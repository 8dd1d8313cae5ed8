/*
 * Starts the animated steps page, lets its animation run for two seconds, checks that the last
 * step is fully shown and that the close button finishes the page.
 */
package com.daltedex.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimStepsPermissionActivityTest {
    @Test
    public void showsItsStepsAndTheCloseButtonLeaves() {
        AnimStepsPermissionActivity activity = Robolectric.buildActivity(AnimStepsPermissionActivity.class).setup().get();
        // Two seconds on the main looper is long enough in this test for the last step to reach
        // full alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup steps = activity.findViewById(R.id.anim_steps);
        assertEquals(1f, steps.getChildAt(steps.getChildCount() - 1).getAlpha(), 0f);
        activity.findViewById(R.id.anim_steps_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
