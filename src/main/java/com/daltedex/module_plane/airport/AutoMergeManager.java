package com.daltedex.module_plane.airport;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.module_plane.db.StandModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Auto merge: while its time runs, one pair of same-level planes is merged every second, the
 * lowest level first. The seconds left count down on the main thread and are published to
 * listeners; a late listener gets the current value at once, 0 meaning auto merge is off.
 */
public class AutoMergeManager {

    /**
     * Seconds one session adds.
     */
    private static final int SESSION_SECONDS = 3 * 60;

    private static AutoMergeManager sInstance;
    /**
     * Starts at 0, so a listener subscribing before any session hears that auto merge is off.
     */
    private final BehaviorSubject<Integer> mRemainingSeconds = BehaviorSubject.create(0);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Never below 0: a tick is only posted while it is above 0.
     */
    private int mRemaining;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The merge comes before the count drops, so the last second still merges a pair.
            mergeOnePair();
            mRemaining--;
            onRemainingChanged();
        }
    };

    private AutoMergeManager() {
    }

    public static synchronized AutoMergeManager getInstance() {
        if (sInstance == null) {
            sInstance = new AutoMergeManager();
        }
        return sInstance;
    }

    public Observable<Integer> listenRemainingSeconds() {
        return mRemainingSeconds.asObservable();
    }

    /**
     * Adds one session (3 minutes) to the time left.
     */
    public void addOneMoreTime() {
        mRemaining += SESSION_SECONDS;
        onRemainingChanged();
    }

    private void onRemainingChanged() {
        mRemainingSeconds.onNext(mRemaining);
        // Removing a pending tick first keeps at most one in flight; adding time mid-second
        // restarts the one-second wait.
        mHandler.removeCallbacks(mTick);
        if (mRemaining > 0) {
            mHandler.postDelayed(mTick, 1000L);
        }
    }

    /**
     * Merges the later of two planes (status 1, same level, below the top level 30) into the
     * earlier one, choosing the lowest such level.
     */
    private void mergeOnePair() {
        Map<Integer, StandModel> stands = AirportManager.getInstance().getAllStandModels();
        List<Integer> positions = new ArrayList<>(stands.keySet());
        Collections.sort(positions);
        int from = -1;
        int to = -1;
        int level = Integer.MAX_VALUE;
        // Example: stands 0 to 3 at levels 2, 5, 2, 5 merge stand 2 into stand 0. Among equal
        // lowest levels the first pair found wins, since the level must drop strictly.
        for (int i = 0; i < positions.size(); i++) {
            StandModel first = stands.get(positions.get(i));
            for (int j = i + 1; j < positions.size(); j++) {
                StandModel second = stands.get(positions.get(j));
                if (first.status == 1 && second.status == 1 && first.planeLevel == second.planeLevel
                        && first.planeLevel < 30 && first.planeLevel < level) {
                    to = positions.get(i);
                    from = positions.get(j);
                    level = first.planeLevel;
                }
            }
        }
        // With no pair, from stays -1 and nothing merges; the second still counts down.
        if (from >= 0) {
            AirportManager.getInstance().mergePlane(from, to);
        }
    }
}
