/*
 * Tests the application class named in the manifest, covering the state its start-up writes, the
 * remote switches that reach the game module, how foreground and background changes are tracked,
 * when the splash ad is opened, the statistics upload timer and crash reporting. Most values are
 * read back from the two preference stores and from the statistic records, which are shared across
 * the app. Idle.background waits for start-up work on other threads before preferences are read.
 * Timing cases are set up by writing last_back_time directly and then pausing and resuming one
 * activity.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.AbsCommercialWrapper;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialWrapper;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.startup.StartupCommercialActivity;
import com.game.matrix_planefactory.Idle;
import com.game.matrix_planefactory.Restart;
import com.game.matrix_planefactory.Switches;
import com.qq.e.ads.ADActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.TimerTask;

/**
 * The application's start and what it follows afterwards, through the manifest's application.
 */
@RunWith(RobolectricTestRunner.class)
public class TPApplicationTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Records added since the given index; the list is shared, so the index is taken just before
     * the step under test.
     */
    private static List<String> recordsSince(int from) {
        List<String> records = StatRecorder.getRecords();
        return records.subList(from, records.size());
    }

    @Test
    public void startResetsTheAppStateAndInstallsTheModulesAdapters() {
        Idle.background();
        // After start-up both status flags are false and the foreground time is 0; the defaults
        // passed in are the opposite values, so a missing key would fail.
        assertFalse(PrefEssentialUtil.getKeyBoolean("app_status", true));
        assertFalse(PrefEssentialUtil.getKeyBoolean("activity_status", true));
        assertEquals(0L, PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", -1L));
        assertEquals(PerformanceMonitor.getLaunchId(), PrefEssentialUtil.getKeyString("app_launch_id", ""));
        // The plane list is filled at start-up with 30 entries.
        assertEquals(30, PlaneManager.getInst().getPlaneList().size());
        assertTrue(ShadowLog.getLogsForTag("EzalterClient").stream().anyMatch(log -> log.msg.equals("token update region=[CN] type=[NEW]")));

        AbsCommercialWrapper ads = CommercialManager.getWrapper();
        assertTrue(ads instanceof CommercialWrapper);
        assertEquals(102800, ads.getTuModel().secondTu);
        assertEquals("show", ads.getControlResult("switch_splash"));
        assertTrue(ads.isTimeValid("1"));
        // The control data for type 1 is read through its observable and is empty.
        assertTrue(ads.getControlData(1).isEmpty().toBlocking().single());
    }

    @Test
    public void remoteSwitchesReachTheGameModule() {
        assertTrue(Controller.canShowLottery());
        // Setting is_phone to hide turns the lottery off, and plane_exit reaches the game module
        // as the integer 7.
        Switches.set("is_phone", "hide");
        Switches.set("plane_exit", "7");
        assertFalse(Controller.canShowLottery());
        assertEquals(7, Controller.getIntResult("plane_exit"));
    }

    @Test
    public void aPauseWithNoResumeWithinASecondPutsTheAppInTheBackground() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // After the page is set up, both status flags, the foreground time and the passive flag
        // show an app in the foreground.
        Idle.background();
        assertTrue(PrefEssentialUtil.getKeyBoolean("activity_status", false));
        assertTrue(PrefEssentialUtil.getKeyBoolean("app_status", false));
        assertTrue(PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0) > 0);
        assertFalse(PrefEssentialUtil.getKeyBoolean("is_passive_active", true));

        int records = StatRecorder.getRecords().size();
        page.pause();
        // A sleep of 1200 ms goes past the one second in which a resume would still count as
        // staying in the foreground.
        Thread.sleep(1200);
        Idle.background();
        assertFalse(PrefEssentialUtil.getKeyBoolean("app_status", true));
        assertTrue(PrefUtil.getKeyLong("last_back_time", 0) > 0);
        assertTrue(PrefEssentialUtil.getKeyBoolean("is_passive_active", true));
        List<String> stats = recordsSince(records);
        // Going to the background records a passive=false keep-alive event and usage id 099, plus
        // the seconds spent in the foreground.
        assertTrue(stats.containsAll(List.of("app_keep_forground_active/passive=false", "path_usage_sequence/usage_id=099")));
        assertTrue(stats.stream().anyMatch(stat -> stat.startsWith("app_keep_forground_active/second=")));
    }

    @Test
    public void aReturnAfterTheIntervalOpensTheSplashAd() {
        // Turns off the first-launch splash so that only the back-time rule decides whether a
        // splash opens.
        PrefUtil.setKey("first_show_startup_ad", false);
        PrefUtil.setKey("last_back_time", System.currentTimeMillis() - 31_000);
        // a page just created opens none
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertEquals(0, PrefUtil.getKeyLong("last_back_time", 0));

        page.pause();
        // A return 29 seconds after leaving opens no splash, while 31 seconds below opens it, so
        // the interval lies between the two.
        PrefUtil.setKey("last_back_time", System.currentTimeMillis() - 29_000);
        page.resume();
        assertNull(shadowOf(mApp).getNextStartedActivity());

        int records = StatRecorder.getRecords().size();
        page.pause();
        PrefUtil.setKey("last_back_time", System.currentTimeMillis() - 31_000);
        page.resume();
        Intent splash = shadowOf(mApp).getNextStartedActivity();
        assertEquals(StartupCommercialActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(AdsConstant.TYPE_SPLASH_ADS, splash.getIntExtra(StartupCommercialActivity.EXTRA_TU, 0));
        assertEquals(102093, AdsConstant.TYPE_SPLASH_ADS);
        // The splash is started from the application context and carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(List.of("key_path_splash/lastBackTime", "key_path_splash/show_splash"), recordsSince(records));
    }

    @Test
    public void adPagesShowOverTheLockScreen() {
        ADActivity ad = Robolectric.buildActivity(ADActivity.class).create().get();
        // The mask keeps just the two lock-screen flags, so other window flags do not affect the
        // check.
        int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        assertEquals(flags, ad.getWindow().getAttributes().flags & flags);
    }

    @Test
    public void statisticsAreUploadedEveryThirtySecondsFromFifteenSecondsOn() throws Exception {
        List<TimerTask> tasks = Restart.timerTasks();
        assertEquals(1, tasks.size());
        TimerTask upload = tasks.get(0);
        // java.util.Timer stores a negative period for tasks scheduled with a fixed delay, so
        // -30000 means 30 seconds between the end of one run and the start of the next.
        assertEquals(-30_000L, Restart.field(TimerTask.class, "period").getLong(upload));
        long firstRun = Restart.field(TimerTask.class, "nextExecutionTime").getLong(upload) - System.currentTimeMillis();
        // The first run is measured from now, so it lies at most 15 seconds away, minus the time
        // start-up took.
        assertTrue(firstRun > 10_000 && firstRun <= 15_000);

        // A token has to be present for the run to upload, and the upload stores its time.
        PrefEssentialUtil.setKey("account_auth_token", "token-1");
        upload.run();
        assertTrue(PrefEssentialUtil.getKeyLong("eden_last_upload_time", 0) > 0);
    }

    @Test
    public void crashReportsAreSetUpInTheBackground() {
        // Set-up runs in the background, so the test waits for the first log line and then keeps
        // posting exceptions until the last line shows the app id, version and user.
        Idle.until(() -> !ShadowLog.getLogsForTag("CrashReport").isEmpty());
        assertEquals("init YOUR_BUGLY_APP_ID", ShadowLog.getLogsForTag("CrashReport").get(0).msg);
        Idle.until(() -> {
            CrashReport.postCatchedException(new Exception());
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CrashReport");
            return logs.get(logs.size() - 1).msg.equals("caught exception, app YOUR_BUGLY_APP_ID 6.6.6.2_6662_release 010000 user null");
        });
    }
}
