package com.daltedex.module_plane.manager;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.constants.PrefKeys;
import com.daltedex.module_plane.listener.FiveTimesEarningListener;

import java.util.ArrayList;

/**
 * Five-times earnings (the super buff) for a number of seconds: while time is left every plane
 * earns five times as much. The seconds count down on the main thread, each tick goes to the
 * listeners, and the time left is kept in preferences so it goes on after a restart.
 */
public class FiveTimesEarningManager {

    private static FiveTimesEarningManager sInstance;
    private final ArrayList<FiveTimesEarningListener> mListeners = new ArrayList<>();
    /**
     * With the main looper, the countdown runs on the main thread whatever thread calls addTime.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mLeftTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeftTime--;
            onTimeChanged();
        }
    };

    private FiveTimesEarningManager() {
        mLeftTime = PrefUtil.getKeyInt(PrefKeys.FIVE_TIMES_EARNING_LEFT_TIME, 0);
        // Carries on the seconds saved by the last run. Time spent closed is not counted.
        if (mLeftTime > 0) {
            onTimeChanged();
        }
    }

    public static synchronized FiveTimesEarningManager getInstance() {
        if (sInstance == null) {
            sInstance = new FiveTimesEarningManager();
        }
        return sInstance;
    }

    public void registerListener(FiveTimesEarningListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(FiveTimesEarningListener listener) {
        mListeners.remove(listener);
    }

    public void addTime(int seconds) {
        // For example, 60 s added to 20 left gives 80.
        mLeftTime += seconds;
        onTimeChanged();
    }

    private void onTimeChanged() {
        PrefUtil.setKey(PrefKeys.FIVE_TIMES_EARNING_LEFT_TIME, mLeftTime);
        // Set on every tick, so the five-times rate stops on the tick that reaches 0.
        PlaneManager.getInst().setRewardFiveTimes(mLeftTime > 0);
        for (FiveTimesEarningListener listener : new ArrayList<>(mListeners)) {
            listener.onTimeTicks(mLeftTime);
        }
        // Clearing the pending tick first keeps exactly one tick per second, however often time is
        // added.
        mHandler.removeCallbacks(mTick);
        if (mLeftTime > 0) {
            mHandler.postDelayed(mTick, 1000L);
        }
    }
}
