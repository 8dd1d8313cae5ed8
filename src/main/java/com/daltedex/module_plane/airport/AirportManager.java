/*
 * Keeps one shared airport of up to sixteen stand slots on top of a StandManager and turns each
 * stand change into callbacks for two listener lists. init must run before any other method: it
 * creates the StandManager, which loads the stands, and then derives the unlocked slot count, the
 * full flag and the highest plane level. Each mutating method first delegates to the StandManager.
 * Only when that call returns true does it update the cached level and full flag, tell
 * StandListeners about the slots and tell AirportListeners about counts, rewards and levels. The
 * slot count comes from the player level, plus one bonus slot when a video flag is stored for that
 * level.
 */
package com.daltedex.module_plane.airport;

import android.support.v4.util.Pair;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.listener.ExperienceChangeListener;
import com.daltedex.module_plane.manager.LevelManager;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.stat.DataStatManager;
import com.daltedex.module_plane.util.LevelUtil;

import java.util.ArrayList;
import java.util.Map;

public class AirportManager {

    /**
     * Created lazily by getInstance; the constructor is public, so other instances can also be
     * made and share nothing with this one.
     */
    private static AirportManager sInst;
    private ArrayList<AirportListener> mAirportListeners;

    private StandManager mStandManager;
    /**
     * Slots unlocked for the current player level, including a video bonus slot; compared with the
     * number of occupied stands to decide fullness.
     */
    private int mCurrentStandCount;
    /**
     * Last full state reported to listeners, so checkToNotifyAirportFull can fire only when it
     * changes.
     */
    private boolean mIsAirportFull;
    /**
     * Highest plane level last announced to listeners; methods compare the StandManager's
     * recomputed maximum with it to decide whether to notify.
     */
    private int mCurrentMaxPlaneLevel;

    public AirportManager() {
        mAirportListeners = new ArrayList<>();
        mStandListeners = new ArrayList<>();
    }

    /**
     * Fires only when fullness flips: a merge that frees a slot in a full airport sends false
     * once, and further removals send nothing.
     */
    private void checkToNotifyAirportFull() {
        if (mIsAirportFull && !isAirportFull()) {
            mIsAirportFull = false;
            notifyAirportFullStatusChanged();
        } else if (!mIsAirportFull && isAirportFull()) {
            mIsAirportFull = true;
            notifyAirportFullStatusChanged();
        }
    }

    /**
     * synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized AirportManager getInstance() {
        if (sInst == null) {
            sInst = new AirportManager();
        }
        return sInst;
    }

    private ArrayList<StandListener> mStandListeners;
    private void notifyItemAdded(int position, StandModel curModel) {
        for (StandListener listener : mStandListeners) {
            listener.onItemNewAdded(position, curModel);
        }
    }

    /**
     * @param type plane或者box
     * @param planeLevel 宝箱领取对应的planeLevel
     */

    public boolean addBox(int type, int planeLevel) {
        // A full airport rejects the item before a position is looked up, because
        // getMinEmptyPosition returns 0 when every slot is taken.
        if (isAirportFull()) {
            return false;
        }

        // Levels below 1 are raised to 1, so a caller passing 0 still gets a level 1 item.
        if (planeLevel < 1) planeLevel = 1;

        int position = mStandManager.getMinEmptyPosition();
        StandModel model = mStandManager.addStand(position, type, planeLevel);
        notifyItemAdded(position, model);
        checkToNotifyAirportFull();
        return true;
    }

    public boolean addGoldenEggGift(int planeLevel) {
        if (isAirportFull()) {
            return false;
        }

        if (planeLevel < 1) planeLevel = 1;
        StatRecorder.recordEvent("path_home_page", "show_golden_egg");

        int position = mStandManager.getMinEmptyPosition();
        // Type 4 is placed here; unlike addPlane, this sends no plane-count or reward
        // notification.
        StandModel model = mStandManager.addStand(position, 4, planeLevel);
        notifyItemAdded(position, model);
        checkToNotifyAirportFull();
        return true;

    }


    public boolean addPlane() {
        // Adds a plane at a third of the announced highest level, rounded down: a maximum of 9 or
        // 11 gives level 3, and at 2 or lower nothing is added and false is returned.
        if (mCurrentMaxPlaneLevel > 2) {
            return addPlane(mCurrentMaxPlaneLevel / 3);
        }
        return false;
    }

    public boolean canWatchedVideo() {
        int level = LevelManager.getInst().getLevel();
        boolean ret = PrefUtil.getKeyBoolean("airport_stand_video_" + level, false);
        // A video can be watched once per player level and only while the level unlocks fewer than
        // the 16 slots; the stored flag marks it as already used.
        if (LevelUtil.getCurrentStandCount(level) >= 16) {
            ret = false;
        } else {
            ret = !ret;
        }
        return ret;
    }

    public boolean changePosition(int from, int to) {
        boolean result = mStandManager.changePosition(from, to);
        if (result) {
            // The StandManager has already rekeyed both stands, so reading from and to again
            // yields the models that now sit there.
            StandModel fromModel = mStandManager.getStandByPosition(from);
            StandModel toModel = mStandManager.getStandByPosition(to);

            int fromP = from;
            int toP = to;
            // A move into an empty slot leaves from empty, so fromModel is null and the raw index
            // is kept; moving slot 2 to an empty slot 5 sends (2, null) and (5, moved stand).
            if (fromModel != null) {
                fromP = fromModel.position;
            }
            if (toModel != null) {
                toP = toModel.position;
            }
            notifyStandPairUpdate(new Pair<>(fromP, fromModel), new Pair<>(toP, toModel));
        }
        return result;
    }

    public boolean clickStand(int position, boolean isSurprise) {
        boolean result = false;
        // The surprise path in the StandManager also raises the level by two, capped at 30.
        if (isSurprise) {
            result = mStandManager.clickSurpriseStand(position);
        } else {
            result = mStandManager.clickStand(position);
        }
        if (result) {
            StandModel model = mStandManager.getStandByPosition(position);
            notifyStandUpdate(position, model);

            if (model.planeLevel > 30) {
                model.planeLevel = 30;
            }
            // A newly activated plane above the announced maximum becomes the used level and is
            // sent with highlight.
            if (model.planeLevel > mCurrentMaxPlaneLevel) {
                mCurrentMaxPlaneLevel = model.planeLevel;
                notifyMaxPlaneLevelChanged(true);
                setCurrentUsedLevel(model.planeLevel);
            }
            // Plane count, full state and per-second reward are refreshed after every successful
            // click, even when the maximum is unchanged.
            notifyPlaneCountChanged();
            checkToNotifyAirportFull();
            notifyRewardChanged();
        }

        return result;
    }

    public Map<Integer, StandModel> getAllStandModels() {
        return mStandManager.getStandMap();
    }

    public int getCurrentStandCount() {
        return mCurrentStandCount;
    }

    public int getCurrentUsedLevel() {
        return mStandManager.getCurrentUsedLevel();
    }

    public int getEmptyPosition() {
        return mStandManager.getMinEmptyPosition();
    }

    public int getMaxOnlinePlaneLevel() {
        return mStandManager.getOnlineMaxPlaneLevel();
    }

    public int getMaxPlaneLevel() {
        return mStandManager.getMaxPlaneLevel();
    }


    public CoinValue getOfflineReward() {
        return mStandManager.getOfflineReward();
    }

    public CoinValue getOnlineBasicRewardPersecond() {
        return mStandManager.getOnlineBasicRewardPersecond();
    }

    public CoinValue getOnlineRewardPersecond() {
        return mStandManager.getOnlineRewardPersecond();
    }

    /**
     * If the level unlocks 6 slots and the video flag for that level is set, the result is 7; the
     * flag is keyed by level, so after a level-up the bonus counts only if a video is watched
     * again at the new level.
     */
    public int getStandCount() {
        int level = LevelManager.getInst().getLevel();
        boolean ret = PrefUtil.getKeyBoolean("airport_stand_video_" + level, false);
        int standCount = LevelUtil.getCurrentStandCount(level);
        return ret ? standCount + 1 : standCount;
    }

    /**
     * Order matters: the StandManager must exist and the slot count must be set before
     * isAirportFull compares the two.
     */
    public void init() {
        mStandManager = new StandManager();
        mCurrentStandCount = getStandCount();
        mIsAirportFull = isAirportFull();
        mCurrentMaxPlaneLevel = mStandManager.getMaxPlaneLevel();


        // A level-up can unlock slots, so the count is recomputed on each one; experience changes
        // need no action here.
        LevelManager.getInst().registerExperienceListener(new ExperienceChangeListener() {
            @Override
            public void onLevelUp(int level) {
                // Only a real change in count is sent to listeners.
                int c = getStandCount();
                if (mCurrentStandCount != c) {
                    mCurrentStandCount = c;
                    notifyStandCountChanged();
                    checkToNotifyAirportFull();
                }

            }

            @Override
            public void onExperienceChanged(int newExperience, int maxExperience) {

            }
        });



    }

    /**
     * Full when occupied stands equal the unlocked slots, for example 7 stands on 7 slots; one
     * free slot gives false.
     */
    public boolean isAirportFull() {
        return mCurrentStandCount == mStandManager.getNoEmptyStandCount();
    }

    /**
     * With 8 slots and 5 occupied, 3 are free, so sizes up to 3 return true.
     */
    public boolean isStandLeftEmptyAtLeast(int size) {
        return mCurrentStandCount - mStandManager.getNoEmptyStandCount() >= size;
    }

    public boolean isWachtedVideoByLevel(int l) {
        boolean ret = PrefUtil.getKeyBoolean("airport_stand_video_" + l, false);
        return ret;
    }

    public boolean mergePlane(int from, int to) {
        boolean result = mStandManager.mergePlane(from, to);
        if (result) {
            // Read before getMaxPlaneLevel runs below, because that call raises the stored record;
            // this keeps the record from before the merge. If the record is 7 and two level-7
            // planes merge into 8, the new maximum is highlighted and becomes the used level.
            int currentLevel = mStandManager.getCurrentOnlinePlaneLevel();

            // Each successful merge grants experience through LevelManager.
            LevelManager.getInst().addExperience();
            StandModel toModel = mStandManager.getStandByPosition(to);
            Pair<Integer, StandModel> toPair = new Pair<>(to, toModel);
            // The source stand has been deleted, so its pair carries null.
            Pair<Integer, StandModel> fromPair = new Pair<>(from, null);
            notifyItemMerged(fromPair, toPair);

            int currentMaxPlaneLevel = getMaxPlaneLevel();
            if (currentMaxPlaneLevel > mCurrentMaxPlaneLevel) {
                mCurrentMaxPlaneLevel = currentMaxPlaneLevel;
                notifyMaxPlaneLevelChanged(currentMaxPlaneLevel > currentLevel);
            }
            if (currentMaxPlaneLevel > currentLevel) {
                setCurrentUsedLevel(currentMaxPlaneLevel);
            }

            notifyPlaneCountChanged();
            checkToNotifyAirportFull();
            notifyRewardChanged();

            // Reports the level of the merged plane to the statistics manager.
            DataStatManager.getInstance().onGetPlane(toPair.second.planeLevel, 1);
        }
        return result;
    }

    public boolean needToForwardOfflineReward() {
        return mStandManager.needToForwardOfflineReward();
    }

    public void notifyAirportFullStatusChanged() {
        for (AirportListener listener : mAirportListeners) {
            listener.onAirportFullStatusChanged(mIsAirportFull);
        }
    }


    public void notifyCurrentUsedLevelChanged() {
        for (AirportListener listener : mAirportListeners) {
            listener.onCurrentUsedPlaneChanged();
        }
    }

    public void notifyItemMerged(Pair<Integer, StandModel> fromModel, Pair<Integer, StandModel> toModel) {
        for (StandListener listener : mStandListeners) {
            listener.onItemMerged(fromModel, toModel);
        }
    }


    public void notifyMaxPlaneLevelChanged(boolean shouldHightLight) {
        for (AirportListener listener : mAirportListeners) {
            listener.onMaxPlaneLevelChanged(mCurrentMaxPlaneLevel, shouldHightLight);
        }
    }

    public void notifyPlaneCountChanged() {
        for (AirportListener listener : mAirportListeners) {
            listener.onPlaneCountChanged();
        }
    }

    public void notifyRewardChanged() {
        for (AirportListener listener : mAirportListeners) {
            listener.onRewardChanged(getOnlineRewardPersecond());
        }
    }

    public void notifyStandCountChanged() {
        for (AirportListener listener : mAirportListeners) {
            listener.onStandCountChanged(mCurrentStandCount);
        }
    }

    public void notifyStandPairUpdate(Pair<Integer, StandModel> firstPair, Pair<Integer, StandModel> secondPair) {
        for (StandListener listener : mStandListeners) {
            listener.onStatusChanged(firstPair, secondPair);
        }
    }

    public void notifyStandReward(int position, CoinValue coinValue) {
        for (StandListener listener : mStandListeners) {
            listener.showReward(position, coinValue);
        }
    }

    public void notifyStandUpdate(int position, StandModel model) {
        for (StandListener listener : mStandListeners) {
            listener.onStatusChanged(position, model);
        }
    }

    /**
     * 看视频后插入新节点
     */
    public void onStandVideoWatched() {
        // Marks the current level's video as used, which getStandCount counts as an extra slot;
        // listeners hear only when the count actually changes.
        PrefUtil.setKey("airport_stand_video_"
                + LevelManager.getInst().getLevel(), true);
        int c = getStandCount();
        if (mCurrentStandCount != c) {
            mCurrentStandCount = c;
            notifyStandCountChanged();
            checkToNotifyAirportFull();
        }
    }


    /**
     * 返回值 >= 1
     */
    public int quickBuyPlaneLevel() {
        // A maximum of 5 or lower gives 1, and a maximum of 12 gives 8.
        int maxPlaneLevel = getMaxPlaneLevel();
        if (maxPlaneLevel <= 5) {
            return 1;
        }
        else {
            return maxPlaneLevel - 4;
        }
    }

    public void registerAirportListener(AirportListener listener) {
        // Duplicate registrations are ignored, so each listener gets one callback per event.
        if (!mAirportListeners.contains(listener)) {
            mAirportListeners.add(listener);
        }
    }

    public void registerStandListener(StandListener listener) {
        if (!mStandListeners.contains(listener)) {
            mStandListeners.add(listener);
        }
    }

    public void removeAirportLisenter(AirportListener listener) {
        if (mAirportListeners.contains(listener)) {
            mAirportListeners.remove(listener);
        }
    }

    public boolean removeDiamondGift(int position) {
        // Fails without notifying when the StandManager refuses: an empty slot, the stand at the
        // highest plane level, or fewer than two stands.
        boolean result = mStandManager.deleteStand(position);
        if (result) {
            notifyStandUpdate(position, null);
            checkToNotifyAirportFull();
            notifyRewardChanged();
        }
        return result;
    }

    public boolean removePlaneOrBox(int position) {
        boolean result = mStandManager.deleteStand(position);

        if (result) {
            // Same refusal rules as removeDiamondGift; on success the highest level is recomputed
            // and, if it differs from the announced one, it is sent without highlight.
            int level = getMaxPlaneLevel();
            if (level != mCurrentMaxPlaneLevel) {
                mCurrentMaxPlaneLevel = level;
                notifyMaxPlaneLevelChanged(false);
            }

            notifyStandUpdate(position, null);
            notifyPlaneCountChanged();
            checkToNotifyAirportFull();
            notifyRewardChanged();
        }

        return result;
    }

    public void removeStandListener(StandListener listener) {
        if (mStandListeners.contains(listener)) {
            mStandListeners.remove(listener);
        }
    }

    /**
     * Stores the level in the StandManager, which also persists it, and then tells
     * AirportListeners.
     */
    public void setCurrentUsedLevel(int level) {
        mStandManager.setCurrentUsedLevel(level);
        notifyCurrentUsedLevelChanged();
    }

    public boolean suprizeBoxReward(int position) {
        // Succeeds only for a stand with status 1, whose level is raised by one.
        boolean result = mStandManager.supriseBoxReward(position);
        if (result) {
            notifyStandUpdate(position, mStandManager.getStandByPosition(position));
            notifyRewardChanged();
        }
        return result;
    }

    public boolean addPlane(int planeLevel) {
        if (isAirportFull()) {
            return false;
        }

        // Position and level rules match addBox, but a plane also changes the plane count and the
        // reward, so those listeners are told too.
        if (planeLevel < 1) planeLevel = 1;

        int position = mStandManager.getMinEmptyPosition();
        StandModel model = mStandManager.addStand(position, 1, planeLevel);
        notifyItemAdded(position, model);
        notifyPlaneCountChanged();
        checkToNotifyAirportFull();
        notifyRewardChanged();

        return true;
    }



}
