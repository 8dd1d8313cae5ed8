/*
 * Connects the plane panel to the AirportManager instance. The constructor registers a stand
 * listener and an airport listener, which turn stand data into panel models and pass them to one
 * OnPlaneStateChangeListener. getAllModels builds the full 16-cell list on subscription, and swap,
 * merge, delete, openBox and removeDiamondGift forward the panel's actions to the manager. Events
 * that arrive before setStateChangeListener, or after onDestroy, are dropped.
 */
package com.daltedex.module_plane.view.widget.dragpanel.data;

import android.support.v4.util.Pair;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportListener;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.airport.StandListener;
import com.daltedex.module_plane.constants.PrefKeys;
import com.daltedex.module_plane.db.StandModel;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBoxPlane;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBoxSurprise;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelDiamondGift;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelEmpty;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelPlane;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelPlus;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelTarmac;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The plane panel's bridge to AirportManager: builds the panel's 16 cells from the stands, hears
 * the airport's changes as panel models, and sends the panel's actions to the airport. It listens
 * from its creation until onDestroy.
 */
public class PanelDataHelper {

    private static final int CELL_COUNT = 16;

    /**
     * Null until it is set and again after onDestroy; every callback checks it first.
     */
    private OnPlaneStateChangeListener mStateChangeListener;

    public interface OnPlaneStateChangeListener {
        void onMaxPlaneLevelChanged(int planeLevel);

        void onMerged(Integer position, ModelBase model);

        void onModelAdded(int position, ModelBase model);

        void onStandChanged(int standCount);

        /**
         * A null model is an emptied stand.
         */
        void onStatusChanged(int position, ModelBase model);

        void showReward(int position, CoinValue coinValue);
    }

    private final StandListener mStandListener = new StandListener() {
        @Override
        public void onItemNewAdded(int position, StandModel model) {
            if (mStateChangeListener != null) {
                mStateChangeListener.onModelAdded(position, toModel(model));
            }
        }

        // Reports the source stand first, then the merge result on the target stand, both turned
        // into panel models.
        @Override
        public void onItemMerged(Pair<Integer, StandModel> from, Pair<Integer, StandModel> to) {
            if (mStateChangeListener != null) {
                // The source stand's new state goes through onStatusChanged, where a null model
                // means the stand was emptied.
                mStateChangeListener.onStatusChanged(from.first, toModel(from.second));
                mStateChangeListener.onMerged(to.first, toModel(to.second));
            }
        }

        // Two stands changed at once; each one is reported separately, first and then second.
        @Override
        public void onStatusChanged(Pair<Integer, StandModel> first, Pair<Integer, StandModel> second) {
            if (mStateChangeListener != null) {
                mStateChangeListener.onStatusChanged(first.first, toModel(first.second));
                mStateChangeListener.onStatusChanged(second.first, toModel(second.second));
            }
        }

        @Override
        public void onStatusChanged(int position, StandModel model) {
            if (mStateChangeListener != null) {
                mStateChangeListener.onStatusChanged(position, toModel(model));
            }
        }

        @Override
        public void showReward(int position, CoinValue coinValue) {
            if (mStateChangeListener != null) {
                mStateChangeListener.showReward(position, coinValue);
            }
        }
    };

    /**
     * Only the max plane level (without its highlight flag) and the stand count reach the panel;
     * the other airport events are ignored.
     */
    private final AirportListener mAirportListener = new AirportListener() {
        @Override
        public void onAirportFullStatusChanged(boolean isFull) {
        }

        @Override
        public void onCurrentUsedPlaneChanged() {
        }

        @Override
        public void onMaxPlaneLevelChanged(int level, boolean highlight) {
            if (mStateChangeListener != null) {
                mStateChangeListener.onMaxPlaneLevelChanged(level);
            }
        }

        @Override
        public void onPlaneCountChanged() {
        }

        @Override
        public void onRewardChanged(CoinValue coinValue) {
        }

        @Override
        public void onStandCountChanged(int count) {
            if (mStateChangeListener != null) {
                mStateChangeListener.onStandChanged(count);
            }
        }
    };

    /**
     * Registration happens here, so each instance listens from its creation on; onDestroy must be
     * called to undo both registrations.
     */
    public PanelDataHelper() {
        AirportManager.getInstance().registerStandListener(mStandListener);
        AirportManager.getInstance().registerAirportListener(mAirportListener);
    }

    public void setStateChangeListener(OnPlaneStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    /**
     * The 16 cells: the unlocked stands (a stand without a plane or box is a tarmac), then the
     * plus cell when one more stand can be unlocked, then cells not unlocked yet.
     */
    public Observable<List<ModelBase>> getAllModels() {
        // fromCallable defers the work until subscription, so each subscriber reads the airport
        // state as it is at that moment.
        return Observable.fromCallable(new Callable<List<ModelBase>>() {
            @Override
            public List<ModelBase> call() {
                AirportManager airport = AirportManager.getInstance();
                Map<Integer, StandModel> stands = new HashMap<>(airport.getAllStandModels());
                // Read once before the loop, so every cell is placed against the same count.
                int standCount = airport.getCurrentStandCount();
                boolean plus = shouldAddPlusIcon();
                List<ModelBase> models = new ArrayList<>(CELL_COUNT);
                for (int i = 0; i < CELL_COUNT; i++) {
                    // With 5 stands and the plus allowed, cells 0-4 are stands, 5 is the plus and
                    // 6-15 are empty; without the plus, cells 5-15 are empty.
                    if (i < standCount) {
                        ModelBase model = toModel(stands.get(i));
                        // A stand that has no entry in the map also becomes a tarmac.
                        models.add(model == null ? new ModelTarmac() : model);
                    } else if (i == standCount && plus) {
                        models.add(new ModelPlus());
                    } else {
                        models.add(new ModelEmpty());
                    }
                }
                return models;
            }
        });
    }

    /**
     * Needs both a watchable video and fewer than 16 stands, so the plus always lands inside the
     * 16 cells, at index standCount.
     */
    public boolean shouldAddPlusIcon() {
        return AirportManager.getInstance().canWatchedVideo()
                && AirportManager.getInstance().getCurrentStandCount() < CELL_COUNT;
    }

    public void openBox(int position) {
        AirportManager.getInstance().clickStand(position, false);
    }

    /**
     * Returns whatever changePosition reports; unlike merge, no checks of its own are made here.
     */
    public boolean swap(int from, int to) {
        return AirportManager.getInstance().changePosition(from, to);
    }

    /**
     * Only two earning planes of the same level merge.
     */
    public boolean merge(int from, int to) {
        // Rechecks against the manager's own stand data rather than the panel models: both stands
        // must exist, have status 1 (plane) and share a level.
        Map<Integer, StandModel> stands = AirportManager.getInstance().getAllStandModels();
        StandModel fromModel = stands.get(from);
        StandModel toModel = stands.get(to);
        if (fromModel == null || toModel == null || fromModel.status != 1 || toModel.status != 1
                || fromModel.planeLevel != toModel.planeLevel) {
            return false;
        }
        boolean merged = AirportManager.getInstance().mergePlane(from, to);
        // The merge counter in prefs grows only when the manager reports success, for example from
        // 4 to 5.
        if (merged) {
            PrefUtil.setKey(PrefKeys.PLANE_MERGED_TIMES, PrefUtil.getKeyInt(PrefKeys.PLANE_MERGED_TIMES, 0) + 1);
        }
        return merged;
    }

    public boolean delete(int position) {
        return AirportManager.getInstance().removePlaneOrBox(position);
    }

    public boolean removeDiamondGift(int position) {
        return AirportManager.getInstance().removeDiamondGift(position);
    }

    public void onDestroy() {
        // Undoes both registrations and drops the panel listener, so later airport events reach no
        // callback.
        AirportManager.getInstance().removeStandListener(mStandListener);
        AirportManager.getInstance().removeAirportLisenter(mAirportListener);
        mStateChangeListener = null;
    }

    /**
     * The stand's status is its kind: 1 plane, 2 paper-plane box, 3 surprise box, 4 red packet.
     */
    private static ModelBase toModel(StandModel stand) {
        // Null passes through unchanged; callers read it as an emptied stand or turn it into a
        // tarmac.
        if (stand == null) {
            return null;
        }
        switch (stand.status) {
            case 1:
                return new ModelPlane(stand.planeLevel);
            case 2:
                return new ModelBoxPlane();
            case 3:
                return new ModelBoxSurprise();
            case 4:
                return new ModelDiamondGift();
            // Any other status, including 0, shows as a tarmac.
            default:
                return new ModelTarmac();
        }
    }
}
