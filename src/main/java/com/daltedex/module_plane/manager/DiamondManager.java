/*
 * Keeps the diamond balance in memory and writes it to preferences on every change. The balance
 * starts at 50 when nothing is stored. Changes are pushed to the registered listeners with the new
 * balance, and results come back as Observables that emit one value.
 */
package com.daltedex.module_plane.manager;

import android.content.Context;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.listener.DiamondChangeListener;
import com.daltedex.module_plane.model.ActionResult;

import java.util.ArrayList;

import rx.Observable;

public class DiamondManager {

    private static DiamondManager sInst;
    public static final String DIAMOND_CURRENT_NUM = "diamond_num";
    private long mCurrentDiamond;
    /**
     * Set true by the constructor, and nothing here clears it, so getDiamond emits the balance.
     */
    private boolean mIsInit;

    private ArrayList<DiamondChangeListener> mDiamondChangedListener = new ArrayList<>();

    /**
     * Registering the same listener twice has no effect.
     */
    public void registerListener(DiamondChangeListener listener) {
        if (!mDiamondChangedListener.contains(listener)) {
            mDiamondChangedListener.add(listener);
        }
    }

    public void unregisterLisnter(DiamondChangeListener listener) {
        if (mDiamondChangedListener.contains(listener)) {
            mDiamondChangedListener.remove(listener);
        }
    }

    public DiamondManager() {
        mIsInit = true;

        mCurrentDiamond = PrefUtil.getKeyLong(DIAMOND_CURRENT_NUM, 50);
    }

    public synchronized static DiamondManager getInst() {
        if (sInst == null) {
            sInst = new DiamondManager();
        }

        return sInst;
    }

    public Observable<Long> getDiamond() {
        if (mIsInit) {
            return Observable.just(mCurrentDiamond);
        } else {
            return Observable.empty();
        }
    }

    /**
     * Spends only when the balance covers the amount. For example, a balance of 30 and an amount
     * of 50 gives NOT_ENOUGH, leaves the balance unchanged and notifies no one.
     */
    public Observable<ActionResult> useDiamond(long amount) {
        if (mCurrentDiamond >= amount) {
            mCurrentDiamond -= amount;
            PrefUtil.setKey(DIAMOND_CURRENT_NUM, mCurrentDiamond);
            notifyDiamondChanged();
            return Observable.just(ActionResult.SUCCESS);
        } else {
            return Observable.just(ActionResult.NOT_ENOUGH);
        }
    }

    /**
     * Adds the amount without any check, then persists and notifies, always reporting SUCCESS.
     */
    public Observable<ActionResult> addDiamond(long amount) {
        mCurrentDiamond += amount;
        PrefUtil.setKey(DIAMOND_CURRENT_NUM, mCurrentDiamond);
        notifyDiamondChanged();

        return Observable.just(ActionResult.SUCCESS);
    }

    /** Tells the user the balance is too low for what was asked. */
    public void showDiamondEmpty(Context context) {
        ToastUtil.showMessage(context, "您的钻石不够啦");
    }

    /**
     * Passes the updated balance to each listener in registration order.
     */
    private void notifyDiamondChanged() {
        for (DiamondChangeListener listener : mDiamondChangedListener) {
            listener.onDiamondChanged(mCurrentDiamond);
        }
    }
}
