package com.daltedex.module_plane.stat;

import com.daltedex.module_plane.airport.AirportListener;
import com.daltedex.module_plane.listener.ExperienceChangeListener;
import com.daltedex.module_plane.model.CoinValue;

/**
 * Both listener kinds with empty bodies, so a subclass overrides only the notices it wants.
 * PlaneEntry registers DataStatManager with LevelManager and AirportManager through it.
 */
public class ListenerFilter implements ExperienceChangeListener, AirportListener {

    /**
     * Every method is left empty. A method added to either interface needs an empty override here
     * too, or this class no longer compiles.
     */
    @Override
    public void onLevelUp(int level) {
    }

    @Override
    public void onExperienceChanged(int newExperience, int maxExperience) {
    }

    @Override
    public void onAirportFullStatusChanged(boolean isFull) {
    }

    @Override
    public void onCurrentUsedPlaneChanged() {
    }

    @Override
    public void onMaxPlaneLevelChanged(int level, boolean highlight) {
    }

    @Override
    public void onPlaneCountChanged() {
    }

    @Override
    public void onRewardChanged(CoinValue coinValue) {
    }

    @Override
    public void onStandCountChanged(int count) {
    }
}
