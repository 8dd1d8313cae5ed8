/*
 * Builds the plane shop list from the airport's highest plane level. It also stores purchase and
 * ad-watch timestamps in preferences, which drive five- and ten-minute cooldown checks.
 */
package com.daltedex.module_plane.manager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.model.Plane;
import com.daltedex.module_plane.model.PlaneInShop;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PlaneFactoryManager {
    private static final String TAG = "PlaneFactoryManager";
    private static final String KEY_TIME_BUY_PLANE = "key_time_buy_plane";
    private static final String KEY_TIME_BUY_BY_WATCH_AD = "key_time_buy_by_watch_ad";

    private PlaneFactoryManager() {

    }

    private static final class HOLDER {
        private static final PlaneFactoryManager INSTANCE = new PlaneFactoryManager();
    }

    public static PlaneFactoryManager getInstance() {
        return HOLDER.INSTANCE;
    }

    public void recordTimeBuyPlane() {
        PrefUtil.setKey(KEY_TIME_BUY_PLANE, System.currentTimeMillis());
    }

    public void recordTimeWatchAd() {
        PrefUtil.setKey(KEY_TIME_BUY_BY_WATCH_AD, System.currentTimeMillis());
    }

    /**
     * With no recorded time the stored value is 0, so this is true.
     */
    public boolean isOverFiveMinutes() {
        long lastRecordTime = PrefUtil.getKeyLong(KEY_TIME_BUY_PLANE, 0);
        return (System.currentTimeMillis() - lastRecordTime) > 5 * 60 * 1000;
    }

    /**
     * Like isOverFiveMinutes but on the ad-watch timestamp with a ten-minute window; it decides
     * below whether level maxLevel-3 is offered for diamonds or an ad.
     */
    public boolean isOverTenMinutes() {
        long lastRecordTime = PrefUtil.getKeyLong(KEY_TIME_BUY_BY_WATCH_AD, 0);
        return (System.currentTimeMillis() - lastRecordTime) > 10 * 60 * 1000;
    }

    /**
     * Lists every level from 1 to MAX_PLANE_LEVEL. Up to max level 5, all are coin-priced and only
     * level 1 is unlocked. Above that, maxLevel-2 costs diamonds, and maxLevel-3 costs diamonds
     * within ten minutes of the last ad record and is ad-bought afterwards. The rest cost coins
     * and are unlocked up to maxLevel-4. For example, max 8 gives levels 1–4 coin unlocked, 5 ad
     * or diamond, 6 diamond, 7+ coin locked.
     */
    public ArrayList<PlaneInShop> getPlaneList() {
        int maxLevel = AirportManager.getInstance().getMaxPlaneLevel();
        ArrayList<PlaneInShop> planes = new ArrayList<>();
        for (int i = 1; i <= PlaneManager.MAX_PLANE_LEVEL; i++) {
            Plane plane = PlaneManager.getInst().getPlaneByLevel(i);

            if (maxLevel <= 5) {
                PlaneInShop planeInShop = new PlaneInShop(PlaneInShop.BUY_TYPE_COIN, plane);
                CoinValue coinValue = PlaneManager.getInst().getPlaneCoinCostByLevel(i);

                DecimalFormat df = new DecimalFormat("0.0");
                float value = coinValue.getValue();
                String unit = coinValue.getUnit();
                // One decimal place plus the unit, e.g. 12.34 becomes "12.3" followed by the unit.
                planeInShop.coin = df.format(value) +unit;
                planeInShop.isUnLocked = plane.level == 1;
                planes.add(planeInShop);

            } else if (i == maxLevel - 2 || (i == maxLevel - 3 && !isOverTenMinutes())) {
                PlaneInShop planeInShop = new PlaneInShop(PlaneInShop.BUY_TYPE_DIAMOND, plane);
                // For diamond and ad entries the coin field carries the diamond cost as a plain
                // integer string.
                planeInShop.coin = String.valueOf(PlaneManager.getInst().getPlaneDiamondCostByLevel(i));
                planeInShop.isUnLocked = true;
                planes.add(planeInShop);

            } else if (i == maxLevel - 3 && isOverTenMinutes()) {
                PlaneInShop planeInShop = new PlaneInShop(PlaneInShop.BUY_TYPE_AD, plane);
                planeInShop.coin = String.valueOf(PlaneManager.getInst().getPlaneDiamondCostByLevel(i));
                planeInShop.isUnLocked = true;
                planes.add(planeInShop);

            } else {
                PlaneInShop planeInShop = new PlaneInShop(PlaneInShop.BUY_TYPE_COIN, plane);
                CoinValue coinValue = PlaneManager.getInst().getPlaneCoinCostByLevel(i);

                DecimalFormat df = new DecimalFormat("0.0");
                float value = coinValue.getValue();
                String unit = coinValue.getUnit();
                planeInShop.coin = df.format(value) +unit;
                planeInShop.isUnLocked = plane.level <= maxLevel - 4;
                planes.add(planeInShop);
            }
        }

        return planes;
    }

}
