/*
 * Decides when a golden-egg gift may be placed on the airport and places it. A preference
 * timestamp throttles placements. The checks read airport state from AirportManager and switches
 * from Controller.
 */
package com.daltedex.module_plane.manager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.db.StandModel;

import java.util.Map;

public class DiamondCountDownManager {
    public static final String KEY_SHOW_DIAMOND_LAST_TIME = "KEY_SHOW_DIAMOND_LAST_TIME";

    private DiamondCountDownManager() {
    }

    public static DiamondCountDownManager getInstance() {
        return DiamondCountDownManager.HOLDER.INSTANCE;
    }

    private static final class HOLDER {
        private static final DiamondCountDownManager INSTANCE = new DiamondCountDownManager();
    }

    /**
     * Needs a top plane level of at least two and at least two empty stands.
     */
    public boolean isShowTimeProper() {
        return isMaxLevelAtLeastTwo() && isStandLeftEmptyAtLeast(2);
    }

    /**
     * Like isShowTimeProper but needs only one empty stand.
     */
    public boolean isShowGoldenEggTimeProper() {
        return isMaxLevelAtLeastTwo() && isStandLeftEmptyAtLeast(1);
    }

    /**
     * Returns true only when it actually placed a gift and stamped the time. BoxCountDownManager
     * treats true as the gift replacing a box. The checks run in order: lottery switch, golden-egg
     * switch, no egg already present, more than 45 s since the stored time (0 when unset, so the
     * first call passes), then the stand check.
     */
    public boolean tryAddGoldenEggGift() {
        if (!Controller.canShowLottery()) {
            return false;
        }

        if (!Controller.canShowGoldenEgg()) {
            return false;
        }

        if (isAirportHasGoldenEgg()) {
            return false;
        }

        long now = System.currentTimeMillis();
        long lastTime = PrefUtil.getKeyLong(KEY_SHOW_DIAMOND_LAST_TIME, 0);
        if (now - lastTime > 45 * 1000 && isShowGoldenEggTimeProper()) {
            AirportManager.getInstance().addGoldenEggGift(-1);
            StatRecorder.recordEvent("path_home_page", "red_packet_icon_show");
            PrefUtil.setKey(KEY_SHOW_DIAMOND_LAST_TIME, now);
            return true;
        }

        return false;
    }

    private boolean isAirportHasGoldenEgg() {
        Map<Integer, StandModel> models = AirportManager.getInstance().getAllStandModels();

        // A missing stand map counts as no egg present.
        if (models == null) {
            return false;
        }

        for (StandModel model : models.values()) {
            if (model.status == 4) {
                return true;
            }
        }

        return false;
    }

    private boolean isAirportFull() {
        return AirportManager.getInstance().isAirportFull();
    }

    private boolean isMaxLevelAtLeastTwo() {
        return AirportManager.getInstance().getMaxPlaneLevel() >= 2;
    }

    private boolean isStandLeftEmptyAtLeast(int n) {
        return AirportManager.getInstance().isStandLeftEmptyAtLeast(n);
    }
}
