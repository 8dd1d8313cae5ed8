/*
 * Holds the airport's stands in memory, keyed by slot 0 to 15, and writes each change to a stand
 * through the StandModelDao. The constructor loads the stands from AppDataBase and seeds one level
 * 1 stand at slot 0 when the table is empty. Stands with status 1 run a reward countdown and are
 * the only ones summed by the reward methods through PlaneManager. It also tracks the used plane
 * level and a record of the highest level seen, saving both to preferences on a background IO
 * thread.
 */
package com.daltedex.module_plane.airport;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.db.AppDataBase;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.db.StandModelDao;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.model.CoinValue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class StandManager {
    private StandModelDao mStandModelDao;
    /**
     * Each key equals the model's position field; changePosition keeps the two in step.
     */
    private HashMap<Integer, StandModel> mStandMap;
    /**
     * 0 means not yet set; getCurrentUsedLevel then falls back to the current maximum.
     */
    private int mCurrentUsedPlaneLevel;
    /**
     * Highest plane level recorded so far; after init only getMaxPlaneLevel changes it, and only
     * upward.
     */
    private int mOnlineMaxPlaneLevel;

    public StandManager() {
        mStandMap = new HashMap<>();
        init();
    }

    public StandModel addStand(int position, int type, int currentLevel) {
        // The id is a random UUID; put replaces any stand already mapped at that position, so
        // callers pass a free slot from getMinEmptyPosition.
        StandModel model = new StandModel(UUID.randomUUID().toString(), position, type, currentLevel,
                System.currentTimeMillis());
        mStandModelDao.insert(model);
        mStandMap.put(position, model);
        if (type == 1) {
            model.startRewardCoundDown();
        }
        return model;
    }

    /**
     * If st=1 holds A and to=4 holds B, A.position becomes 4 and B.position 1, both keys are
     * rewritten and both are saved together; if slot 4 is empty, A is rekeyed and key 1 is
     * removed.
     */
    public boolean changePosition(int st, int to) {
        if (!mStandMap.containsKey(st)) {
            return false;
        }

        StandModel stModel = mStandMap.get(st);
        StandModel toModel = mStandMap.get(to);
        int s = stModel.position;
        stModel.position = to;
        if (toModel != null) {
            toModel.position = s;
            mStandMap.put(toModel.position, toModel);
            mStandMap.put(stModel.position, stModel);
            mStandModelDao.updateAll(stModel, toModel);
        } else {
            mStandMap.put(to, stModel);
            mStandMap.remove(st);
            mStandModelDao.update(stModel);
        }
        return true;
    }

    public boolean clickStand(int position) {
        if (mStandMap.containsKey(position)) {
            StandModel model = mStandMap.get(position);
            // A stand already in status 1 is left untouched and false is returned, so a repeated
            // click changes nothing.
            if (model.status == 1) {
                return false;
            } else {
                model.status = 1;
                model.startRewardCoundDown();
                mStandModelDao.update(model);
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean clickSurpriseStand(int position) {
        if (mStandMap.containsKey(position)) {
            StandModel model = mStandMap.get(position);
            if (model.status == 1) {
                return false;
            } else {
                model.status = 1;
                // A level 29 stand becomes 30, not 31.
                model.planeLevel += 2;
                model.planeLevel = Math.min(model.planeLevel, 30);
                model.startRewardCoundDown();
                mStandModelDao.update(model);
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean deleteStand(int position) {
        if (mStandMap.containsKey(position)) {
            StandModel model = mStandMap.get(position);
            // The stand at the current highest level can't be deleted; with levels 3, 5 and 5,
            // neither level 5 stand can go.
            if (model.planeLevel == getOnlineMaxPlaneLevel()) return false;
            return removeStand(position);
        } else {
            return false;
        }
    }

    public int getCurrentOnlinePlaneLevel() {
        return mOnlineMaxPlaneLevel;
    }

    public int getCurrentUsedLevel() {
        if (mCurrentUsedPlaneLevel == 0) {
            mCurrentUsedPlaneLevel = getMaxPlaneLevel();
        }
        return mCurrentUsedPlaneLevel;
    }

    /**
     * Returns the highest level among the stands, or 0 when there are none, and also raises the
     * record when it is exceeded, saving it off the calling thread.
     */
    public int getMaxPlaneLevel() {
        int maxPlaneLevel = 0;
        Collection<StandModel> models = mStandMap.values();
        for (StandModel model : models) {
            maxPlaneLevel = Math.max(model.planeLevel, maxPlaneLevel);
        }

        if (maxPlaneLevel > mOnlineMaxPlaneLevel) {
            mOnlineMaxPlaneLevel = maxPlaneLevel;
            final int maxDBLevel = maxPlaneLevel;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    PrefUtil.setKey("online_max_level", maxDBLevel);
                }
            }, BackgroundExecutor.ThreadType.IO);
        }
        return maxPlaneLevel;
    }

    public int getMinEmptyPosition() {
        // Positions are kept as strings so that remove(Object) removes by value rather than by
        // index. With keys 0, 1 and 3 occupied, slots 2 and 4 to 15 remain and 2 is returned; with
        // all sixteen taken, the result is 0.
        ArrayList<String> basicArray = getBasicArray();
        Iterator<Integer> iter = mStandMap.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            basicArray.remove(String.valueOf(key));
        }

        if (basicArray.size() == 0) {
            return 0;
        }
        Collections.sort(basicArray, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (Integer.valueOf(o1) > Integer.valueOf(o2)) {
                    return 1;
                }
                return -1;
            }
        });
        return Integer.valueOf(basicArray.get(0));
    }

    public int getNoEmptyStandCount() {
        return mStandMap.size();
    }

    public CoinValue getOfflineReward() {
        BigInteger value = BigInteger.ZERO;
        Collection<StandModel> models = mStandMap.values();
        for (StandModel model : models) {
            if (model.status == 1) {
                // Integer division drops the partial second, so 90500 ms counts as 90 s.
                long seconds = (System.currentTimeMillis() - model.lastHarvestTs)/1000;
                value = value.add(PlaneManager.getInst().getPlaneReward(model.planeLevel, seconds));
            }
        }
        return new CoinValue(value.toString());
    }

    public CoinValue getOnlineBasicRewardPersecond() {
        BigInteger value = BigInteger.ZERO;
        Collection<StandModel> models = mStandMap.values();
        for (StandModel model : models) {
            if (model.status == 1) {
                // A per-second rate built from the basic reward only, over status 1 stands.
                value = value.add(PlaneManager.getInst().getPlaneBasicReward(model.planeLevel, 1L));
            }
        }
        return new CoinValue(value.toString());
    }

    /**
     * Same as getMaxPlaneLevel, including its update of the record.
     */
    public int getOnlineMaxPlaneLevel() {
        return getMaxPlaneLevel();
    }

    public CoinValue getOnlineRewardPersecond() {
        BigInteger value = BigInteger.ZERO;
        Collection<StandModel> models = mStandMap.values();
        for (StandModel model : models) {
            if (model.status == 1) {
                value = value.add(PlaneManager.getInst().getPlaneReward(model.planeLevel, 1L));
            }
        }
        return new CoinValue(value.toString());
    }

    public StandModel getStandByPosition(int position) {
        if (mStandMap.containsKey(position)) {
            return mStandMap.get(position);
        }
        return null;
    }

    public HashMap<Integer, StandModel> getStandMap() {
        return mStandMap;
    }

    public boolean mergePlane(int from, int to) {
        if (from == to || !mStandMap.containsKey(from)) return false;

        if (!mStandMap.containsKey(to)) return false;

        StandModel fromModel = mStandMap.get(from);
        StandModel toModel = mStandMap.get(to);

        // Both stands must be in status 1 at the same level below 30; two level-7 planes leave one
        // level-8 plane at to, and from is deleted.
        if (fromModel.status == 1 &&
                toModel.status == 1) {
            if (fromModel.planeLevel != toModel.planeLevel) {
                return false;
            }

            if (toModel.planeLevel == 30) {
                return false;
            }

            fromModel.stopRewardCoundDown();

            // Two different stands are required to reach this point, so the removal succeeds.
            removeStand(from);
            toModel.planeLevel += 1;
            mStandModelDao.update(toModel);
            return true;
        }
        return false;
    }

    public boolean needToForwardOfflineReward() {
        // Any earning plane tells when the coins were last harvested; without one nothing is owed.
        StandModel model = null;
        for (StandModel stand : mStandMap.values()) {
            if (stand.status == 1) model = stand;
        }
        if (model == null) return false;
        long time = System.currentTimeMillis();
        // 299 s since the harvest gives false, and 300 s or more gives true.
        return ((time - model.lastHarvestTs)/1000 >= 300L);
    }

    public boolean removeStand(int position) {
        // This method never removes the last stand in the map.
        if (mStandMap.size() < 2) return false;
        if (mStandMap.containsKey(position)) {
            StandModel model = mStandMap.get(position);
            model.stopRewardCoundDown();
            mStandModelDao.delete(model);
            mStandMap.remove(position);
            return true;
        } else {
            return false;
        }
    }

    public void setCurrentUsedLevel(int level) {
        mCurrentUsedPlaneLevel = level;
        // The in-memory level takes effect at once; the preference is written later on an IO
        // thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PrefUtil.setKey("current_used_level", level);
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    public boolean supriseBoxReward(int position) {
        if (mStandMap.containsKey(position)) {
            StandModel model = mStandMap.get(position);
            if (model.status != 1) {
                return false;
            } else {
                model.planeLevel++;
                mStandModelDao.update(model);
                return true;
            }
        } else {
            return false;
        }
    }

    private ArrayList<String> getBasicArray() {
        // Sixteen slots, 0 to 15, as strings for getMinEmptyPosition.
        ArrayList<String> positionList = new ArrayList<>(16);
        for (int i = 0; i < 16; i++) {
            positionList.add(String.valueOf(i));
        }
        return positionList;
    }

    private boolean canShowGoldenEgg() {
        return Controller.canShowGoldenEgg() && Controller.canShowLottery();
    }

    private void init() {
        AppDataBase db = AppDataBase.getInstance(BaseUtil.getAppContext());
        mStandModelDao = db.getStandModelDao();
        List<StandModel> models = mStandModelDao.getAll();
        if (models == null) {
            models = new ArrayList<>();
        }

        // On first run a level 1 stand is seeded at position 0, with the current time in
        // milliseconds as its id.
        if (models.size() == 0) {
            StandModel model = new StandModel(String.valueOf(System.currentTimeMillis()), 0,
                    1, 1, System.currentTimeMillis());
            mStandModelDao.insert(model);
            models.add(model);
        }

        if (models.size() > 0) {
            for (StandModel model : models) {
                // Status 4 stands are deleted from the database while the Controller forbids the
                // golden egg or the lottery.
                if (model.status == 4 && !canShowGoldenEgg()) {
                    mStandModelDao.delete(model);
                    continue;
                }
                mStandMap.put(model.position, model);

                if (model.status == 1) {
                    model.startRewardCoundDown();
                }
            }
        }
        // When no used level is stored, the current maximum is used.
        mCurrentUsedPlaneLevel = PrefUtil.getKeyInt("current_used_level", getMaxPlaneLevel());
        mOnlineMaxPlaneLevel = PrefUtil.getKeyInt("online_max_level", 1);
    }

}
