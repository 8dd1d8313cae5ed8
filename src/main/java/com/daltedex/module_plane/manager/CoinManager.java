package com.daltedex.module_plane.manager;

import android.os.Looper;

import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.listener.CoinChangeListener;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.CoinValue;

import java.math.BigInteger;
import java.util.ArrayList;

import rx.Observable;

/**
 * Holds the coin balance, a number of any size, in memory and in preferences (as digits). Planes
 * add to it from background threads, so changes are synchronized; listeners are told on the main
 * thread.
 */
public class CoinManager {

    /**
     * Stored as decimal digits, because the balance can grow past what a long holds.
     */
    public static final String COIN_CURRENT_NUM = "coin_num";
    /**
     * A first launch starts with enough coins for the first few level-1 planes.
     */
    private static final String COIN_INITIAL = "1000";

    private static CoinManager sInst;
    private BigInteger mCurrentCoin;
    private final ArrayList<CoinChangeListener> mCoinChangeListeners = new ArrayList<>();

    private CoinManager() {
        // Read once. From here on every change goes through setCoin, which writes the new value
        // back.
        mCurrentCoin = new BigInteger(PrefUtil.getKeyString(COIN_CURRENT_NUM, COIN_INITIAL));
    }

    public static synchronized CoinManager getInst() {
        if (sInst == null) {
            sInst = new CoinManager();
        }
        return sInst;
    }

    public synchronized void registerListener(CoinChangeListener listener) {
        if (!mCoinChangeListeners.contains(listener)) {
            mCoinChangeListeners.add(listener);
        }
    }

    public synchronized void unregisterLisnter(CoinChangeListener listener) {
        mCoinChangeListeners.remove(listener);
    }

    public synchronized Observable<CoinValue> getCoin() {
        // A snapshot of the balance at call time, not a stream of later changes.
        return Observable.just(new CoinValue(mCurrentCoin.toString()));
    }

    /**
     * @param amount whole coins as digits, e.g. "1500"
     */
    public synchronized Observable<ActionResult> addCoin(String amount) {
        // An amount that is not digits throws before the balance changes.
        setCoin(mCurrentCoin.add(new BigInteger(amount)));
        return Observable.just(ActionResult.SUCCESS);
    }

    /**
     * Takes the amount off the balance; when it is larger than the balance nothing changes and
     * the result is NOT_ENOUGH.
     */
    public synchronized Observable<ActionResult> useCoin(String amount) {
        BigInteger cost = new BigInteger(amount);
        // Checked before subtracting, so this method never takes the balance below 0.
        if (mCurrentCoin.compareTo(cost) < 0) {
            return Observable.just(ActionResult.NOT_ENOUGH);
        }
        setCoin(mCurrentCoin.subtract(cost));
        return Observable.just(ActionResult.SUCCESS);
    }

    /**
     * False for a null price (not known yet).
     */
    public synchronized boolean isCoinEnough(CoinValue price) {
        // The price is parsed on every call.
        return price != null && mCurrentCoin.compareTo(new BigInteger(price.getStringValue())) >= 0;
    }

    private void setCoin(BigInteger coin) {
        mCurrentCoin = coin;
        PrefUtil.setKey(COIN_CURRENT_NUM, coin.toString());
        final CoinValue coinValue = new CoinValue(coin.toString());
        // Copied while the lock is held, so later registers or removals do not disturb the
        // notification loop.
        final ArrayList<CoinChangeListener> listeners = new ArrayList<>(mCoinChangeListeners);
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (CoinChangeListener listener : listeners) {
                    listener.onCoinChanged(coinValue);
                }
            }
        };
        // On the main thread, listeners hear of the change before this call returns; from other
        // threads the notice is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            UiThreadExecutor.execute(notify);
        }
    }
}
