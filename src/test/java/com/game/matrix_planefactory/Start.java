package com.game.matrix_planefactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_planefactory.server.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start (mvn -B test -Dtest=Start), not a test: the server stand-in comes up and the
 * server setting points at it; the application the manifest names is created and its launcher
 * activity launched as Android would; each activity started in turn is followed until the main
 * tab shows; after a few seconds of the main loop the activity on top is printed and its window
 * saved as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TPApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Shared by the whole class: up before the test, shut down after it.
     */
    private static LocalServer sServer;

    @BeforeClass
    public static void startServer() {
        sServer = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.shutdown();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The activity this package resolves for MAIN and LAUNCHER; null when there is none, and
        // the next line then throws.
        ResolveInfo main = app.getPackageManager().resolveActivity(launcher, 0);
        Intent intent = new Intent(launcher).setClassName(app.getPackageName(), main.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        ActivityController<? extends Activity> top = null;
        // Each pass shows the last started activity until a TPDTabActivity is on top; one
        // finishing in onCreate leaves the previous one there.
        while (true) {
            ActivityController<? extends Activity> shown = launch(intent);
            if (top != null) {
                // the one it replaces goes out of sight, and away when it has finished
                top.stop();
                if (top.get().isFinishing()) {
                    top.destroy();
                }
            }
            if (shown != null) {
                top = shown;
            }
            if (top != null && top.get() instanceof TPDTabActivity) {
                break;
            }
            // Throws when nothing starts within 600 steps of 100 ms, that is 60 s of loop time.
            intent = nextStarted(top);
        }
        run(Duration.ofSeconds(5));

        Activity activity = top.get();
        System.out.println("Top activity: " + activity.getClass().getName());
        View window = activity.getWindow().getDecorView();
        // A zero width or height, if the decor view has no layout, makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File("target/screens/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Its window: " + file.getAbsolutePath());
    }

    /**
     * Creates the activity; one that finishes in onCreate is destroyed at once, any other is
     * started, resumed and shown (null then).
     */
    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; a class that is not an Activity throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Start " + type.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // An activity finishing in onCreate skips start, resume and window.
        if (controller.get().isFinishing()) {
            controller.destroy();
            return null;
        }
        return controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
    }

    /**
     * Runs the main loop until an activity is started, and pauses the one on top for it.
     */
    private static Intent nextStarted(ActivityController<? extends Activity> top) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 600; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (top != null) {
                    // Only paused here; start() stops it once the new activity is shown.
                    top.pause();
                }
                return next;
            }
            run(Duration.ofMillis(100));
        }
        throw new IllegalStateException("no activity started after " + (top == null ? null : top.get()));
    }

    /** Lets the main loop run for the time given, and background threads for a real moment each step. */
    private static void run(Duration time) throws InterruptedException {
        // Whole 100 ms steps: 5 s gives 50, 50 ms gives one, 0 gives none.
        for (long step = 0; step < time.toMillis(); step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real time for background threads to post work before the next idle.
            Thread.sleep(20);
        }
    }
}
