/*
 * Decides whether the quick-buy button pays with coins or with a rewarded ad, and runs the
 * purchase in the current mode. Once the gate pref is set, at construction or through unlock, a
 * one-second timer counts ticks while the app is in the foreground and no purchase is in progress.
 * Each tick checks whether coins cover the quick-buy plane level and sets the mode: ad when coins
 * fall short, otherwise coin and ad take turns, ad after 30 counted ticks in coin mode and coin
 * after 15 in ad mode. changeMode resets the tick counter and notifies the registered listeners.
 * onDestroy cancels the timer, the ad presenter and pending coin purchases.
 */
package com.daltedex.module_plane.manager.quickpurchase;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.manager.TaskManager;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.stat.DataStatManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class QuickPurchaseManager {
    private static final String TAG = "QuickPurchaseManager";

    /**
     * Mode values passed to listeners and returned by getCurrentMode.
     */
    public static final int MODE_AD = 1;
    public static final int MODE_COIN = 2;

    private static volatile QuickPurchaseManager sInstance;

    /**
     * Pref key that stores the unlocked state; when it is already true at construction, the timer
     * starts right away.
     */
    private static final String KEY_AUTO_SWITCH_GATE = "key_auto_switch_gate";
    /**
     * Cached gate state; isUnlock only ever moves it from false to true.
     */
    private boolean mIsUnlock = false;

    /**
     * Toggled by enterAppBackground and enterAppForeground; while false the timer filter drops
     * ticks, so the counter does not advance in the background.
     */
    private boolean mAppForeground = true;

    private int mMode = MODE_COIN;
    private RewardAdPresenter mRewardAdPresenter;
    /**
     * True while a purchase or ad is in progress; ticks are ignored then, so the mode cannot
     * switch in the middle of a purchase.
     */
    private boolean mForcePauseTimer = false;
    /**
     * Timer subscription; when it is null or unsubscribed, startTimer may create a new one.
     */
    private Subscription mSubscription;
    /**
     * Holds coin-purchase subscriptions so onDestroy can cancel pending ones.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Counted ticks since the last mode change or coin click; it is atomic because the interval
     * increments it on the Rx computation thread while other paths reset it.
     */
    private AtomicLong lastTick = new AtomicLong(0);

    /**
     * A set, so registering the same listener twice keeps a single entry.
     */
    private Set<OnModeChangeListener> mOnModeChangeListeners = new HashSet<>();


    private QuickPurchaseManager() {
        if (isUnlock()) {
            startTimer();
        }
    }

    /**
     * Notifies even when the mode is unchanged; with too few coins every tick calls this with
     * MODE_AD, so the counter resets and listeners fire each second.
     */
    private void changeMode(int mode) {
        mMode = mode;
        lastTick.set(0);
        for (OnModeChangeListener l : mOnModeChangeListeners) {
            l.onModeChanged(mMode);
        }
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static QuickPurchaseManager getInstance() {
        if (sInstance == null) {
            synchronized (QuickPurchaseManager.class) {
                if (sInstance == null) {
                    sInstance = new QuickPurchaseManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the pref only until it returns true; after that the cached value is used.
     */
    private boolean isUnlock() {
        if (!mIsUnlock) {
            mIsUnlock = PrefUtil.getKeyBoolean(KEY_AUTO_SWITCH_GATE, false);
        }
        return mIsUnlock;
    }

    private void startTimer() {
        // The guard keeps a second timer from starting when one is already running.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            mSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .filter(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            // Paused ticks are dropped here, before the map step, so they never
                            // increment the counter.
                            return mAppForeground && !mForcePauseTimer;
                        }
                    })
                    .map(new Func1<Long, Long>() {
                        @Override
                        public Long call(Long aLong) {
                            // getAndIncrement returns the old value, so the first counted tick
                            // after a reset emits 0 and the value 15 arrives on the sixteenth.
                            return lastTick.getAndIncrement();
                        }
                    })
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            TLog.i(TAG, "receive lastTick value " + aLong);
                            // Affordability is checked again on every tick against the level the
                            // airport offers for quick buy.
                            int quickBuyPlaneLevel = AirportManager.getInstance().quickBuyPlaneLevel();
                            if (!CoinManager.getInst().isCoinEnough(PlaneManager.getInst().getPlaneCoinCostByLevel(quickBuyPlaneLevel))) {
                                changeMode(MODE_AD);
                            } else {
                                // Example with enough coins: in coin mode, values 0 to 29 keep
                                // coin and 30 switches to ad and resets the counter; in ad mode,
                                // 15 switches back to coin.
                                if (aLong >= 15 && mMode == MODE_AD) {
                                    changeMode(MODE_COIN);
                                } else if (aLong >= 30 && mMode == MODE_COIN) {
                                    changeMode(MODE_AD);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }


    public void enterAppBackground() {
        mAppForeground = false;
    }

    public void enterAppForeground() {
        mAppForeground = true;
    }

    public int getCurrentMode() {
        return mMode;
    }

    /**
     * Cancels the timer, so later ticks stop; another startTimer call is needed before switching
     * resumes.
     */
    public void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (mRewardAdPresenter != null) {
            mRewardAdPresenter.onDestroy();
            mRewardAdPresenter = null;
        }
        mCompositeSubscription.clear();
    }

    public void onPurchaseClick(final Activity activity, final int level, final OnPurchaseResultCallback callback) {
        // Set before anything else so the timer cannot flip the mode during the click; each
        // finishing path below clears it again.
        mForcePauseTimer = true;
        if (mMode == MODE_COIN) {
            StatRecorder.record("path_home_page", "click_buy_quickly", 1);
            // Resetting here gives coin mode another 30 counted ticks after a coin click.
            lastTick.set(0);
            // Stops with a toast and unpauses the timer when the chosen level costs more coins
            // than are held.
            if (!CoinManager.getInst().isCoinEnough(PlaneManager.getInst().getPlaneCoinCostByLevel(level))) {
                ToastUtil.showMessage(activity, "金币不足");
                mForcePauseTimer = false;
                return;
            }
            Subscription subscription = PlaneManager.getInst().buyPlane(level)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CoinValue>() {
                        @Override
                        public void call(CoinValue coinValue) {
                            mForcePauseTimer = false;
                            // A null result ends the flow without calling the callback or updating
                            // task and stats.
                            if (coinValue == null) {
                                return;
                            }

                            callback.onPlanePurchased();

                            TaskManager.getInstance().updateProgress("task_shopping_crazy", 1L);

                            DataStatManager.getInstance().onBuyPlane(1);
                            DataStatManager.getInstance().onGetPlane(level, 1);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            TLog.e(TAG, "onPurchaseClick error!!!");
                            mForcePauseTimer = false;
                        }
                    });
            // Tracked so onDestroy can cancel a purchase that has not finished.
            mCompositeSubscription.add(subscription);
        } else if (mMode == MODE_AD) {
            StatRecorder.record("path_home_page", "click_buy_quickly_by_ad", 1);
            // The presenter is built once, with the first click's activity and callback; later
            // clicks reuse this listener and the callback captured here.
            if (mRewardAdPresenter == null) {
                mRewardAdPresenter = new RewardAdPresenter(activity, AdConstants.TU_BUY_QUICKLY, new IRwardAdListener() {
                    @Override
                    public void onAdClose() {
                        TLog.i(TAG, "onAdClose");

                        callback.onPlanePurchased();

                        // After the ad closes, the mode is recomputed: coin if coins cover the
                        // quick-buy level, ad otherwise; either way the counter resets.
                        int quickBuyPlaneLevel = AirportManager.getInstance().quickBuyPlaneLevel();
                        if (!CoinManager.getInst().isCoinEnough(PlaneManager.getInst().getPlaneCoinCostByLevel(quickBuyPlaneLevel))) {
                            changeMode(MODE_AD);
                        } else {
                            changeMode(MODE_COIN);
                        }
                        mForcePauseTimer = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        TLog.i(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onAdShow() {
                        TLog.i(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        TLog.i(TAG, "onAdVideoBarClick");
                    }

                    @Override
                    public void onVideoError() {
                        TLog.i(TAG, "onVideoError");
                        // A video error keeps ad mode, resets the counter and unpauses the timer
                        // without calling the purchase callback.
                        changeMode(MODE_AD);
                        mForcePauseTimer = false;
                    }

                    @Override
                    public void onSkippedVideo() {
                        TLog.i(TAG, "onSkippedVideo");
                    }
                });
            }

            // Each ad-mode click asks the presenter to fetch or show; the listener above receives
            // the results.
            mRewardAdPresenter.fetchIfNeeded();
        }
    }

    /**
     * The listener is called at once with the current mode, so it starts in sync without waiting
     * for a change.
     */
    public void registerModeChangeListener(OnModeChangeListener listener) {
        mOnModeChangeListeners.add(listener);
        listener.onModeChanged(mMode);
    }

    public void unRegisterModeChangeListener(OnModeChangeListener listener) {
        mOnModeChangeListeners.remove(listener);
    }

    /**
     * Stores the gate and starts the timer; does nothing if the gate is already set.
     */
    public void unlock() {
        if (!isUnlock()) {
            PrefUtil.setKey(KEY_AUTO_SWITCH_GATE, true);
            startTimer();
        }
    }

    public interface OnModeChangeListener {
        void onModeChanged(int mode);
    }

    public interface OnPurchaseResultCallback {
        void onPlanePurchased();
    }
}
