package com.game.matrix_planefactory;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.BackgroundTimer;
import com.daltedex.module_plane.PlaneEntry;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.multiprocess.ProcessManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * What a new process does not carry over. Robolectric keeps static fields from one test to the
 * next, so the test application forgets the game's singletons here before starting the game, and
 * a test restarts the app with restart().
 */
public final class Restart {

    /**
     * Every static field typed as one of these classes is set to null. A name here that no longer
     * loads makes clearSingletons, and so every application start, throw.
     */
    private static final String[] SINGLETONS = {
            "com.daltedex.module_plane.airport.AirportManager",
            "com.daltedex.module_plane.airport.AutoMergeManager",
            "com.daltedex.module_plane.db.AppDataBase",
            "com.daltedex.module_plane.manager.PlaneManager",
            "com.daltedex.module_plane.manager.CoinManager",
            "com.daltedex.module_plane.manager.DiamondManager",
            "com.daltedex.module_plane.manager.LevelManager",
            "com.daltedex.module_plane.manager.PrivilegeCardManager",
            "com.daltedex.module_plane.manager.DoubleEarningManager",
            "com.daltedex.module_plane.manager.FiveTimesEarningManager",
            "com.daltedex.module_plane.manager.AirdropBoxManager",
            "com.daltedex.module_plane.manager.LotteryManager",
            "com.daltedex.module_plane.manager.TaskManager",
            "com.daltedex.module_plane.manager.TaskChallengeManager",
            "com.daltedex.module_plane.manager.DialogManager",
            "com.daltedex.module_plane.manager.SoundManager",
            "com.daltedex.module_plane.manager.quickpurchase.QuickPurchaseManager",
            "com.daltedex.module_plane.achievement.AchievementManager",
            "com.daltedex.module_plane.stat.DataStat",
            "com.daltedex.module_plane.view.widget.intro.IntroManager",
    };

    /** TPApplication's delayed lifecycle checks, by task id. */
    private static final String[] DELAYED_CHECKS = {"check_app_init_status", "check_app_status", "enter_bg_time"};

    private Restart() {
    }

    /**
     * The process is killed and started again: the game's state lives on only in the database
     * and the preferences.
     */
    public static void restart() {
        clearSingletons();
        PlaneEntry.init(key -> Controller.getInst().getResult(key));
    }

    /**
     * A new process starts: what the previous application of this JVM left running stops (its
     * periodic timer tasks and its delayed lifecycle checks; the background tasks queued before
     * are waited for) and its process manager is forgotten.
     */
    public static void newProcess() {
        // Periodic tasks of the previous application go first, so none fires against the
        // singletons about to be dropped.
        for (TimerTask task : timerTasks()) {
            task.cancel();
        }
        for (String id : DELAYED_CHECKS) {
            // Cancelled before the wait so they don't run during it.
            BackgroundExecutor.cancelAll(id, false);
        }
        // Queued background tasks finish before anything is forgotten.
        Idle.background();
        for (String id : DELAYED_CHECKS) {
            // Cancelled again, since tasks that ran during the wait may have queued these checks
            // once more.
            BackgroundExecutor.cancelAll(id, false);
        }
        try {
            // Nulled so the new application's start creates its own process manager.
            field(ProcessManager.class, "sInst").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The tasks waiting on BackgroundTimer's timer.
     */
    public static List<TimerTask> timerTasks() {
        try {
            // Reads private fields of BackgroundTimer and java.util.Timer; if one is renamed, this
            // throws IllegalStateException.
            Timer timer = (Timer) field(BackgroundTimer.class, "sTimer").get(null);
            Object queue = field(Timer.class, "queue").get(timer);
            List<TimerTask> tasks = new ArrayList<>();
            // Timer's thread locks the queue while changing it, so it is read under the same lock.
            synchronized (queue) {
                for (TimerTask task : (TimerTask[]) field(queue.getClass(), "queue").get(queue)) {
                    // The backing array has null slots; only tasks whose state field is 1 are
                    // returned.
                    if (task != null && field(TimerTask.class, "state").getInt(task) == 1) {
                        tasks.add(task);
                    }
                }
            }
            return tasks;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void clearSingletons() {
        try {
            Object airport = get("com.daltedex.module_plane.airport.AirportManager", "sInst");
            // Stand countdowns stop before the instance is dropped, or they would keep running on
            // the old stands; skipped when the stand manager was never set.
            if (airport != null && field(airport.getClass(), "mStandManager").get(airport) != null) {
                Map<?, ?> stands = (Map<?, ?>) call(airport, "getAllStandModels");
                for (Object stand : stands.values()) {
                    call(stand, "stopRewardCoundDown");
                }
            }
            Object quickPurchase = get("com.daltedex.module_plane.manager.quickpurchase.QuickPurchaseManager", "sInstance");
            if (quickPurchase != null) {
                call(quickPurchase, "onDestroy");
            }
            Class<?> boxCountDown = find("com.daltedex.module_plane.manager.BoxCountDownManager");
            // BoxCountDownManager is not in SINGLETONS: its timer is cancelled, but the instance
            // is kept.
            call(boxCountDown.getMethod("getInstance").invoke(null), "cancelTimer");
            for (String name : SINGLETONS) {
                Class<?> cls = find(name);
                for (Field f : cls.getDeclaredFields()) {
                    // Only statics typed as the class itself are cleared; other statics keep their
                    // values.
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == cls) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            // the first reward of a new process comes after 10 s
            field(find("com.daltedex.module_plane.db.StandModel"), "mDelayTime").set(null, 10);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> find(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    private static Object get(String cls, String name) throws ReflectiveOperationException {
        return field(find(cls), name).get(null);
    }

    public static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        // Looks only in the given class, not in superclasses.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object call(Object target, String name) throws ReflectiveOperationException {
        // getMethod: public methods only, inherited ones included, and no arguments.
        Method m = target.getClass().getMethod(name);
        return m.invoke(target);
    }
}
