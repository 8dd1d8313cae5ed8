/*
 * Represents one stand row and can run a repeating reward timer for it. startRewardCoundDown
 * builds an Rx chain that, on each tick, saves a fresh lastHarvestTs through the DAO, credits
 * coins for planeLevel, and on success notifies the airport on the main thread with the stand's
 * position and amount; stopRewardCoundDown cancels the timers held in mSubscription. The public
 * fields are the five persisted columns read and written by StandModelDao_Impl.
 */
package com.daltedex.module_plane.db;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.CoinValue;
import com.tencent.bugly.crashreport.CrashReport;

import java.math.BigInteger;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StandModel {

    /**
     * Shared by all stands: it starts at 10 and drops to 5 once a later call finds the first-start
     * preference already cleared, after which every new timer waits 5 seconds before its first
     * tick.
     */
    private static int mDelayTime = 10;

    public String id;
    public int position;

    public int status;

    public int planeLevel;
    public long lastHarvestTs;

    public StandModel(String id, int position, int status, int planeLevel, long lastHarvestTs) {
        this.id = id;
        this.position = position;
        this.status = status;
        this.planeLevel = planeLevel;
        this.lastHarvestTs = lastHarvestTs;
    }

    private CoinValue mCoinValue;
    /**
     * Collects the timers started here so stopRewardCoundDown can cancel them together.
     */
    public CompositeSubscription mSubscription;

    public void startRewardCoundDown() {
        // the reward countdown only runs for stands with status 1
        if (status != 1) {
            return;
        }
        if (null == mSubscription) {
            mSubscription = new CompositeSubscription();
        }
        // 只有第一次启动时使用10s，之后均使用5s
        if (mDelayTime == 10) {
            if (PrefUtil.getKeyBoolean("first_start_to_reward", true)) {
                PrefUtil.setKey("first_start_to_reward", false);
            } else {
                mDelayTime = 5;
            }
        }
        // Ticks after mDelayTime seconds, then every 5 seconds on the io scheduler; ticks arriving
        // while downstream has no demand are dropped rather than queued.
        Subscription s = Observable.interval(mDelayTime, 5L, TimeUnit.SECONDS).onBackpressureDrop().subscribeOn
                (Schedulers.io())
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        lastHarvestTs = System.currentTimeMillis();
                        AppDataBase.getInstance(BaseUtil.getAppContext()).getStandModelDao().update
                                (StandModel.this);
                    }
                })
                .flatMap(new Func1<Long, Observable<ActionResult>>() {
                    @Override
                    public Observable<ActionResult> call(Long aLong) {
                        BigInteger reward = PlaneManager.getInst().getPlaneReward(planeLevel, 5L);

                        // mCoinValue is reused across ticks, so the object passed to
                        // notifyStandReward holds the latest computed reward.
                        if (mCoinValue == null) {
                            mCoinValue = new CoinValue(reward.toString());
                        } else {
                            mCoinValue.createCoinValue(reward.toString());
                        }
                        return CoinManager.getInst().addCoin(reward.toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActionResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the chain, so this stand earns nothing more until the
                        // countdown is started again.
                        CrashReport.postCatchedException(e);

                    }

                    @Override
                    public void onNext(ActionResult actionResult) {
                        if (actionResult == ActionResult.SUCCESS) {
                            AirportManager.getInstance().notifyStandReward(position, mCoinValue);
                        }
                    }
                });

        mSubscription.add(s);
    }

    public void stopRewardCoundDown() {
        if (mSubscription != null) {
            // clear unsubscribes every timer but keeps the composite usable, so a later start can
            // add to it again.
            mSubscription.clear();
        }
    }
}
