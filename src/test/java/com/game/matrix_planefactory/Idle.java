package com.game.matrix_planefactory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds, giving background threads (the IO executor,
 * network calls) real time to finish.
 */
public final class Idle {

    private Idle() {
    }

    public static void until(BooleanSupplier done) {
        // At most 500 rounds of 10 ms real sleep, about 5 s, before the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle so main-thread posts made by the final background step run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /**
     * Waits until the background IO tasks due by now have run.
     */
    public static void background() {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is queued behind the IO tasks already waiting.
        BackgroundExecutor.execute(done::countDown, BackgroundExecutor.ThreadType.IO);
        try {
            // Waits at most 10 s of real time, so a stuck task fails the test instead of hanging
            // it.
            assertTrue("background tasks still running", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
