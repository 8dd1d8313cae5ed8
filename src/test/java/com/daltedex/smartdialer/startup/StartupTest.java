/*
 * Tests the way from the launcher to the main tab. The launch intent's activity finishes at once
 * and starts the greeting. After about 2.5 s the greeting starts the start-up ad screen, or the
 * main tab when the "startup_splash" switch is "hide". The ad screen shows the platform's ad in a
 * frame tagged "platform", closes about 3 s after it appears or 5 s after an unanswered fetch, and
 * closes at once without a slot or a reachable server. next() reads each started activity from the
 * application shadow, idle() advances the main looper clock, and Idle.until waits on real
 * background work. A test that starts LocalServer leaves it in mServer for tearDown to shut down.
 */
package com.daltedex.smartdialer.startup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.impl.PlatformHolder;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.adbase.net.ControlServerHttpHelper;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_planefactory.Idle;
import com.game.matrix_planefactory.R;
import com.game.matrix_planefactory.Switches;
import com.game.matrix_planefactory.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

/**
 * The way from the launcher to the main tab: the launcher, the greeting, the start-up ad screen,
 * and the main tab's entry helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Stays null in tests that never start the server, which is why tearDown checks it.
     */
    private LocalServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.shutdown();
        }
    }

    /**
     * Each call takes one intent off the application's queue of started activities, so two calls
     * see two different starts, and it returns null when the queue is empty.
     */
    private String next() {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * tu selects the kind of ad screen: TYPE_STARTUP_ADS closes into the main tab, while the
     * splash test shows TYPE_SPLASH_ADS starting nothing when it closes.
     */
    private ActivityController<StartupCommercialActivity> adScreen(int tu) {
        Intent intent = new Intent(mApp, StartupCommercialActivity.class).putExtra(StartupCommercialActivity.EXTRA_TU, tu);
        return Robolectric.buildActivity(StartupCommercialActivity.class, intent).setup();
    }

    /** The ad view the platform put in the screen's 2:3 frame, null while there is none. */
    private static View ad(Activity screen) {
        ViewGroup frame = screen.getWindow().getDecorView().findViewWithTag("platform");
        return frame == null || frame.getChildCount() == 0 ? null : frame.getChildAt(0);
    }

    @Test
    public void theLauncherOpensTheGreetingAndCloses() {
        // The package's launch intent must resolve to TPDStartupActivity.
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        assertEquals(TPDStartupActivity.class.getName(), launch.getComponent().getClassName());
        // Only create() runs, so the activity finishes from onCreate itself and starts the
        // greeting.
        assertTrue(Robolectric.buildActivity(TPDStartupActivity.class, launch).create().get().isFinishing());
        assertEquals(LandingPageActivity.class.getName(), next());
    }

    @Test
    public void theGreetingOpensTheStartupAdAfterTwoAndAHalfSeconds() {
        // The clock is read before the greeting is built, so the first idle lands 2400 ms after
        // that point with nothing started; the next 200 ms reach 2600 ms, past the 2.5 s mark.
        long created = SystemClock.uptimeMillis();
        LandingPageActivity greeting = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        assertNotNull(greeting.findViewById(R.id.image_1).getAnimation());
        idle(created + 2400 - SystemClock.uptimeMillis());
        assertNull(next());
        idle(200);
        Intent ad = shadowOf(mApp).getNextStartedActivity();
        assertEquals(StartupCommercialActivity.class.getName(), ad.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing tu extra would fail this equality.
        assertEquals(AdsConstant.TYPE_STARTUP_ADS, ad.getIntExtra(StartupCommercialActivity.EXTRA_TU, 0));
        assertTrue(greeting.isFinishing());
    }

    @Test
    public void withTheStartupAdSwitchedOffTheGreetingOpensTheMainTab() {
        Switches.set("startup_splash", "hide");
        LandingPageActivity greeting = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        // 2500 ms is enough for the greeting to start the main tab instead of the ad screen when
        // the switch hides the start-up ad.
        idle(2500);
        assertEquals(TPDTabActivity.class.getName(), next());
        assertTrue(greeting.isFinishing());
    }

    @Test
    public void theStartupAdShowsUntilItIsOverThenTheMainTabOpens() {
        mServer = LocalServer.start();
        StartupCommercialActivity screen = adScreen(AdsConstant.TYPE_STARTUP_ADS).get();
        // The ad view arrives after background network work against LocalServer, hence Idle.until
        // rather than a fixed idle.
        Idle.until(() -> ad(screen) != null);
        // Showing the ad sets this preference to false; its default read here is true.
        assertFalse(PrefUtil.getKeyBoolean("first_show_startup_ad", true));
        // Counted from when the ad appeared, the screen is still open at 2900 ms and finished by
        // 3100 ms, so it closes somewhere in that 200 ms window.
        idle(2900);
        assertFalse(screen.isFinishing());
        idle(200);
        assertTrue(screen.isFinishing());
        assertEquals(TPDTabActivity.class.getName(), next());
    }

    @Test
    public void aClickedSplashAdClosesItsScreenOnTheReturn() {
        mServer = LocalServer.start();
        ActivityController<StartupCommercialActivity> controller = adScreen(AdsConstant.TYPE_SPLASH_ADS);
        StartupCommercialActivity screen = controller.get();
        Idle.until(() -> ad(screen) != null);
        // A click followed by pause stands for leaving for the ad's target.
        ad(screen).performClick();
        controller.pause();
        // 3100 ms is past the point where the start-up screen would close, yet the paused screen
        // stays open until it resumes; then it finishes without starting the main tab.
        idle(3100);
        assertFalse(screen.isFinishing());
        controller.resume();
        assertTrue(screen.isFinishing());
        assertNull(next());
    }

    @Test
    public void anAdThatNeverComesTimesOutAfterFiveSeconds() {
        mServer = LocalServer.start();
        // The control server answers with a single splash slot on platform 100, so the screen asks
        // the platform registered below.
        mServer.addHandler(ControlServerHttpHelper.PATH, request -> new MockResponse().setBody(
                "{\"tu\":1,\"ads\":[{\"platform\":100,\"style\":\"splash\",\"placement_id\":\"100_splash\",\"priority\":1}]}"));
        // an SDK that never answers
        PlatformHolder.register(new Platform() {
            // The id 100 matches the "platform" value in the server response.
            @Override
            public int getId() {
                return 100;
            }

            @Override
            public void fetch(Context context, String placementId, String style, String requestId,
                              String conditions, ADListener listener, FetchListener fetchListener) {
            }

            @Override
            public void splash(Context context, ViewGroup container, String requestId, String placementId, ADListener listener) {
            }
        });
        StartupCommercialActivity screen = adScreen(AdsConstant.TYPE_STARTUP_ADS).get();
        // This waits only for the frame to exist, not for an ad, because this platform never
        // supplies one.
        Idle.until(() -> screen.getWindow().getDecorView().findViewWithTag("platform") != null);
        // Measured from the frame's appearance, the screen is open at 4900 ms and finished by 5100
        // ms, recording the fetch timeout and opening the main tab.
        idle(4900);
        assertFalse(screen.isFinishing());
        idle(200);
        assertTrue(screen.isFinishing());
        assertTrue(StatRecorder.getRecords().contains("key_path_splash/fetch_splash_timeout"));
        assertEquals(TPDTabActivity.class.getName(), next());
    }

    @Test
    public void withNoSlotOrNoControlServerTheScreenClosesAtOnce() {
        // Without a tu extra the screen finishes during setup and opens the main tab.
        assertTrue(Robolectric.buildActivity(StartupCommercialActivity.class).setup().get().isFinishing());
        assertEquals(TPDTabActivity.class.getName(), next());
        // the server setting points at a closed port
        StartupCommercialActivity offline = adScreen(AdsConstant.TYPE_STARTUP_ADS).get();
        // Failure against the closed port comes from a background call, so the test waits for
        // finishing instead of checking it at once.
        Idle.until(offline::isFinishing);
        assertEquals(TPDTabActivity.class.getName(), next());
    }

    @Test
    public void theMainTabsEntryHelpersStartIt() {
        TPDTabActivity.start(mApp);
        Intent tab = shadowOf(mApp).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), tab.getComponent().getClassName());
        // The flags are compared as a whole, so start(Context) sets NEW_TASK and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, tab.getFlags());
        // startFromLamech adds SINGLE_TOP to NEW_TASK.
        TPDTabActivity.startFromLamech(mApp, 2, "cars");
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                shadowOf(mApp).getNextStartedActivity().getFlags());
        TPDTabActivity.start(mApp, "plane://main");
        assertEquals("plane://main", shadowOf(mApp).getNextStartedActivity().getDataString());

        ActivityController<TPDTabActivity> controller = Robolectric.buildActivity(TPDTabActivity.class).setup();
        Intent again = new Intent(mApp, TPDTabActivity.class).putExtra(TPDTabActivity.EXTRA_RECREATE, true);
        // A new intent carrying both RECREATE and REMAIN leaves the tab open.
        controller.newIntent(new Intent(again).putExtra(TPDTabActivity.EXTRA_REMAIN, true));
        assertFalse(controller.get().isFinishing());
        // Clearing the queue ensures the intent read next is the one started by the recreate.
        shadowOf(mApp).clearNextStartedActivities();
        // RECREATE without REMAIN finishes this instance and starts a new one whose RECREATE extra
        // is false; the default of true passed to getBooleanExtra means the extra must be present
        // and false.
        controller.newIntent(again);
        assertTrue(controller.get().isFinishing());
        tab = shadowOf(mApp).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), tab.getComponent().getClassName());
        assertFalse(tab.getBooleanExtra(TPDTabActivity.EXTRA_RECREATE, true));
        // the new instance starts before the old one goes, and stays alive
        Robolectric.buildActivity(TPDTabActivity.class, tab).setup();
        controller.pause().stop().destroy();
        // Destroying the old instance after the new one's setup leaves ALIVE true.
        assertTrue(TPDTabActivity.ALIVE);
    }
}
