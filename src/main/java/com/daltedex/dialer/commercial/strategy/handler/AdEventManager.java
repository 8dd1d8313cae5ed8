package com.daltedex.dialer.commercial.strategy.handler;

import android.util.SparseArray;

import com.daltedex.dialer.commercial.strategy.interfaces.IAdPresenter;

/**
 * The live presenter of each ad slot (tu).
 */
public class AdEventManager {
    private static final AdEventManager sInstance = new AdEventManager();

    /**
     * One presenter per slot. The methods are synchronized because SparseArray is not thread-safe.
     */
    private final SparseArray<IAdPresenter> mPresenters = new SparseArray<>();

    public static AdEventManager getInstance() {
        return sInstance;
    }

    /**
     * A later presenter of the same slot replaces the earlier one.
     */
    public synchronized void registerAdPresenter(int tu, IAdPresenter presenter) {
        mPresenters.put(tu, presenter);
    }

    /**
     * Removing a slot that has no presenter does nothing.
     */
    public synchronized void unRegisterAdPresenter(int tu) {
        mPresenters.remove(tu);
    }
}
