/*
 * Tests daily tasks against a local server whose timestamp endpoint pins the day to 2000-01-01, so
 * progress keys and task dates follow the server's day and not the device clock. The listener set
 * in setUp records each onTaskReady value. claim() records each result passed to setTaskGotten's
 * callback and waits for it. The tests walk progress to ready, one claim, claims refused for a
 * wrong date or a failed time request, and a listener removed before its answer runs.
 */
package com.daltedex.module_plane.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.listener.ITaskReadyListener;
import com.daltedex.module_plane.model.TaskBean;
import com.game.matrix_planefactory.Idle;
import com.game.matrix_planefactory.server.LocalServer;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    /** 2000-01-01 12:00 UTC: the server's day, whatever the device's clock says. */
    private static final long SERVER_TIME = 946728000L;

    private LocalServer server;
    private final List<Boolean> ready = new ArrayList<>();
    private final List<Integer> claims = new ArrayList<>();
    /**
     * A singleton shared by all tests; setUp installs a fresh listener each time.
     */
    private final TaskManager tasks = TaskManager.getInstance();

    @Before
    public void setUp() {
        server = LocalServer.start();
        // The timestamp is given in seconds, next to the success result code.
        server.addHandler(LocalServer.TIMESTAMP_PATH, request -> {
            JsonObject body = new JsonObject();
            body.addProperty("result_code", LocalServer.RESULT_OK);
            body.addProperty("timestamp", SERVER_TIME);
            return new MockResponse().setBody(body.toString());
        });
        tasks.setTaskReadyListener(new ITaskReadyListener() {
            @Override
            public void onTaskReady(boolean isReady) {
                ready.add(isReady);
            }

            @Override
            public void onAchieveReady(boolean isReady) {
            }
        });
    }

    @After
    public void tearDown() {
        server.shutdown();
        RxJavaHooks.reset();
    }

    /**
     * Searches the first emission of the daily list; a missing id fails the test with that id in
     * the message.
     */
    private TaskBean task(String id) {
        for (TaskBean bean : tasks.getDailyTaskList().toBlocking().first()) {
            if (bean.getId().equals(id)) {
                return bean;
            }
        }
        throw new AssertionError(id + " not in the daily list");
    }

    /**
     * Waits for exactly one more result, so claims holds results in call order.
     */
    private void claim(TaskBean bean) {
        int before = claims.size();
        tasks.setTaskGotten(bean, claims::add);
        Idle.until(() -> claims.size() == before + 1);
    }

    @Test
    public void progressOnTheServersDayMakesATaskReadyOnceToClaim() {
        tasks.updateProgress(TaskConstant.TASK_PLANE_MAKER, 4);
        // The progress key carries the server's date, and after the second update the task becomes
        // ready.
        Idle.until(() -> PrefUtil.getKeyLong("task_plane_maker-2000.01.01_progress", 0) == 4);
        tasks.updateProgress(TaskConstant.TASK_PLANE_MAKER, 6);
        Idle.until(() -> ready.contains(true));
        TaskBean maker = task(TaskConstant.TASK_PLANE_MAKER);
        assertEquals("2000.01.01", maker.getDate());
        assertTrue(maker.isReady() && !maker.isGotten());

        claim(maker);
        // Claiming turns the ready state off, giving the second entry, false.
        Idle.until(() -> ready.size() == 2);
        assertTrue(task(TaskConstant.TASK_PLANE_MAKER).isGotten());
        // A bean dated the day before the server's day is refused with ERROR_DATE_NOT_SAME.
        TaskBean yesterday = TaskBean.newTaskBean(TaskBean.TYPE_TASK_DAILY, TaskConstant.TASK_FIGHT_MASTER);
        yesterday.setDate("1999.12.31");
        claim(yesterday);
        // With the time request failing, claiming again yields ERROR_NET, and no further ready
        // value arrives.
        server.addHandler(LocalServer.TIMESTAMP_PATH, request -> new MockResponse().setResponseCode(500));
        claim(maker);
        assertEquals(Arrays.asList(true, false), ready);
        assertEquals(Arrays.asList(TaskManager.TCallback.OK, TaskManager.TCallback.ERROR_DATE_NOT_SAME,
                TaskManager.TCallback.ERROR_NET), claims);
    }

    @Test
    public void theAirKingTaskThatLightsTheDotCanBeClaimed() {
        // Three watched videos stored under the server's day make the video task ready once the
        // count change is announced.
        PrefUtil.setKey("reward_watched_count_2000.01.01", 3);
        tasks.notifyAdWatchCountChange();
        Idle.until(() -> ready.size() == 1);
        claim(task(TaskConstant.TASK_VIDEO_VIEWER));
        Idle.until(() -> ready.size() == 2);
        tasks.updateProgress(TaskConstant.TASK_AIR_KING, 20000);
        Idle.until(() -> ready.size() == 3);
        claim(task(TaskConstant.TASK_AIR_KING));
        Idle.until(() -> ready.size() == 4);

        // a listener cleared before the posted answer runs hears nothing more
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The update runs at once on the IO hook, so its answer is waiting on the main looper when
        // the listener is cleared.
        tasks.updateProgress(TaskConstant.TASK_PLANE_MAKER, 10);
        tasks.setTaskReadyListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, false, true, false), ready);
    }
}
