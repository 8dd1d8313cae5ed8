package com.daltedex.module_plane;

import android.text.TextUtils;

import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.manager.LevelManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.stat.DataStatManager;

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
        sAdapter = adapter;
        PlaneManager.getInst().init();
        AirportManager.getInstance().init();
        LevelManager.getInst().registerExperienceListener(DataStatManager.getInstance());
        AirportManager.getInstance().registerAirportListener(DataStatManager.getInstance());
    }

    /**
     * The host's value of a remote switch; when the host has none (null or ""), the module's own
     * default from Controller.controllerMap, which may be null too.
     */
    public static String getControllerResult(String key) {
        String result = sAdapter == null ? null : sAdapter.getControllerResult(key);
        if (TextUtils.isEmpty(result)) {
            result = Controller.controllerMap.get(key);
        }
        return result;
    }
}
