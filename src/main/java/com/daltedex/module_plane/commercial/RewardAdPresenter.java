/*
 * Fetches and plays rewarded video ads for one placement, mTu, with two special placements as
 * alternatives. Each fetch goes through a CommercialAdPresenter whose renderAd callback either
 * shows the first ad at once or, when mPreCacheFlag is set, stores the list with a timestamp so
 * showCacheAd can play it later. Playback wraps the caller's listener: it dismisses the loading
 * dialog, pauses the box countdown and switches ad sound around the video, and counts completed
 * videos in prefs. The ttShowValid flag tracks whether a TTRewardVideoAd really reported showing;
 * if it closes unconfirmed, another listed ad is played or the next fetch goes to special
 * placement 1.
 */
package com.daltedex.module_plane.commercial;

import android.app.Activity;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_plane.dialog.AdLoadingDialog;
import com.daltedex.module_plane.manager.BoxCountDownManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.util.WaterfallUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RewardAdPresenter {
    public static final String REWARD_WATCHED_COUNT = "reward_watched_count_";
    public static final String REWARD_WATCHED_TOTAL_COUNT = "reward_watched_total_count";
    private static final String TAG = "RewardAdPresenter";
    //mTu 指要展示的广告
    private int mTu;
    private Activity mActivity;
    private CommercialAdPresenter mCommercialAdPresenter;
    private AdLoadingDialog mAdDialog;
    private IRwardAdListener mIRewardListener;
    private boolean mNeedToast;
    private CommercialAdPresenter mSpecialAdPresenter1;
    private CommercialAdPresenter mSpecialAdPresenter2;
    /**
     * Starts true; showAd sets it false before a TTRewardVideoAd plays (unless isCrazyPlane), and
     * onAdShow or onVideoComplete set it back, so a false value at close means the show was never
     * confirmed.
     */
    private boolean ttShowValid = true;
    /**
     * Copy of the most recently rendered list, scanned by canShowAnotherAD for an alternative ad.
     */
    private List<AD> adList = new ArrayList<>();
    /**
     * While true, renderAd callbacks store results instead of showing them; only preCacheAd sets
     * it, and every public fetchIfNeeded clears it.
     */
    private boolean mPreCacheFlag = false;
    /**
     * Holds at most one placement's list, because every store clears it first.
     */
    private SparseArray<List<AD>> mPreCacheSparseArray = new SparseArray<>();
    private long cacheTime = 0;

    public RewardAdPresenter(Activity activity, int tu, IRwardAdListener listener) {
        mTu = tu;
        mActivity = activity;
        mIRewardListener = listener;
        // The callback reads mPreCacheFlag when the result arrives, so if a public fetchIfNeeded
        // clears the flag before a pending pre-cache result returns, that result is rendered
        // directly.
        mCommercialAdPresenter = new CommercialAdPresenter(mActivity, tu, new IAdView() {
            @Override
            public void renderAd(List<AD> list) {
                WaterfallUtil.recordRenderAD(mTu, list, mPreCacheFlag);
                if (!mPreCacheFlag) {
                    renderAdList(list, mCommercialAdPresenter);
                } else {
                    cacheTime = System.currentTimeMillis();
                    mPreCacheSparseArray.clear();
                    mPreCacheSparseArray.put(mTu, list);
                }
            }
        }, 10);
        // With touch and back cancellation disabled, the dialog closes only through the dismiss
        // calls in this class.
        mAdDialog = new AdLoadingDialog(mActivity);
        mAdDialog.setDialogTouchUnCancelable();
        mAdDialog.setCancelable(false);
    }

    /**
     * Clearing adList first keeps the fallback scan limited to the current result. After onDestroy
     * the early return leaves adList empty; otherwise a non-empty list plays its first ad, and a
     * null or empty one ends the attempt with an optional toast, onVideoError and a dismissed
     * dialog.
     */
    private void renderAdList(List<AD> list, CommercialAdPresenter presenter) {
        adList.clear();
        if (mActivity == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            adList.addAll(list);
            showAd(presenter, list.get(0));
        } else {
            WaterfallUtil.recordNoAdFinish(mTu);
            if (mNeedToast) {
                ToastUtil.showMessage(mActivity, "网络出错，请检查网络后再试");
            }
            if (mIRewardListener != null) {
                mIRewardListener.onVideoError();
            }
            if (mAdDialog != null) {
                mAdDialog.dismiss();
            }
        }
    }

    // 判断其他广告是否可以播放
    private boolean canShowAnotherAD(CommercialAdPresenter presenter) {
        // Picks the first non-null ad in list order whose raw object is not a TTRewardVideoAd and
        // plays it through the same presenter; a list holding only TT ads returns false.
        boolean showAD = false;
        for (AD ad : adList) {
            if (ad != null && !(ad.getRaw() instanceof TTRewardVideoAd)) {
                showAD = true;
                WaterfallUtil.recordShowAntherAd(mTu, ad);
                showAd(presenter, ad);
                break;
            }
        }
        return showAD;
    }

    // ttShowValid 是否有效展示
    private boolean checkTTShowValid(CommercialAdPresenter presenter, AD ad) {
        // Non-TT ads and confirmed TT shows pass, and onAdClose then runs its normal close steps.
        // An unconfirmed TT show returns false instead, plays another listed ad if one exists, or
        // else refetches with clickType 2 while ttShowValid is still false, which sends that fetch
        // to special placement 1 unless useSpecialTu2 is true.
        if (ad != null && ad.getRaw() instanceof TTRewardVideoAd) {
            if (!ttShowValid) {
                WaterfallUtil.addTtBugFlag();
                WaterfallUtil.recordTtBugFlag(mTu, ad);
                if (canShowAnotherAD(presenter)) {
                    return false;
                }
                fetchIfNeeded(true, 2);
                return false;
            } else {
                WaterfallUtil.clearTtBugFlag();
            }
        }
        return true;
    }

    private void showAd(CommercialAdPresenter presenter, AD ad) {
        if (ad != null) {
            WaterfallUtil.recordStartShowAD(mTu, ad);
            // Only a TTRewardVideoAd outside the isCrazyPlane package starts unconfirmed; every
            // other ad is treated as valid from the start.
            ttShowValid = !(ad.getRaw() instanceof TTRewardVideoAd) || isCrazyPlane();
            TLog.i(TAG, "showAd - ttShowValid = " + ttShowValid);
            presenter.showRewardAd(mActivity, ad, new IRwardAdListener() {
                @Override
                public void onAdClose() {
                    if (checkTTShowValid(presenter, ad)) {
                        if (mAdDialog != null) {
                            mAdDialog.dismiss();
                        }
                        // Resetting here keeps the next showAd from inheriting this ad's state.
                        ttShowValid = true;
                        if (mIRewardListener != null) {
                            mIRewardListener.onAdClose();
                        }
                        // Undoes the timer pause and sound switch made in onAdShow.
                        SoundManager.getSoundManager().stopAd();
                        BoxCountDownManager.getInstance().continueTimer();
                    }
                }

                @Override
                public void onAdShow() {
                    ttShowValid = true;
                    if (mAdDialog != null) {
                        mAdDialog.dismiss();
                    }
                    if (mIRewardListener != null) {
                        mIRewardListener.onAdShow();
                    }
                    BoxCountDownManager.getInstance().pauseTimer();
                    SoundManager.getSoundManager().startAd();
                }

                @Override
                public void onAdVideoBarClick() {
                    if (mIRewardListener != null) {
                        mIRewardListener.onAdVideoBarClick();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    if (mIRewardListener != null) {
                        mIRewardListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoComplete() {
                    // Counted only on completion, so skipped or failed videos never increase the
                    // counters.
                    addRewardWatchedCount();
                    ttShowValid = true;
                    if (mIRewardListener != null) {
                        mIRewardListener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoError() {
                    if (mIRewardListener != null) {
                        mIRewardListener.onVideoError();
                    }
                    if (mAdDialog != null) {
                        mAdDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Keeps two pref counters: one whose key ends with the local date formatted yyyy.MM.dd, so
     * each new day starts again at 0, and a running total that is never reset here.
     */
    private void addRewardWatchedCount() {
        String cache = REWARD_WATCHED_COUNT + new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis()));
        int count = PrefUtil.getKeyInt(cache, 0);
        count += 1;
        PrefUtil.setKey(cache, count);

        count = PrefUtil.getKeyInt(REWARD_WATCHED_TOTAL_COUNT, 0);
        count += 1;
        PrefUtil.setKey(REWARD_WATCHED_TOTAL_COUNT, count);
    }

    /**
     * 拉取广告，直到广告渲染完显示
     */
    public void fetchIfNeeded() {
        fetchIfNeeded(true);
    }

    /**
     * Clearing mActivity is what guards later calls: the private fetchIfNeeded returns before
     * touching mAdDialog, which is nulled below, and renderAdList stops before showing anything.
     */
    public void onDestroy() {
        mActivity = null;
        mIRewardListener = null;
        if (mCommercialAdPresenter != null) {
            mCommercialAdPresenter.onDestroy();
        }
        if (mSpecialAdPresenter1 != null) {
            mSpecialAdPresenter1.onDestroy();
        }
        if (mSpecialAdPresenter2 != null) {
            mSpecialAdPresenter2.onDestroy();
        }
        if (mAdDialog != null) {
            mAdDialog.dismiss();
            mAdDialog = null;
        }
    }

    private boolean isCrazyPlane() {
        return "com.game.matrix_crazyplane".equals(BaseUtil.getAppContext().getPackageName());
    }

    /**
     * 预缓存视频，有可用视频，用户点一次能直接加视频
     */
    public void preCacheAd() {
        // Calls the private overload directly because the public ones reset mPreCacheFlag; no
        // toast or loading dialog appears for a background fetch.
        mPreCacheFlag = true;
        fetchIfNeeded(false, false);
    }

    /**
     * 展示预缓存的广告，缓存为空或过期时重新拉取
     */
    public void showCacheAd() {
        // getPreCacheList empties the cache, so each stored list is handed out at most once.
        PreCacheData data = getPreCacheList();
        WaterfallUtil.recordClickShowAD(mTu, data.list, 1);
        // Cache entries older than 30 minutes, or an empty cache, trigger a normal fetch with the
        // dialog; clickType 1 skips a second click record since one was just written above.
        if (data.list.isEmpty() || cacheOvertime()) {
            fetchIfNeeded(true, 1);
        } else {
            // Each ad is played through the presenter that fetched it, chosen by the placement id
            // stored with the list.
            if (data.tu == mTu) {
                renderAdList(data.list, mCommercialAdPresenter);
            } else if (data.tu == AdConstants.AD_SPECIAL_TU_1) {
                renderAdList(data.list, mSpecialAdPresenter1);
            } else if (data.tu == AdConstants.AD_SPECIAL_TU_2) {
                renderAdList(data.list, mSpecialAdPresenter2);
            }
        }
    }

    public void fetchIfNeeded(boolean showToast) {
        mPreCacheFlag = false;
        fetchIfNeeded(showToast, 0);
    }

    /**
     * clickType is 0 from the one-argument overload, 1 from showCacheAd and 2 from the unconfirmed
     * TT fallback; only 1 skips the click record.
     */
    public void fetchIfNeeded(boolean showToast, int clickType) {
        if (clickType != 1) {    // 点击按钮未缓存时，不调用
            WaterfallUtil.recordClickShowAD(mTu, null, clickType);
        }
        mPreCacheFlag = false;
        fetchIfNeeded(showToast, true);
    }

    private void fetchIfNeeded(boolean showToast, boolean showDialog) {
        if (mActivity == null) {
            return;
        }
        // mNeedToast is read later by renderAdList when the result comes back empty. The stored
        // pre-cache is dropped before every fetch, and the placement is chosen in order: special
        // placement 2 if useSpecialTu2, special placement 1 after an unconfirmed TT show, else the
        // main placement.
        mNeedToast = showToast;
        if (showDialog) {
            mAdDialog.show(mActivity);
        }
        mPreCacheSparseArray.clear();
        if (WaterfallUtil.useSpecialTu2()) {
            fetchSpecialTu2();
        } else if (!ttShowValid) {
            fetchSpecialTu1();
        } else {
            mCommercialAdPresenter.fetchIfNeeded();
            WaterfallUtil.recordFetchAD(mTu);
        }
    }

    private void fetchSpecialTu1() {
        // Resetting the flag first means only this one fetch is diverted, and the next fetch
        // returns to the main placement.
        ttShowValid = true;
        if (mSpecialAdPresenter1 == null) {
            // Created once, on first use, with the activity current at that moment; its callback
            // matches the main one but records and stores under AD_SPECIAL_TU_1.
            mSpecialAdPresenter1 = new CommercialAdPresenter(mActivity, AdConstants.AD_SPECIAL_TU_1, new IAdView() {
                @Override
                public void renderAd(List<AD> list) {
                    WaterfallUtil.recordRenderAD(AdConstants.AD_SPECIAL_TU_1, list, mPreCacheFlag);
                    if (!mPreCacheFlag) {
                        renderAdList(list, mSpecialAdPresenter1);
                    } else {
                        cacheTime = System.currentTimeMillis();
                        mPreCacheSparseArray.clear();
                        mPreCacheSparseArray.put(AdConstants.AD_SPECIAL_TU_1, list);
                    }
                }
            }, 10);
        }
        mSpecialAdPresenter1.fetchIfNeeded();
        WaterfallUtil.recordFetchAD(AdConstants.AD_SPECIAL_TU_1);
    }

    private void fetchSpecialTu2() {
        // Same flow as fetchSpecialTu1, keyed by AD_SPECIAL_TU_2.
        ttShowValid = true;
        if (mSpecialAdPresenter2 == null) {
            mSpecialAdPresenter2 = new CommercialAdPresenter(mActivity, AdConstants.AD_SPECIAL_TU_2, new IAdView() {
                @Override
                public void renderAd(List<AD> list) {
                    WaterfallUtil.recordRenderAD(AdConstants.AD_SPECIAL_TU_2, list, mPreCacheFlag);
                    if (!mPreCacheFlag) {
                        renderAdList(list, mSpecialAdPresenter2);
                    } else {
                        cacheTime = System.currentTimeMillis();
                        mPreCacheSparseArray.clear();
                        mPreCacheSparseArray.put(AdConstants.AD_SPECIAL_TU_2, list);
                    }
                }
            }, 10);
        }
        mSpecialAdPresenter2.fetchIfNeeded();
        WaterfallUtil.recordFetchAD(AdConstants.AD_SPECIAL_TU_2);
    }

    private boolean cacheOvertime() {
        // 1000 * 60 * 30 = 1,800,000 ms, i.e. 30 minutes; while cacheTime is still 0 this is
        // always true.
        return (System.currentTimeMillis() - cacheTime) > (1000 * 60 * 30);
    }

    private PreCacheData getPreCacheList() {
        // Checks the main placement first, then special placement 1, then special placement 2, and
        // copies the first non-empty list with its id. With nothing cached the result keeps tu 0
        // and an empty list, and the store is cleared in every case.
        PreCacheData preCacheData = new PreCacheData();
        if (mPreCacheSparseArray.size() > 0) {
            if (mPreCacheSparseArray.get(mTu) != null && mPreCacheSparseArray.get(mTu).size() > 0) {
                preCacheData.tu = mTu;
                preCacheData.list.addAll(mPreCacheSparseArray.get(mTu));
            } else if (mPreCacheSparseArray.get(AdConstants.AD_SPECIAL_TU_1) != null && mPreCacheSparseArray.get(AdConstants.AD_SPECIAL_TU_1).size() > 0) {
                preCacheData.tu = AdConstants.AD_SPECIAL_TU_1;
                preCacheData.list.addAll(mPreCacheSparseArray.get(AdConstants.AD_SPECIAL_TU_1));
            } else if (mPreCacheSparseArray.get(AdConstants.AD_SPECIAL_TU_2) != null && mPreCacheSparseArray.get(AdConstants.AD_SPECIAL_TU_2).size() > 0) {
                preCacheData.tu = AdConstants.AD_SPECIAL_TU_2;
                preCacheData.list.addAll(mPreCacheSparseArray.get(AdConstants.AD_SPECIAL_TU_2));
            }
        }
        WaterfallUtil.recordGetPreCacheAndClear(mTu, preCacheData.list);
        mPreCacheSparseArray.clear();
        return preCacheData;
    }
}
