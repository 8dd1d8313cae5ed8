package com.daltedex.module_plane.airport;

import com.daltedex.module_plane.model.CoinValue;

/**
 * Airport-wide changes sent by AirportManager.
 */
public interface AirportListener {

    void onAirportFullStatusChanged(boolean isFull);

    void onCurrentUsedPlaneChanged();

    /**
     * @param highlight true when the new best level came from a merge or an opened box
     */
    void onMaxPlaneLevelChanged(int level, boolean highlight);

    /**
     * Carries no number, unlike onStandCountChanged, which passes the new count.
     */
    void onPlaneCountChanged();

    /**
     * @param coinValue the coins earned per second now
     */
    void onRewardChanged(CoinValue coinValue);

    void onStandCountChanged(int count);
}
