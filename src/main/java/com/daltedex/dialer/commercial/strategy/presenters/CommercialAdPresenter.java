/*
 * Wraps one ad slot, identified by the int tu, and turns ad objects from several ad SDKs into
 * on-screen views, exposure and click statistics, and reward-video callbacks. A constructor
 * registers the presenter with AdEventManager and builds an AdNativePresenter whose render
 * callback stores the experiment id and hands the ad list to the IAdView. The show methods then
 * bind a chosen AD to a view or launch it full-screen, picking a branch by the runtime type of
 * ad.getRaw(). SDK callbacks funnel into onNativeExposed/onExposed and onNativeClicked, which
 * dedupe exposures per render and report to SSPStat, AdLimitControlUtil and MetisAdCacheManager.
 * onDestroy unregisters the slot and releases every held ad and listener.
 */
package com.daltedex.dialer.commercial.strategy.presenters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.naga.InterstitialAd;
import com.daltedex.ads.naga.Media;
import com.daltedex.ads.naga.NativeAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADHelper;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.impl.PlatformHolder;
import com.daltedex.ads.platform.impl.gdt.AbsGdtRewardAdCall;
import com.daltedex.ads.platform.impl.gdt.GdtPlatform;
import com.daltedex.ads.platform.impl.gdt.GdtRewardRaw;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedADWrapper;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.ads.platform.impl.gdt.GdtVideoListener;
import com.daltedex.ads.platform.impl.ks.KsPlatform;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.tt.TTPlatform;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.AdsUtils;
import com.daltedex.dialer.commercial.R;
import com.daltedex.dialer.commercial.StatConst;
import com.daltedex.dialer.commercial.adbase.AdNativePresenter;
import com.daltedex.dialer.commercial.adbase.IRequestModel;
import com.daltedex.dialer.commercial.adbase.MetisAdCacheManager;
import com.daltedex.dialer.commercial.adbase.bean.AdEx;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;
import com.daltedex.dialer.commercial.adbase.util.DataRecordUtil;
import com.daltedex.dialer.commercial.adbase.util.ExtraAdFetchUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdEvent;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdPresenter;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.util.AdLimitControlUtil;
import com.daltedex.dialer.commercial.util.CommercialUtil;
import com.kwad.sdk.f.a.c;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter, ad-event and request-model interfaces; the request-model setters
 * return this so calls can be chained, for example
 * presenter.setSerialRequestModel().fetchIfNeeded().
 */
public class CommercialAdPresenter implements IAdPresenter, IAdEvent,IRequestModel<CommercialAdPresenter> {
    private static final String TAG = "CommercialAdPresenter";

    /**
     * Slot id passed to AdEventManager, AdNativePresenter, SSPStat, AdLimitControlUtil and
     * MetisAdCacheManager, so every report and cache entry from this presenter is keyed by it.
     */
    private int mTu;
    /**
     * The NativeExpressADView ad currently shown; it is destroyed before a replacement is stored,
     * read by the default ADListener to report exposure, and released in onDestroy.
     */
    private AD mNativeExpressAD;
    /**
     * Last NativeUnifiedADData ad bound by showNativeAd or showGdtUnifiedAd; onDestroy clears its
     * video listener and destroys it.
     */
    private AD mUnifiedAD;

    /**
     * Caller's reward listener from the last showRewardAd call; every full-screen listener class
     * forwards to it only when it is non-null.
     */
    private IRwardAdListener mRewardListener;
    /**
     * Listener given to showNativeAd; the unified-ad click callback and the default ADListener's
     * onADClicked both route clicks to it.
     */
    private GdtUnifiedListener mUnifiedListener;

    /**
     * Experiment id copied from ControlServerData on each successful render and sent with every
     * exposure report.
     */
    private int mNativeExpId;
    /**
     * Full-screen ad launched by showRewardAd; the inner listener classes report stats and AdEx
     * lifecycle events against it, since their callbacks do not carry the AD.
     */
    private AD mVideoAD;
    /**
     * Listener handed to AdNativePresenter: either the caller's one or the default built by
     * getADListener.
     */
    private ADListener mADListener;
    /**
     * Keys from key(AD) of ads already reported as exposed; cleared on each successful render so
     * one ad is counted once per render.
     */
    private List<Object> nativeExposedAds;
    /**
     * Only the boolean constructor changes this; when false the presenter is not registered with
     * AdEventManager.
     */
    private boolean mNeedRegister = true;

    /**
     * Does the fetching; nulled in onDestroy, after which fetch and request-model calls do
     * nothing.
     */
    private AdNativePresenter nativePresenter;

    /**
     * Delegates to the ADListener constructor with null, so the default listener from
     * getADListener is used and the presenter is always registered.
     */
    public CommercialAdPresenter(Context context, int tu, final IAdView view, int adType) {
        this(context, tu, view, adType, null);
    }

    /**
     * Passes the size to the fetch as two conditions, express_width and express_height, added one
     * after the other starting from an empty condition string.
     */
    public void fetchIfNeeded(int expressWidth, int expressHeight) {
        fetchIfNeeded(ExtraAdFetchUtil.addAdFetchCondition(
                ExtraAdFetchUtil.addAdFetchCondition(
                        "",
                        "express_width", expressWidth),
                "express_height", expressHeight));
    }

    @Override
    public CommercialAdPresenter setConcurrentRequest() {
        // The null check makes this a no-op after onDestroy has nulled nativePresenter.
        if (nativePresenter != null){
            nativePresenter.setConcurrentRequest();
        }
        return this;
    }

    @Override
    public CommercialAdPresenter setSerialRequestModel() {
        if (nativePresenter != null){
            nativePresenter.setSerialRequestModel();
        }
        return this;
    }

    /**
     * Fetches with null conditions, unlike the size overload, which always sends at least the
     * width and height conditions.
     */
    public void fetchIfNeeded() {
        fetchIfNeeded(null);
    }

    @Override
    public void fetchIfNeeded(String conditions) {
        if (nativePresenter != null) {
            nativePresenter.fetchIfNeeded(conditions);
        }
    }

    /**
     * Unlike the ADListener constructor, this one can skip registration, does not call
     * DataRecordUtil.setTrigger, preloads video ads on render and always uses the default
     * ADListener.
     */
    public CommercialAdPresenter(Context context, final int tu, final IAdView view, int adType, boolean isNeedRegister) {
        mTu = tu;
        mNeedRegister = isNeedRegister;
        nativeExposedAds = new ArrayList<>();
        if (mNeedRegister) {
            AdEventManager.getInstance().registerAdPresenter(mTu, this);
        }
        nativePresenter = new AdNativePresenter(context, new AdNativePresenter.IView() {
            @Override
            public void render(ControlServerData data, List<AD> ad) {
                // A render counts as successful only with data and at least one ad; then the
                // exposure keys are reset and the new experiment id is stored before the view sees
                // the ads.
                if (data != null && ad != null && ad.size() > 0) {
                    nativeExposedAds.clear();
                    mNativeExpId = data.expid;
                    // Starts video preloading for every returned ad before the view renders them;
                    // non-video or non-NativeMediaADData ads are skipped inside executeGDTPreLoad.
                    for (int i = 0; i < ad.size(); i++) {
                        AD item = ad.get(i);
                        executeGDTPreLoad(tu, item);
                    }
                    if (view != null) {
                        view.renderAd(ad);
                    }
                } else {
                    // 非预加载广告失败 隐藏布局
                    if (view != null) {
                        // On failure the view still receives the list, which may be null or empty,
                        // so it can hide its layout.
                        view.renderAd(ad);
                    }
                }
            }
        }, mTu, adType, getADListener(null));
    }

    /**
     * 预加载广告资源
     */
    private void executeGDTPreLoad(int tu, AD ad) {
        // Acts only when the raw object is a NativeMediaADData, and within that only for video
        // ads; others are left untouched.
        if (ad != null && ad.getRaw() != null && ad.getRaw() instanceof NativeMediaADData) {
            NativeMediaADData nativeMediaADData = (NativeMediaADData) ad.getRaw();
            if (nativeMediaADData.isVideoAD()) {
                nativeMediaADData.preLoadVideo();
                TLog.i(CommercialUtil.TAG, "tu : " + tu + "  gdt_ad_preload : " + ad.getTitle() + " isVideo : " + nativeMediaADData.isVideoAD());
            }
        }
    }

    /**
     * Returns at once unless the ad's type is 1. A view that is not a ViewGroup is replaced by its
     * parent as the container, so the new media view is added beside it.
     */
    public void showVideoAd(View view, ViewGroup.LayoutParams params, final AD ad) {
        if (ad == null || ad.getType() != 1)
            return;

        ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        // TTFeedAd supplies its own view, which is added directly with the given params.
        if (ad.getRaw() instanceof TTFeedAd) {
            viewGroup.addView(((TTFeedAd)ad.getRaw()).getAdView(), params);
        } else if (ad.getRaw() instanceof NativeMediaADData) {
            // The MediaView is added first, but binding and playback wait for the onVideoLoaded
            // callback registered with GdtPlatform.
            final NativeMediaADData mad = (NativeMediaADData) ad.getRaw();
            final MediaView mediaView = new MediaView(view.getContext());
            viewGroup.addView(mediaView, params);
            // The listener is registered before preLoadVideo is called so the loaded callback has
            // a receiver; if the platform is not held, the video still preloads but nothing binds
            // or plays it.
            Platform platform = PlatformHolder.getPlatform(GdtPlatform.ID);
            if (platform != null) {
                ((GdtPlatform)platform).setVideoListener(ad, new GdtVideoListener() {
                    @Override
                    public void onVideoLoaded() {
                        mad.bindView(mediaView, false);
                        mad.play();
                    }
                });
            }
            mad.preLoadVideo();
        } else if (ad.getRaw() instanceof NativeAd) {
            // A NativeAd without media adds nothing to the container.
            Media media = ((NativeAd) ad.getRaw()).getMedia();
            if (media != null) {
                com.daltedex.ads.naga.MediaView mediaView = new com.daltedex.ads.naga.MediaView(view.getContext());
                mediaView.setMedia(media);
                viewGroup.addView(mediaView, params);
            }
        }
    }

    /**
     * Clears rootview first, so each call shows only one ad in it. Express ads render inside the
     * SDK and are attached on success; unified ads are bound into a NativeAdContainer; type-1 ads
     * fall back to showVideoAd.
     */
    public void showNativeAd(ViewGroup rootview, ViewGroup.LayoutParams params, FrameLayout.LayoutParams nativeAdContainerParam, AD ad, GdtUnifiedListener listener) {
        if (ad == null || rootview == null) {
            return;
        }
        rootview.removeAllViews();
        // Stored so the unified-ad click callback here and the default ADListener's onADClicked
        // can reach it later.
        mUnifiedListener = listener;
        if (ad.isExpress()) {
            if (ad.getRaw() instanceof TTNativeExpressAd) {
                TTNativeExpressAd expressAd = (TTNativeExpressAd) ad.getRaw();
                // Marks the ad ready before render(), so the AdEx hooks see ready-to-show before
                // render success or failure.
                onMetisReadyToShow(ad);
                // Every video callback is empty; the listener is set only to satisfy the SDK and
                // has no effect.
                expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoAdStartPlay() {
                    }

                    @Override
                    public void onVideoAdPaused() {

                    }

                    @Override
                    public void onVideoAdContinuePlay() {

                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }

                    @Override
                    public void onVideoAdComplete() {

                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {

                    }

                    @Override
                    public void onVideoLoad() {

                    }

                    @Override
                    public void onClickRetry() {

                    }
                });
                expressAd.setCanInterruptVideoPlay(true);
                // The express view is added to rootview only in onRenderSuccess, so a failed
                // render leaves rootview empty.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        TLog.i(TAG, "TTNativeExpressAd.onADClicked()");
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // SDK-driven exposure goes straight to onExposed; onNativeExposed skips
                        // this raw type so the exposure is not counted twice.
                        onExposed(rootview, ad);
                        if (listener != null) {
                            listener.onAdExposed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Render failure is only forwarded to the AdEx hook; the listener is not
                        // told.
                        onMetisRenderFail(ad);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        onMetisRenderSuccess(ad);
                        // The rendered view fills rootview with MATCH_PARENT on both sides.
                        rootview.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                });
                expressAd.render();

            } else if (ad.getRaw() instanceof NativeExpressADView) {
                // Destroys the previously held express ad before storing this one, so at most one
                // NativeExpressADView is held at a time.
                destroyNativeExpressAD();
                mNativeExpressAD = ad;
                ((NativeExpressADView) mNativeExpressAD.getRaw()).render();

                // Clears again after render(), in case render() added children to rootview.
                if (rootview.getChildCount() > 0) {
                    rootview.removeAllViews();
                }
                rootview.addView((NativeExpressADView) mNativeExpressAD.getRaw());
            }
        } else {
            if (ad.getRaw() instanceof NativeUnifiedADData) {
                // Removes any click handler left on rootview from an earlier ad, so clicks are
                // handled through the SDK binding set up below.
                rootview.setOnClickListener(null);
                mUnifiedAD = ad;
                NativeUnifiedADData unifiedAd = (NativeUnifiedADData) ad.getRaw();
                if (unifiedAd != null) {
                    // rootview is already a ViewGroup, so the container is rootview itself; it is
                    // reused as the NativeAdContainer if it already is one, else a full-size
                    // container is added inside it.
                    ViewGroup viewGroup = rootview instanceof ViewGroup ? (ViewGroup) rootview : (ViewGroup) rootview.getParent();
                    NativeAdContainer nativeAdContainer;
                    if (viewGroup instanceof NativeAdContainer) {
                        nativeAdContainer = (NativeAdContainer) viewGroup;
                    } else {
                        nativeAdContainer = new NativeAdContainer(rootview.getContext());
                        viewGroup.addView(nativeAdContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }

                    // A full-size view tagged gdt_ad_click_tag is the only view passed to
                    // bindAdToView as clickable, so clicks anywhere over the container reach the
                    // SDK.
                    List<View> clickedView = new ArrayList<View>();
                    View gdtTag = new View(rootview.getContext());
                    gdtTag.setId(R.id.gdt_ad_click_tag);
                    nativeAdContainer.addView(gdtTag, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    clickedView.add(gdtTag);
                    // nativeAdContainerParam is passed through; the four-argument overload
                    // supplies a 0x0 FrameLayout.LayoutParams here.
                    unifiedAd.bindAdToView(rootview.getContext(), nativeAdContainer, nativeAdContainerParam, clickedView);
                    onMetisReadyToShow(ad);
                    // Exposure goes to onExposed directly, and clicks go to the stored
                    // mUnifiedListener, not to the listener parameter captured by the express
                    // branch.
                    unifiedAd.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            onExposed(rootview, ad);
                        }

                        @Override
                        public void onADClicked() {
                            TLog.i(TAG, "NativeUnifiedADData.onADClicked()");
                            if (mUnifiedListener != null) {
                                mUnifiedListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onADError(AdError adError) {
                            // The error is reported to the AdEx hook of mVideoAD, the last
                            // full-screen ad, not to this unified ad.
                            onMeitsAdError();
                            if (adError != null) {
                                TLog.e(TAG, "onAdError : " + adError.getErrorMsg() + "  code : " + adError.getErrorCode());
                            }
                        }

                        @Override
                        public void onADStatusChanged() {
                        }
                    });

                    // 视频类型的广告需要额外绑定 MediaView
                    if (unifiedAd.getAdPatternType() == 2) {
                        // Videos get a MediaView laid out with params, muted autoplay and no
                        // detail page; other ads show only what the container binds.
                        MediaView videoView = new MediaView(rootview.getContext());
                        nativeAdContainer.addView(videoView,params);
                        unifiedAd.bindMediaView(videoView, new VideoOption.Builder().setAutoPlayMuted(true).setEnableDetailPage(false).setAutoPlayPolicy(1).build(), new GdtUnifiedADWrapper.AdVideoListener());
                    }
                }
            } else if (ad != null && ad.getType() == 1) {
                // Non-express ads whose raw type is not NativeUnifiedADData are shown as video
                // only when their type is 1.
                showVideoAd(rootview, params, ad);
            }
        }
    }

    /**
     * Supplies a 0x0 FrameLayout.LayoutParams as the container params.
     */
    @Override
    public void showNativeAd(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, AD ad, GdtUnifiedListener listener) {
        showNativeAd(viewGroup, layoutParams, new FrameLayout.LayoutParams(0, 0), ad, listener);
    }

    /**
     * Binds a NativeUnifiedADData ad into view without clearing it first and without storing the
     * listener. Any other raw type is ignored. Clicks go only to the listener passed here.
     */
    @Override
    public void showGdtUnifiedAd(View view, AD ad, GdtUnifiedListener listener) {
        if (ad == null || !(ad.getRaw() instanceof NativeUnifiedADData)) {
            return;
        }
        mUnifiedAD = ad;
        NativeUnifiedADData unifiedAd = (NativeUnifiedADData) ad.getRaw();
        if (unifiedAd != null) {
            // A non-ViewGroup view is replaced by its parent, so the container and tag view are
            // added beside it rather than inside it.
            ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
            NativeAdContainer nativeAdContainer;
            if (viewGroup instanceof NativeAdContainer) {
                nativeAdContainer = (NativeAdContainer) viewGroup;
            } else {
                nativeAdContainer = new NativeAdContainer(view.getContext());
                viewGroup.addView(nativeAdContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            View gdtTag = new View(view.getContext());
            gdtTag.setId(R.id.gdt_ad_click_tag);
            nativeAdContainer.addView(gdtTag, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            List<View> clickView = new ArrayList<>();
            clickView.add(gdtTag);
            // Passes null layout params, unlike showNativeAd, which always passes a
            // FrameLayout.LayoutParams.
            unifiedAd.bindAdToView(view.getContext(), nativeAdContainer, null, clickView);
            onMetisReadyToShow(ad);
            unifiedAd.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    onExposed(view, ad);
                }

                @Override
                public void onADClicked() {
                    TLog.i(TAG, "NativeUnifiedADData.onADClicked()");
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onADError(AdError adError) {
                    onMeitsAdError();
                    if (adError != null) {
                        TLog.e(TAG, "onAdError : " + adError.getErrorMsg() + "  code : " + adError.getErrorCode());
                    }
                }

                @Override
                public void onADStatusChanged() {

                }
            });

            // Here the MediaView always fills the container with MATCH_PARENT, since this method
            // takes no layout params.
            if (unifiedAd.getAdPatternType() == 2) {
                MediaView videoView = new MediaView(view.getContext());
                nativeAdContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                unifiedAd.bindMediaView(videoView, new VideoOption.Builder().setAutoPlayMuted(true).setEnableDetailPage(false).setAutoPlayPolicy(1).build(), new GdtUnifiedADWrapper.AdVideoListener());
            }
        }
    }

    /**
     * Keeps the listener even when ad is null. Each recognised raw type gets its own inner
     * listener before it is shown, and mVideoAD is set so those listeners can report against it.
     * If no type matches, only the ready hook runs and mVideoAD keeps its previous value.
     */
    @Override
    public void showRewardAd(Activity context, final AD ad, IRwardAdListener listener) {
        mRewardListener = listener;
        if (ad != null) {
            // Called before the type dispatch, so the ready hook runs even when no branch matches.
            onMetisReadyToShow(ad);
            if (ad.getRaw() instanceof TTRewardVideoAd) {
                mVideoAD = ad;
                TTRewardVideoAd rewardVideoAd = (TTRewardVideoAd) ad.getRaw();
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardListener());
                rewardVideoAd.showRewardVideoAd(context);
                Log.i(TAG, "get_TTRewardVideoAd");
            } else if (ad.getRaw() instanceof GdtRewardRaw) {
                mVideoAD = ad;
                GdtRewardRaw gdtRewardRaw = (GdtRewardRaw) ad.getRaw();
                gdtRewardRaw.setRewardListener(new GDTRewardListener());
                gdtRewardRaw.showAD();
                Log.i(TAG, "get_GdtRewardRaw");
            } else if (ad.getRaw() instanceof TTFullScreenVideoAd) {
                mVideoAD = ad;
                TTFullScreenVideoAd fullScreenVideoAd = (TTFullScreenVideoAd) ad.getRaw();
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenListener());
                fullScreenVideoAd.showFullScreenVideoAd(context);
                TLog.i(TAG, "get_mTTFullScreenVideoAd");
            } else if (ad.getRaw() instanceof InterstitialAd) {
                mVideoAD = ad;
                InterstitialAd interstitialAd = (InterstitialAd) ad.getRaw();
                interstitialAd.setAdListener(new NagaInterstitialListener());
                interstitialAd.show(context);
                TLog.i(TAG, "get_interstitialAd");
            } else if (ad.getRaw() instanceof com.daltedex.ads.naga.RewardedVideoAd) {
                mVideoAD = ad;
                com.daltedex.ads.naga.RewardedVideoAd nagaRewardedVideoAd = (com.daltedex.ads.naga.RewardedVideoAd) ad.getRaw();
                nagaRewardedVideoAd.setAdListener(new NagaRewardListener());
                nagaRewardedVideoAd.show(context);
                TLog.i(TAG, "get_nagaRewardedVideoAd");
            } else if (ad.getRaw() instanceof c) {
                mVideoAD = ad;
                c ksRewardVideoAd = (c) ad.getRaw();
                // Hands a KsRewardListener to the raw object before the second call, which passes
                // the activity and null.
                ksRewardVideoAd.a(new KsRewardListener());
                ksRewardVideoAd.a(context, null);
                TLog.i(TAG, "get_KsRewardVideoAd");
            }

        }
    }

    /**
     * Always registers the presenter and calls DataRecordUtil.setTrigger(tu, 0) before building
     * the native presenter; a non-null listener replaces the default ADListener entirely.
     */
    public CommercialAdPresenter(Context context, final int tu, final IAdView view, int adType,
                                 ADListener listener) {
        mTu = tu;
        nativeExposedAds = new ArrayList<>();
        AdEventManager.getInstance().registerAdPresenter(mTu, this);
        DataRecordUtil.setTrigger(tu, 0);
        nativePresenter = new AdNativePresenter(context, new AdNativePresenter.IView() {
            @Override
            public void render(ControlServerData data, List<AD> ad) {
                // Same render contract as the boolean constructor, but without video preloading.
                if (data != null && ad != null && ad.size() > 0) {
                    nativeExposedAds.clear();
                    mNativeExpId = data.expid;
                    if (view != null) {
                        view.renderAd(ad);
                    }
                } else {
                    // 非预加载广告失败 隐藏布局
                    if (view != null) {
                        view.renderAd(ad);
                    }
                }
            }
        }, mTu, adType, getADListener(listener));

    }

    /**
     * Stores and returns the caller's listener when given. Otherwise it builds a default that
     * reports NativeExpressADView exposure on present and forwards clicks to mUnifiedListener. The
     * rest of the default's callbacks do nothing.
     */
    private ADListener getADListener(ADListener listener) {
        if (listener != null) {
            mADListener = listener;
        } else {
            mADListener = new ADListener() {
                @Override
                public void onADReady() {
                }

                @Override
                public void onADPresent() {
                    // Reports exposure only when the held express ad's view is attached to a
                    // parent View; that parent becomes the exposed view.
                    if (mNativeExpressAD != null && mNativeExpressAD.getRaw() instanceof NativeExpressADView
                            && ((NativeExpressADView) mNativeExpressAD.getRaw()).getParent() instanceof View) {
                        CommercialAdPresenter.this.onExposed((View)((NativeExpressADView) mNativeExpressAD.getRaw()).getParent(), mNativeExpressAD);
                    }
                }

                @Override
                public void onADDismissed() {
                }

                @Override
                public void onADClicked() {
                    TLog.i(TAG, "ADListener.onADClicked()");
                    if (mUnifiedListener != null) {
                        mUnifiedListener.onAdClicked();
                    }
                }

                @Override
                public void onADError(String msg) {
                }

                @Override
                public void onADTimeOver() {

                }
            };
        }
        return mADListener;
    }

    /**
     * Forwards the click to the AD, records it in SSPStat with slot mTu, and counts it in
     * AdLimitControlUtil. Full-screen listeners call it with a null view.
     */
    @Override
    public void onNativeClicked(View view, AD ad) {
        if (ad != null) {
            ad.onClicked(view);
            SSPStat.getInst().click(ad.getPlacementId(), AdsUtils.getPlatform(ad), mTu, 0, ad.getS());
            AdLimitControlUtil.onAdClick(mTu, AdsUtils.getPlatform(ad));
        }
    }

    @Override
    public void onNativeExposed(View view, AD ad) {
        if (ad != null) {
            // These three raw types report exposure through their own SDK callbacks in the show
            // methods, which call onExposed directly; skipping them here avoids a second report.
            if (ad.getRaw() instanceof TTNativeExpressAd || ad.getRaw() instanceof NativeExpressADView
              ||  ad.getRaw() instanceof NativeUnifiedADData ) {
              TLog.i(TAG, "onNativeExposed : " + ad.getRaw().getClass().getName() + " return");
            } else {
                onExposed(view, ad);
            }
        }
    }

    /**
     * Reports an exposure once per key until the next successful render clears the key list.
     * Example: two calls for the same ad give one ad.onExposed, one SSPStat record, one limit
     * count and one cache entry.
     */
    private void onExposed(View view, AD ad) {
        if (ad != null) {
            TLog.i(TAG, "onExposed : " + ad.getRaw().getClass().getName());
            Object key = key(ad);
            if (!nativeExposedAds.contains(key)) {
                ad.onExposed(view);
                SSPStat.getInst().ed(ad.getPlacementId(), ad, AdsUtils.getPlatform(ad), mTu, 0, mNativeExpId, ad.getTitle(),
                        ad.getDesc(), ad.getIconUrl(), ad.getImageUrl(), ad.getIconUrl(),
                        ADHelper.getButtonText(ad), ad.getS());
                // The key is added only after the reports, so a later call with the same ad
                // returns without any of them.
                nativeExposedAds.add(key);
                AdLimitControlUtil.onAdShow(mTu, AdsUtils.getPlatform(ad));
                MetisAdCacheManager.getInstance().addToCache(mTu, ad);
            }
        }
    }

    /**
     * Builds the key from the ad's string form and title. Two AD objects with equal strings and
     * titles share a key and are counted as one exposure.
     */
    @Override
    public Object key(AD ad) {
        if (ad != null) {
            return ad + ":" + ad.getTitle();
        }
        return null;
    }

    /**
     * Order matters for the unified ad: its GdtPlatform video listener is cleared before the ad
     * data is destroyed. All listeners are dropped so late SDK callbacks reach nothing.
     */
    @Override
    public void onDestroy() {
        // Unregisters by mTu regardless of whether the constructor registered this presenter.
        AdEventManager.getInstance().unRegisterAdPresenter(mTu);
        if (nativePresenter != null) {
            nativePresenter.destroy();
            nativePresenter = null;
        }
        if (mVideoAD != null) {
            mVideoAD = null;
        }
        Platform platform = PlatformHolder.getPlatform(GdtPlatform.ID);
        if (platform != null && mUnifiedAD != null) {
            ((GdtPlatform)platform).setVideoListener(mUnifiedAD, null);
        }
        if (mUnifiedAD != null) {
            ((NativeUnifiedADData) mUnifiedAD.getRaw()).destroy();
            mUnifiedAD = null;
        }
        // Drops the cache entries that onExposed added for this slot.
        MetisAdCacheManager.getInstance().onDestroy(mTu);
        if (mRewardListener != null) {
            mRewardListener = null;
        }
        mUnifiedListener = null;
        destroyNativeExpressAD();
        if (mADListener != null) {
            mADListener = null;
        }
    }

    /**
     * Only a NativeExpressADView raw is destroyed; the field is nulled for any ad type.
     */
    private void destroyNativeExpressAD() {
        if (mNativeExpressAD != null) {
            if (mNativeExpressAD.getRaw() instanceof NativeExpressADView) {
                ((NativeExpressADView) mNativeExpressAD.getRaw()).destroy();
            }
            mNativeExpressAD = null;
        }
    }

    /**
     * This helper and the next four act on mVideoAD and do nothing unless it is an AdEx.
     */
    private void onMeitsAdSkipped() {
        if (mVideoAD != null && mVideoAD instanceof AdEx) {
            ((AdEx)mVideoAD).onMeitsAdSkipped();
        }
    }

    private void onMetisAdClose() {
        if (mVideoAD != null && mVideoAD instanceof AdEx) {
            ((AdEx)mVideoAD).onMetisAdClose();
        }
    }

    private void onMeitsAdRewardVerify() {
        if (mVideoAD != null && mVideoAD instanceof AdEx) {
            ((AdEx)mVideoAD).onMeitsAdRewardVerify();
        }
    }

    private void onMeitsVideoAdComplete() {
        if (mVideoAD != null && mVideoAD instanceof AdEx) {
            ((AdEx)mVideoAD).onMeitsVideoAdComplete();
        }
    }

    private void onMeitsAdError() {
        if (mVideoAD != null && mVideoAD instanceof AdEx) {
            ((AdEx)mVideoAD).onMeitsAdError();
        }
    }

    /**
     * This helper and the render hooks below act on the given ad rather than mVideoAD, so they
     * also serve banner and native ads.
     */
    private void onMetisReadyToShow(AD ad) {
        if (ad != null && ad instanceof AdEx) {
            ((AdEx)ad).onMetisReadyToShow();
        }
    }

    private void onMetisAdShow(AD ad) {
        if (ad != null && ad instanceof AdEx) {
            ((AdEx)ad).onMetisSdkOnShow();
        }
    }

    private void onMetisRenderSuccess(AD ad) {
        if (ad != null && ad instanceof AdEx) {
            ((AdEx)ad).onMetisRenderSuccess();
        }
    }

    private void onMetisRenderFail(AD ad) {
        if (ad != null && ad instanceof AdEx) {
            ((AdEx)ad).onMetisRenderFail();
        }
    }

    /**
     * Maps the reward-ad callbacks of GdtRewardRaw onto stats, the shared click and exposure
     * pipeline, and the caller's reward listener. Close and complete send no AdEx close or
     * complete hook here.
     */
    private class GDTRewardListener extends AbsGdtRewardAdCall {

        @Override
        public void onGDTADLoad(GdtRewardRaw rewardAd) {
            // Uses an empty placement id when mVideoAD is null or has none, so the stat call
            // always gets a string.
            com.daltedex.ads.platform.StatConst.recordRewardLoad(GdtPlatform.ID,
                    mVideoAD != null && !TextUtils.isEmpty(mVideoAD.getPlacementId()) ? mVideoAD.getPlacementId() : "");
        }

        @Override
        public void onGDTADExpose(GdtRewardRaw rewardAd) {

        }

        @Override
        public void onGDTADClose(GdtRewardRaw rewardAd) {
            StatConst.getRewardAdClose(mTu, GdtPlatform.ID, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdClose();
            }
        }

        /**
         * Besides the reward-click stat, onNativeClicked also records a regular SSP click and a
         * limit-control count for mVideoAD.
         */
        @Override
        public void onGDTADClick(GdtRewardRaw rewardAd) {
            StatConst.getRewardAdClick(mTu, GdtPlatform.ID, mVideoAD);
            onNativeClicked(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdVideoBarClick();
            }
        }

        @Override
        public void onGDTError(GdtRewardRaw rewardAd, AdError adError) {
            // The detailed error record is written only when an AdError is supplied; the generic
            // error stat and listener call happen either way.
            if (adError != null) {
                com.daltedex.ads.platform.StatConst.recordRewardError(GdtPlatform.ID,
                        mVideoAD != null && !TextUtils.isEmpty(mVideoAD.getPlacementId()) ? mVideoAD.getPlacementId() : "",
                        adError.getErrorCode(), adError.getErrorMsg());
            }
            StatConst.getRewardAdError(mTu, GdtPlatform.ID, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onVideoError();
            }
        }

        @Override
        public void onGDTADShow(GdtRewardRaw rewardAd) {
            StatConst.getRewardAdShow(mTu, GdtPlatform.ID, mVideoAD);
            // Goes through onNativeExposed, so this full-screen ad is deduped and reported like a
            // native ad, with a null view.
            onNativeExposed(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdShow();
            }
        }

        @Override
        public void onGDTReward(GdtRewardRaw rewardAd) {

        }

        @Override
        public void onGDTVideoCached(GdtRewardRaw rewardAd) {
            com.daltedex.ads.platform.StatConst.recordRewardCached(GdtPlatform.ID,
                    mVideoAD != null && !TextUtils.isEmpty(mVideoAD.getPlacementId()) ? mVideoAD.getPlacementId() : "");
        }

        @Override
        public void onGDTVideoComplete(GdtRewardRaw rewardAd) {
            StatConst.getRewardAdComplete(mTu, GdtPlatform.ID, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onVideoComplete();
            }
        }
    }

    /**
     * Forwards full-screen video events to the exposure, click and AdEx pipeline and to the reward
     * listener; unlike the reward listeners, it records no StatConst reward stats.
     */
    private class TTFullScreenListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        @Override
        public void onAdShow() {
            onNativeExposed(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdShow();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            onNativeClicked(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdVideoBarClick();
            }
        }

        @Override
        public void onAdClose() {
            onMetisAdClose();
            if (mRewardListener != null) {
                mRewardListener.onAdClose();
            }
        }

        @Override
        public void onVideoComplete() {
            onMeitsVideoAdComplete();
            if (mRewardListener != null) {
                mRewardListener.onVideoComplete();
            }
        }

        @Override
        public void onSkippedVideo() {
            onMeitsAdSkipped();
            if (mRewardListener != null) {
                mRewardListener.onSkippedVideo();
            }
        }

    }

    /**
     * Each callback records a reward stat for the TT platform, logs, runs the matching AdEx hook
     * or click/exposure report, and then tells the reward listener.
     */
    private class TTRewardListener implements TTRewardVideoAd.RewardAdInteractionListener {

        @Override
        public void onAdShow() {
            StatConst.getRewardAdShow(mTu, TTPlatform.ID, mVideoAD);
            TLog.i(TAG, "TTRewardVideoAd onAdShow");
            onNativeExposed(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdShow();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            StatConst.getRewardAdClick(mTu, TTPlatform.ID, mVideoAD);
            TLog.i(TAG, "TTRewardVideoAd onAdVideoBarClick");
            onNativeClicked(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdVideoBarClick();
            }

        }

        @Override
        public void onAdClose() {
            StatConst.getRewardAdClose(mTu, TTPlatform.ID, mVideoAD);
            TLog.i(TAG, "TTRewardVideoAd onAdClose");
            onMetisAdClose();
            if (mRewardListener != null) {
                mRewardListener.onAdClose();
            }
        }

        @Override
        public void onVideoError() {
            StatConst.getRewardAdError(mTu, TTPlatform.ID, mVideoAD);
            TLog.i(TAG, "TTRewardVideoAd onVideoError");
            onMeitsAdError();
            if (mRewardListener != null) {
                mRewardListener.onVideoError();
            }
        }

        /**
         * The reward result is passed only to the AdEx hook; its arguments are ignored and the
         * caller's listener is not told.
         */
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            onMeitsAdRewardVerify();
        }


        @Override
        public void onVideoComplete() {
            StatConst.getRewardAdComplete(mTu, TTPlatform.ID, mVideoAD);
            TLog.i(TAG, "TTRewardVideoAd onVideoComplete");
            onMeitsVideoAdComplete();
            if (mRewardListener != null) {
                mRewardListener.onVideoComplete();
            }
        }

        /**
         * Skipping records no stat, only the AdEx hook and the listener call.
         */
        @Override
        public void onSkippedVideo() {
            onMeitsAdSkipped();
            if (mRewardListener != null) {
                mRewardListener.onSkippedVideo();
            }

        }
    }

    /**
     * Maps interstitial events to the reward-listener callbacks: dismiss becomes onAdClose,
     * exposed becomes onAdShow and click becomes onAdVideoBarClick. No StatConst reward stats are
     * recorded.
     */
    private class NagaInterstitialListener implements InterstitialAd.AdListener {

        @Override
        public void onAdClicked() {
            onNativeClicked(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdVideoBarClick();
            }
        }

        @Override
        public void onAdDismiss() {
            onMetisAdClose();
            if (mRewardListener != null) {
                mRewardListener.onAdClose();
            }

        }

        @Override
        public void onAdExposed() {
            onNativeExposed(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdShow();
            }
        }
    }

    /**
     * Like TTRewardListener but for NagaPlatform: stat, AdEx hook or pipeline report, then the
     * listener. onAdRewarded runs only the AdEx reward hook.
     */
    private class NagaRewardListener implements RewardedVideoAd.AdListener {

        @Override
        public void onAdClicked() {
            StatConst.getRewardAdClick(mTu, NagaPlatform.ID, mVideoAD);
            onNativeClicked(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdVideoBarClick();
            }
        }

        @Override
        public void onAdDismiss() {
            StatConst.getRewardAdClose(mTu, NagaPlatform.ID, mVideoAD);
            onMetisAdClose();
            if (mRewardListener != null) {
                mRewardListener.onAdClose();
            }
        }

        @Override
        public void onAdExposed() {
            StatConst.getRewardAdShow(mTu, NagaPlatform.ID, mVideoAD);
            onNativeExposed(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdShow();
            }
        }

        @Override
        public void onAdRewarded(boolean complete, String rewardName, int rewardAmount) {
            onMeitsAdRewardVerify();
        }

        @Override
        public void onVideoComplete() {
            StatConst.getRewardAdComplete(mTu, NagaPlatform.ID, mVideoAD);
            onMeitsVideoAdComplete();
            if (mRewardListener != null) {
                mRewardListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoError() {
            StatConst.getRewardAdError(mTu, NagaPlatform.ID, mVideoAD);
            onMeitsAdError();
            if (mRewardListener != null) {
                mRewardListener.onVideoError();
            }
        }
    }

    /**
     * Records KsPlatform reward stats and calls the listener, but runs no AdEx hooks; exposure is
     * reported when playback starts, and onRewardVerify does nothing.
     */
    private class KsRewardListener implements c.a_2 {

        @Override
        public void onAdClicked() {
            StatConst.getRewardAdClick(mTu, KsPlatform.ID, mVideoAD);
            onNativeClicked(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdVideoBarClick();
            }
        }

        @Override
        public void onPageDismiss() {
            // Page dismiss is treated as close: it records the close stat and calls onAdClose.
            StatConst.getRewardAdClose(mTu, KsPlatform.ID, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdClose();
            }

        }

        @Override
        public void onRewardVerify() {
        }

        @Override
        public void onVideoPlayEnd() {
            StatConst.getRewardAdComplete(mTu, KsPlatform.ID, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            StatConst.getRewardAdError(mTu, KsPlatform.ID, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onVideoError();
            }
        }

        @Override
        public void onVideoPlayStart() {
            StatConst.getRewardAdShow(mTu, KsPlatform.ID, mVideoAD);
            onNativeExposed(null, mVideoAD);
            if (mRewardListener != null) {
                mRewardListener.onAdShow();
            }
        }


    }


}
