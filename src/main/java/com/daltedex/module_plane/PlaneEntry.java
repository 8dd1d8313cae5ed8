package com.daltedex.module_plane;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.manager.LevelManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.stat.DataStatManager;
import com.daltedex.plane_module.R;

/**
 * The game module's entry: the host gives it its remote switches and starts the game's managers
 * here, from Application.onCreate, before any game screen needs them.
 */
public class PlaneEntry {

    public interface IAdapter {
        String getControllerResult(String key);
    }

    private static IAdapter sAdapter;

    /**
     * Keeps the adapter, then loads the plane table, then the airport (which needs the table and
     * the user level), then lets the statistics follow level-ups and new best planes.
     */
    public static void init(IAdapter adapter) {
        // Set first, so anything the managers below read through getControllerResult already sees
        // the host's values.
        sAdapter = adapter;
        PlaneManager.getInst().init();
        AirportManager.getInstance().init();
        LevelManager.getInst().registerExperienceListener(DataStatManager.getInstance());
        AirportManager.getInstance().registerAirportListener(DataStatManager.getInstance());
        // Production waits only when offline earnings are owed; otherwise the stands tick from the
        // start.
        if (AirportManager.getInstance().needToForwardOfflineReward()) {
            holdProductionUntilHomeScreen();
        }
    }

    /**
     * What the planes made while the app was away is counted from their last harvest, which their
     * coin production moves on at its first tick, 5 s after the start. The start-up screens can
     * take longer, so the production waits until the home screen, which reads what is owed, is up.
     */
    private static void holdProductionUntilHomeScreen() {
        // Stops every stand's countdown now, before its first tick at 5 s.
        setProduction(false);
        final Application app = (Application) BaseUtil.getAppContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only the home screen has plane_panel_rv, so other resumed screens keep
                // production held.
                if (activity.findViewById(R.id.plane_panel_rv) != null) {
                    // Unregistered at once, so production restarts only the first time the home
                    // screen resumes.
                    app.unregisterActivityLifecycleCallbacks(this);
                    setProduction(true);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void setProduction(boolean on) {
        for (StandModel stand : AirportManager.getInstance().getAllStandModels().values()) {
            // Stopped before it is started, so every stand restarts its countdown whatever state
            // it was in.
            stand.stopRewardCoundDown();
            if (on) {
                stand.startRewardCoundDown();
            }
        }
    }

    /**
     * The host's value of a remote switch; when the host has none (null or ""), the module's own
     * default from Controller.controllerMap, which may be null too.
     */
    public static String getControllerResult(String key) {
        // Before init, sAdapter is null and only the module's defaults answer.
        String result = sAdapter == null ? null : sAdapter.getControllerResult(key);
        if (TextUtils.isEmpty(result)) {
            result = Controller.controllerMap.get(key);
        }
        return result;
    }
}
