package com.game.matrix_planefactory;

import com.daltedex.module_plane.PlaneEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * What a new process does not carry over. Robolectric keeps static fields from one test to the
 * next, so the test application forgets the game's singletons here before starting the game, and
 * a test restarts the app with restart(). Classes are named, not referenced, as some are not built
 * yet.
 */
public final class Restart {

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

    private Restart() {
    }

    /**
     * The process is killed and started again: the game's state lives on only in the database
     * and the preferences.
     */
    public static void restart() {
        clearSingletons();
        PlaneEntry.init(key -> null);
    }

    public static void clearSingletons() {
        try {
            Object airport = get("com.daltedex.module_plane.airport.AirportManager", "sInst");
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
            if (boxCountDown != null) {
                call(boxCountDown.getMethod("getInstance").invoke(null), "cancelTimer");
            }
            for (String name : SINGLETONS) {
                Class<?> cls = find(name);
                for (Field f : cls == null ? new Field[0] : cls.getDeclaredFields()) {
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

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object get(String cls, String name) throws ReflectiveOperationException {
        Class<?> c = find(cls);
        return c == null ? null : field(c, name).get(null);
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object call(Object target, String name) throws ReflectiveOperationException {
        Method m = target.getClass().getMethod(name);
        return m.invoke(target);
    }
}
