package com.daltedex.module_plane.manager;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.constants.PrefKeys;
import com.daltedex.module_plane.listener.DoubleEarningListener;

import java.util.ArrayList;

/**
 * Double earnings for a number of seconds: while time is left every plane earns twice as much.
 * The seconds count down on the main thread, each tick goes to the listeners, and the time left
 * is kept in preferences so it goes on after a restart.
 */
public class DoubleEarningManager {

    private static DoubleEarningManager sInstance;
    private final ArrayList<DoubleEarningListener> mListeners = new ArrayList<>();
    /**
     * With the main looper, ticks always run on the main thread, whichever thread built the
     * instance.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mLeftTime;

    /**
     * Each tick takes off one second, and onTimeChanged schedules the next tick.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeftTime--;
            onTimeChanged();
        }
    };

    private DoubleEarningManager() {
        mLeftTime = PrefUtil.getKeyInt(PrefKeys.DOUBLE_EARNING_LEFT_TIME, 0);
        // Resumes a countdown left from the last run. Time spent with the app closed is not
        // counted.
        if (mLeftTime > 0) {
            onTimeChanged();
        }
    }

    public static synchronized DoubleEarningManager getInstance() {
        if (sInstance == null) {
            sInstance = new DoubleEarningManager();
        }
        return sInstance;
    }

    public void registerListener(DoubleEarningListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(DoubleEarningListener listener) {
        mListeners.remove(listener);
    }

    public boolean isDoubleEarningOn() {
        return mLeftTime > 0;
    }

    public int getLeftTime() {
        return mLeftTime;
    }

    /**
     * @return the seconds left after adding
     */
    public int addTime(int seconds) {
        // Extends a running countdown; for example, 30 s left plus 120 gives 150.
        mLeftTime += seconds;
        onTimeChanged();
        return mLeftTime;
    }

    private void onTimeChanged() {
        PrefUtil.setKey(PrefKeys.DOUBLE_EARNING_LEFT_TIME, mLeftTime);
        // Told on every tick, so the double rate ends on the tick that reaches 0.
        PlaneManager.getInst().setRewardDouble(mLeftTime > 0);
        for (DoubleEarningListener listener : new ArrayList<>(mListeners)) {
            listener.onTimeTick(mLeftTime);
        }
        // Removed first, so repeated addTime calls never leave two ticks pending and count down
        // twice as fast.
        mHandler.removeCallbacks(mTick);
        if (mLeftTime > 0) {
            mHandler.postDelayed(mTick, 1000L);
        }
    }
}
