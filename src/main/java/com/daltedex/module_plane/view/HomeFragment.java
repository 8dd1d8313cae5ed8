/*
 * Runs the home screen of the plane game: it builds the view, shows coins, diamonds, level and the
 * current plane, and reacts to the game's singleton managers through the listener interfaces it
 * implements. Managers push changes into the callbacks, and each callback updates only the widgets
 * it concerns. RxBus events and the network call for offline rewards are kept in one
 * CompositeSubscription, and all listeners are dropped again in onDestroy. onCreateView must run
 * initView before initData, because initData writes into the views that initView looks up.
 * mEarnPercent is shared state that the double-earning, five-times-earning and privilege-card
 * callbacks multiply, divide or rebuild.
 */
package com.daltedex.module_plane.view;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.achievement.AchievementManager;
import com.daltedex.module_plane.airport.AirportListener;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.dialog.AchievementDialog;
import com.daltedex.module_plane.dialog.OfflineEranDialog;
import com.daltedex.module_plane.dialog.PlaneArchiveDialog;
import com.daltedex.module_plane.dialog.SignDialog;
import com.daltedex.module_plane.dialog.TaskDialog;
import com.daltedex.module_plane.event.BuyPlaneByCoinEvent;
import com.daltedex.module_plane.event.GameExitEvent;
import com.daltedex.module_plane.event.GoldEggPropsEvent;
import com.daltedex.module_plane.listener.CoinChangeListener;
import com.daltedex.module_plane.listener.DiamondChangeListener;
import com.daltedex.module_plane.listener.DoubleEarningListener;
import com.daltedex.module_plane.listener.ExperienceChangeListener;
import com.daltedex.module_plane.listener.FiveTimesEarningListener;
import com.daltedex.module_plane.listener.ITaskReadyListener;
import com.daltedex.module_plane.listener.OnAirdropBoxListener;
import com.daltedex.module_plane.listener.PrivilegeCardChangeListener;
import com.daltedex.module_plane.lottery.LotteryAccessDialog;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.module_plane.manager.AirdropBoxManager;
import com.daltedex.module_plane.manager.BoxCountDownManager;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.manager.DialogManager;
import com.daltedex.module_plane.manager.DiamondManager;
import com.daltedex.module_plane.manager.DoubleEarningManager;
import com.daltedex.module_plane.manager.FiveTimesEarningManager;
import com.daltedex.module_plane.manager.LevelManager;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.manager.PrivilegeCardManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.manager.TaskManager;
import com.daltedex.module_plane.manager.quickpurchase.QuickPurchaseManager;
import com.daltedex.module_plane.model.ActionResult;
import com.daltedex.module_plane.model.CheckInInfo;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.model.DialogModel;
import com.daltedex.module_plane.model.Plane;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.PlaneService;
import com.daltedex.module_plane.stat.DataStatManager;
import com.daltedex.module_plane.util.AnimationUtil;
import com.daltedex.module_plane.util.CheckInUtil;
import com.daltedex.module_plane.util.ContextUtil;
import com.daltedex.module_plane.util.FastClickUtils;
import com.daltedex.module_plane.util.LotteryNotifyUtil;
import com.daltedex.module_plane.util.LottieAnimUtils;
import com.daltedex.module_plane.util.NetworkUtil;
import com.daltedex.module_plane.util.PlaneIconUtil;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.module_plane.util.TimestampUtil;
import com.daltedex.module_plane.util.UnityUtil;
import com.daltedex.module_plane.view.widget.AirdropBoxAnimView;
import com.daltedex.module_plane.view.widget.AssetsView;
import com.daltedex.module_plane.view.widget.BottomTabView;
import com.daltedex.module_plane.view.widget.Airdropbox.BubbleContainer;
import com.daltedex.module_plane.view.widget.bulletanim.BulletAnimContainer;
import com.daltedex.module_plane.view.widget.dynamicbg.DynamicSurfaceView;
import com.daltedex.module_plane.view.widget.intro.IntroManager;
import com.daltedex.module_plane.view.widget.lottie.LottieSurfaceView;
import com.daltedex.module_plane.view.widget.stickyintro.StickyIntroHelper;
import com.daltedex.plane_module.R;

import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registers itself with many managers, so each of them calls back into this one instance until
 * onDestroy unregisters it.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, CoinChangeListener, DiamondChangeListener, ExperienceChangeListener, AirportListener, PrivilegeCardChangeListener, DoubleEarningListener, FiveTimesEarningListener, OnAirdropBoxListener, ITaskReadyListener {

    private static final String TAG = "HomeFragment";

    private AssetsView mAssetsView;

    /**
     * Holds every RxBus and network subscription this fragment opens; onDestroy clears it, which
     * unsubscribes them all while leaving the container usable.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private ImageView mLaserBulletView;
    private BulletAnimContainer mBulletAnimContainer;
    private ImageView lotteryEntry;
    private boolean isRedpacketStart = false;
    /**
     * Set by the GameExitEvent handler and shown once by propsRefresh; the flag is reset when the
     * toast is shown, so one game exit gives at most one toast.
     */
    private String toastContent;
    private boolean isShowRewardToast = false;
    private BottomTabView mBottomTabView;
    private ImageView mPlaneIv;
    private BubbleContainer mBubbleContainer;
    private LottieAnimationView animCoinFlyView;
    private LottieAnimationView animCoinCollectionView;

    /**
     * True while the five-times boost is applied to mEarnPercent; onTimeTicks reads it so the
     * factor is applied and removed only once.
     */
    private boolean mFiveTimeEarnEnable;
    /**
     * True while the double boost is applied to mEarnPercent, so repeated ticks do not multiply
     * again.
     */
    private boolean mDoubleEarnEnable;
    /**
     * Earning rate in percent, where 100 is the base rate. Example: double on, five-times on and a
     * 20 percent card gives 100 * 2 * 5 * 120 / 100 = 1200.
     */
    private int mEarnPercent = 100;
    private LottieSurfaceView mCoinRainAnim;

    private LottieAnimationView mSuperBuffAnim;
    private LottieAnimationView mPlaneGiftAnim;
    private TextView mGameLevel;
    private AirdropBoxAnimView mAirdropBoxAnimView;
    private View mTaskEntryTip;
    private View mAchieveEntryTip;
    /**
     * Copies the visibility of the achievement tip, so a click can be recorded as made with or
     * without the red dot showing.
     */
    private boolean isShowRedDot;
    private DynamicSurfaceView mDynamicSurfaceView;

    /**
     * Needs a network connection and lottery permission from Controller. It then asks CheckInUtil
     * asynchronously whether today is already checked in, and builds the sign dialog only inside
     * that callback.
     */
    private void checkShowSignDialog() {
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            return;
        }

        if (!Controller.canShowLottery()) {
            return;
        }

        CheckInUtil.hasCheckedInDate(new CheckInUtil.IOnDateUpdate() {
            @Override
            public void updateUI(boolean result) {
                // No dialog if today is already checked in, or if the lottery-activity sign-in
                // flag was never set.
                if (result || !PrefUtil.getKeyBoolean("lottery_signed_in_lottery_activity", false)) {
                    return;
                }

                final SignDialog signDialog = new SignDialog(getActivity());

                signDialog.setmOnActionListner(new SignDialog.OnActionListener() {
                    @Override
                    public void onActionClick() {
                        LotteryActivity.start(getActivity());
                    }

                    @Override
                    public void onCheckInResult(boolean result) {
                        Log.d(TAG, "onCheckInResult() called with: result = [" + result + "]");
                        if (result) {
                            final CheckInInfo checkInInfo = CheckInUtil.getCheckInInfo();
                            // The day count is the size of the check-in list, and a missing info
                            // object counts as 0. Day 1 adds 10 diamonds, days 2 to 6 (and 0) add
                            // one lottery chance, and day 7 adds two chances with a toast. Counts
                            // above 7 grant nothing.
                            final int dayCont = checkInInfo != null ? checkInInfo.getcheckin_info().size() : 0;
                            if (dayCont == 1) {
                                // The returned ActionResult is not read; only the addition of the
                                // diamonds matters here.
                                DiamondManager.getInst().addDiamond(10L).subscribe(new Action1<ActionResult>() {
                                    @Override
                                    public void call(ActionResult actionResult) {
                                    }
                                });
                            } else if (dayCont < 7) {
                                // The stored count defaults to 1 when absent, so the first grant
                                // writes 2.
                                int chances = PrefUtil.getKeyInt("have_exchange_count", 1);
                                PrefUtil.setKey("have_exchange_count", chances + 1);
                            } else if (dayCont == 7) {
                                int chances = PrefUtil.getKeyInt("have_exchange_count", 1);
                                PrefUtil.setKey("have_exchange_count", chances + 2);
                                Toast.makeText(getActivity(), "恭喜获得抽奖机会 +2", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCloseClick() {

                    }
                });
                signDialog.show();
            }
        });
    }

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Achievement data is set up before any view exists, so later dialogs and callbacks can
        // use it.
        AchievementManager.getInst().init();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must come first: initData and everything it triggers dereference the fields
        // that initView assigns.
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mAssetsView = view.findViewById(R.id.assets_view);
        mBottomTabView = view.findViewById(R.id.v_bottom_tab);
        // The child fragment manager scopes the bottom tab's fragments to this fragment's
        // lifecycle.
        mBottomTabView.setFragmentManager(getChildFragmentManager());

        mPlaneIv = view.findViewById(R.id.iv_plane);
        mPlaneIv.setOnClickListener(this);
        view.findViewById(R.id.iv_archive).setOnClickListener(this);
        view.findViewById(R.id.iv_task).setOnClickListener(this);
        view.findViewById(R.id.iv_achievement).setOnClickListener(this);

        mAirdropBoxAnimView = (AirdropBoxAnimView) view.findViewById(R.id.airdrop_box_anim);
        // This fragment receives the airdrop box callbacks (super buff, plane gift) and starts the
        // matching animations.
        mAirdropBoxAnimView.setAirdropBoxListener(this);
        mAirdropBoxAnimView.setActivity(getActivity());

        //bubble
        mBubbleContainer = (BubbleContainer) view.findViewById(R.id.bubble_container);

        view.findViewById(R.id.iv_start).setOnClickListener(this);

        mLaserBulletView = view.findViewById(R.id.bullet_2);
        mBulletAnimContainer = view.findViewById(R.id.bullet_container);

        mDynamicSurfaceView = (DynamicSurfaceView) view.findViewById(R.id.dynamic_bg);
        mDynamicSurfaceView.setStep(5);

        animCoinFlyView = (LottieAnimationView) view.findViewById(R.id.lottie_coin_fly);
        animCoinCollectionView = (LottieAnimationView) view.findViewById(R.id.lottie_coin_collection);

        mSuperBuffAnim = (LottieAnimationView) view.findViewById(R.id.lottie_super_buff);
        mPlaneGiftAnim = (LottieAnimationView) view.findViewById(R.id.lottie_plane_gift);

        mGameLevel = (TextView) view.findViewById(R.id.tv_game_level);
        // The countdown manager keeps this layout; onDestroy calls its destroy so the layout is
        // released together with the fragment.
        BoxCountDownManager.getInstance().init((RelativeLayout) view.findViewById(R.id.rl_box_count_down));
        // Tapping the countdown area shortens the countdown by one second (see onClick).
        view.findViewById(R.id.rl_box_count_down).setOnClickListener(this);

        lotteryEntry = view.findViewById(R.id.lottery_entry);
        // Must run after lotteryEntry is assigned, since it sets that view's image.
        showLotteryTipIcon();
        if (Controller.canShowLottery()) {
            lotteryEntry.setVisibility(View.VISIBLE);
        } else {
            lotteryEntry.setVisibility(View.GONE);
        }

        // The shake runs once, 3000 ms after posting, on the main thread through the view's
        // message queue.
        lotteryEntry.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtil.excShakeLotteryIcon(lotteryEntry, getActivity());
            }
        }, 3000);
        lotteryEntry.setOnClickListener(this);

        mTaskEntryTip = view.findViewById(R.id.task_entry_tip);
        mAchieveEntryTip = view.findViewById(R.id.achieve_entry_tip);

        // The task and achievement tips are driven by these two managers through onTaskReady and
        // onAchieveReady.
        TaskManager.getInstance().setTaskReadyListener(this);
        DataStatManager.getInstance().setTaskReadyListener(this);
        // Asks for the current task status right after the listener is set, so the tips can
        // reflect it without waiting for the next change.
        DataStatManager.getInstance().notifyTaskStatus();
    }

    private void initData() {
        mAssetsView.updateLevelInfo();
        mAssetsView.updateIncomingSpeed();
        PrivilegeCardManager.getInstance().registerListener(this);
        AirportManager.getInstance().registerAirportListener(this);
        LevelManager.getInst().registerExperienceListener(this);

        CoinManager.getInst().registerListener(this);
        // Reads the current coin value once for the first display; later changes come through
        // onCoinChanged because the listener was registered just above.
        CoinManager.getInst().getCoin().subscribe(new Action1<CoinValue>() {
            @Override
            public void call(CoinValue coinValue) {
                mAssetsView.updateCoinInfo(coinValue);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        DiamondManager.getInst().registerListener(this);
        // Same pattern as coins: a first read for the display, then onDiamondChanged for updates.
        DiamondManager.getInst().getDiamond().subscribe(new Action1<Long>() {
            @Override
            public void call(Long diamond) {
                mAssetsView.updateDiamondInfo(diamond);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        DoubleEarningManager.getInstance().registerListener(this);
        FiveTimesEarningManager.getInstance().registerListener(this);

        // Sets the plane image and bullet animation for the plane level currently in use.
        updatePlaneInfo();
        mBottomTabView.updatePlanePrice();

        // The offline-reward check, which includes a network request, runs only when there is a
        // nonzero reward to hand out.
        if (!AirportManager.getInstance().getOfflineReward().isZero()) {
            checkOfflineReward();
        }

        // After a plane is bought with coins, the bottom tab refreshes its shown price.
        Subscription buyPlaneSubscription = RxBus.getIns().toObservable(BuyPlaneByCoinEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BuyPlaneByCoinEvent>() {
                    @Override
                    public void call(BuyPlaneByCoinEvent buyPlaneByCoinEvent) {
                        mBottomTabView.updatePlanePrice();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mCompositeSubscription.add(buyPlaneSubscription);

        // Places any gift planes still pending from airdrop boxes, as far as the airport has room.
        sendGiftPlane();

        // Adds the privilege card's incoming percent to the base of 100; onIncomingCardChange
        // later rebuilds the value from scratch.
        mEarnPercent += PrivilegeCardManager.getInstance().getIncomingPercent();
        if (Controller.canShowLottery())
            LotteryNotifyUtil.addCalendarEventOrNotify(getContext());
        getGoldeggEvent();
    }

    private void getGoldeggEvent() {
        // A GoldEggPropsEvent makes the fragment recheck the lottery rewards and run their
        // animations, the same as on resume.
        Subscription goldEggSubscription = RxBus.getIns().toObservable(GoldEggPropsEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GoldEggPropsEvent>() {
                               @Override
                               public void call(GoldEggPropsEvent goldEggPropsEvent) {
                                   propsRefresh();
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {

                               }
                           }
                );
        mCompositeSubscription.add(goldEggSubscription);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The click sound plays for every tap, before any branch or the fast-click guard.
        SoundManager.getSoundManager().playClick();
        if (id == R.id.iv_start) {
            // The intro manager is told of the start tap before the game is launched.
            IntroManager.getInst().onGameStartBtnClick();
            StatRecorder.record("path_home_page", "click_btn_start", 1);
            UnityUtil.startGame(getActivity());
        } else if (id == R.id.lottery_entry) {
            StatRecorder.record("plane_lottery", "lottery_icon_click", "1");
            // Clearing this flag makes showLotteryTipIcon show the plain entry icon on the next
            // resume.
            PrefUtil.setKey("lottery_icon_add_checkmark", false);
            LotteryActivity.start(v.getContext());
        } else if (id == R.id.iv_archive) {
            StatRecorder.record("path_home_page", "key_tujian_entry_click", 1);
            PlaneArchiveDialog.newInstance("plane archive").show(getChildFragmentManager(), "plane archive");
        } else if (id == R.id.iv_plane) {
            StatRecorder.record("path_home_page", "key_tujian_entry_click", 1);
            PlaneArchiveDialog.newInstance("plane archive").show(getChildFragmentManager(), "plane archive");
        } else if (id == R.id.iv_task) {
            StatRecorder.recordEvent("path_task", "key_task_icon_clk");
            new TaskDialog(getContext()).show();
        } else if (id == R.id.iv_achievement) {
            // Drops a second tap that comes too soon, so two achievement dialogs do not open.
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            }
            if (isShowRedDot) {
                StatRecorder.recordEvent("path_achievement", "key_show_reddot_icon_clk");
            } else {
                StatRecorder.recordEvent("path_achievement", "key_not_show_reddot_icon_clk");
            }
            new AchievementDialog(getContext()).show();
        } else if (id == R.id.rl_box_count_down) {
            // Each tap on the box countdown takes one second off it.
            BoxCountDownManager.getInstance().reduceOneSecond();
            IntroManager.getInst().onFactoryClick();
        }
    }

    @Override
    public void onCoinChanged(CoinValue coinValue) {
        mAssetsView.updateCoinInfo(coinValue);
        // The plane price color is refreshed on every coin change, along with the coin display.
        mBottomTabView.updatePlanePriceColor();
    }

    @Override
    public void onDiamondChanged(long diamond) {
        mAssetsView.updateDiamondInfo(diamond);
    }

    @Override
    public void onExperienceChanged(int level, int experience) {
        mAssetsView.updateLevelInfo();
    }

    @Override
    public void onLevelUp(int level) {
        mAssetsView.updateLevelInfo();
        // The level-up dialog goes into DialogManager's queue instead of being shown at once, so
        // it does not overlap other dialogs.
        DialogManager.getInstance().addDialog(DialogModel.createDialogModel(getContext(), DialogManager.DIALOG_LEVEL_UP, level));
    }

    /**
     * When the airport has room again, the box timer runs only if the highest plane level has
     * reached the surprise level, and pending gift planes are placed in the freed slots. When it
     * is full, the timer stops and the countdown shows a full marker.
     */
    @Override
    public void onAirportFullStatusChanged(boolean isfull) {
        if (!isfull) {
            if (AirportManager.getInstance().getMaxPlaneLevel() >= Controller.getSurprisePlaneLevel()) {
                BoxCountDownManager.getInstance().startTimer();
            } else {
                BoxCountDownManager.getInstance().HideText();
            }
            sendGiftPlane();
        } else {
            BoxCountDownManager.getInstance().cancelTimer();
            BoxCountDownManager.getInstance().showText("满");
        }
    }

    @Override
    public void onMaxPlaneLevelChanged(int level, boolean fromLvUp) {
        if (fromLvUp) {
            Log.i(TAG, "onMaxPlaneLevelChanged:" + fromLvUp);
            // Only a level change that came from a level-up queues the plane-up dialog.
            DialogManager.getInstance().addDialog(DialogModel.createDialogModel(getContext(), DialogManager.DIALOG_PLANE_UP, level));
        }
        updatePlaneInfo();
        mBottomTabView.updatePlanePrice();
        // On reaching exactly the surprise level, the unlock waits until every queued dialog has
        // been dismissed. The listener removes itself first, so it fires once.
        if (level == Controller.getSurprisePlaneLevel()) {
            if (DialogManager.getInstance().isDialogShown()) {
                DialogManager.getInstance().addDialogStateListener(new DialogManager.OnDialogStateListener() {
                    @Override
                    public void onDialogAllDismiss() {
                        DialogManager.getInstance().removeDialogStateListener(this);
                        onPlaneLevelThree();
                    }
                });
            } else {
                onPlaneLevelThree();
            }
        } else if (level < Controller.getSurprisePlaneLevel()) {
            BoxCountDownManager.getInstance().cancelTimer();
            BoxCountDownManager.getInstance().HideText();
        }
        // The airdrop countdown starts only on exactly this level here; higher levels are handled
        // by doNormalAnim on each resume.
        if (level == Controller.getAirPlaneLevel()) {
            mAirdropBoxAnimView.startCountDown();
        }
    }

    private void onPlaneLevelThree() {
        // Unlocks quick purchase and starts the box countdown; it is reached only through the
        // surprise-level branch above.
        QuickPurchaseManager.getInstance().unlock();
        BoxCountDownManager.getInstance().startTimer();
    }

    @Override
    public void onCurrentUsedPlaneChanged() {
        updatePlaneInfo();
    }

    @Override
    public void onStandCountChanged(int count) {

    }

    @Override
    public void onPlaneCountChanged() {

    }

    @Override
    public void onRewardChanged(CoinValue coinValue) {

        // Posting to the view's queue runs the speed update on the main thread, whatever thread
        // reports the reward change.
        mAssetsView.post(new Runnable() {
            @Override
            public void run() {
                mAssetsView.updateIncomingSpeed();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every listener registered in initView and initData is removed here so the singleton
        // managers do not keep this fragment alive.
        BoxCountDownManager.getInstance().destroy();
        TaskManager.getInstance().setTaskReadyListener(null);
        DataStatManager.getInstance().setTaskReadyListener(null);
        CoinManager.getInst().unregisterLisnter(this);
        DiamondManager.getInst().unregisterLisnter(this);
        LevelManager.getInst().unregisterExperienceListener(this);
        PrivilegeCardManager.getInstance().unregisterListener(this);
        AirportManager.getInstance().removeAirportLisenter(this);
        DoubleEarningManager.getInstance().unregisterListener(this);
        FiveTimesEarningManager.getInstance().unregisterListener(this);
        QuickPurchaseManager.getInstance().onDestroy();
        mCompositeSubscription.clear();
        mBottomTabView.onDestroy();
        mAirdropBoxAnimView.destroy();
    }

    @Override
    public void onDiscountCardChange(int percent) {
        // A discount card changes plane prices, so only the price display is refreshed.
        mBottomTabView.updatePlanePrice();
    }

    @Override
    public void onIncomingCardChange(int percent) {
        // Rebuilt from 100 with the active boosts and then the card percent, instead of adjusted
        // in place. Example: double on, five-times off, card 30 gives 100 * 2 = 200, * 130 =
        // 26000, / 100 = 260.
        mEarnPercent = 100;
        if (mDoubleEarnEnable) {
            mEarnPercent *= 2;
        }
        if (mFiveTimeEarnEnable) {
            mEarnPercent *= 5;
        }
        mEarnPercent *= (100 + percent);
        mEarnPercent /= 100;
        mAssetsView.updateIncomingSpeed();
    }

    /**
     * Double-earning timer. mEarnPercent doubles only on the change from off to on and halves only
     * on the change back, so 100 becomes 200 on the first positive tick, stays 200, and returns to
     * 100 at zero.
     */
    @Override
    public void onTimeTick(int timeLeft) {
        if (timeLeft > 0) {
            if (!mDoubleEarnEnable) {
                mEarnPercent *= 2;
                mDoubleEarnEnable = true;
            }
            mBottomTabView.startDoubleIncomingAnim(timeLeft);
        } else {
            if (mDoubleEarnEnable) {
                mEarnPercent /= 2;
                mDoubleEarnEnable = false;
            }
            mBottomTabView.cancelDoubleIncomingAnim();
        }

    }

    /**
     * Five-times timer. It turns on for timeLeft above 1 and off only at exactly 0, so a tick of 1
     * changes nothing. Example: 100 becomes 500 on enabling and returns to 100 at 0.
     */
    @Override
    public void onTimeTicks(int timeLeft) {
        if (timeLeft > 1) {
            if (!mFiveTimeEarnEnable) {
                mEarnPercent *= 5;
                mFiveTimeEarnEnable = true;
                // The coin rain view is created once, attached to the activity content frame at
                // full size (MATCH_PARENT), and kept in this field. That lets the zero tick
                // find it and detach it.
                if (mCoinRainAnim == null) {
                    mCoinRainAnim = new LottieSurfaceView(getContext());
                    ((FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).addView(mCoinRainAnim, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    LottieAnimUtils.startLottieAnim(mCoinRainAnim, "lottie_animations/coin_rain", true);
                }
            }
        } else if (timeLeft == 0) {
            if (mFiveTimeEarnEnable) {
                // Dividing by 5 undoes the earlier multiply exactly, as long as nothing rebuilt
                // the value in between.
                mEarnPercent /= 5;
                mFiveTimeEarnEnable = false;
            }
            if (mCoinRainAnim != null) {
                // The view is detached from whatever parent it has before the field is cleared, so
                // a later boost can create a fresh one.
                if (mCoinRainAnim.getParent() != null) {
                    ((ViewGroup) mCoinRainAnim.getParent()).removeView(mCoinRainAnim);
                }
                mCoinRainAnim = null;
            }
        }
    }

    @Override
    public void onTaskReady(boolean isReady) {
        // The task tip is shown or hidden straight from the readiness flag.
        mTaskEntryTip.setVisibility(isReady ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAchieveReady(boolean isReady) {
        if (isReady) {
            mAchieveEntryTip.setVisibility(View.VISIBLE);
            isShowRedDot = true;
        } else {
            mAchieveEntryTip.setVisibility(View.GONE);
            isShowRedDot = false;
        }
    }

    private void updatePlaneInfo() {
        int planeLevel = AirportManager.getInstance().getCurrentUsedLevel();
        // The top icon comes from the plane level currently in use, not from the highest level
        // reached.
        mPlaneIv.setImageResource(PlaneIconUtil.getPlaneTopIconByLevel(planeLevel));
        // Only planes with bullet_type 1 show the laser bullet view with its frame animation; the
        // view is hidden for other types.
        if (PlaneManager.getInst().getPlaneByLevel(planeLevel).bullet_type == 1) {
            mLaserBulletView.setVisibility(View.VISIBLE);
            setBulletAnim(planeLevel);
        } else {
            mLaserBulletView.setVisibility(View.GONE);
        }
        Plane plane = PlaneManager.getInst().getPlaneByLevel(planeLevel);
        if (plane != null) {
            // The bullet container's speed is set from the plane data for that level.
            mBulletAnimContainer.updateSpeedRate(plane);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Background music plays only while the fragment is started; onStop stops it.
        SoundManager.getSoundManager().playHomePageBgm();
        mBottomTabView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        SoundManager.getSoundManager().stopBgm();
        mBottomTabView.onStop();
        // The airdrop countdown and animation are cancelled while the screen is not visible.
        if (mAirdropBoxAnimView != null) mAirdropBoxAnimView.cancelCountDownAndAnim();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper is created with the activity and is not kept in a field.
        new StickyIntroHelper(getActivity());
        // On return from a game, the reward text is only stored here; propsRefresh shows it on the
        // next resume.
        Subscription gameExitSubscription = RxBus.getIns().toObservable(GameExitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GameExitEvent>() {
                    @Override
                    public void call(GameExitEvent gameExitEvent) {
                        isShowRewardToast = true;
                        toastContent = String.format("已获得%s个金币，%s个钻石", gameExitEvent.coinCount, gameExitEvent.diamondCount);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mCompositeSubscription.add(gameExitSubscription);
        // Called after the game-exit subscription is set up; the sign dialog then depends on an
        // asynchronous check-in lookup.
        checkShowSignDialog();
    }

    /**
     * The bullet frame set is chosen as planeLevel / 3 + 1: levels 0 to 2 use set 1, and level 7
     * uses 7 / 3 + 1 = 3. Each frame lasts 100 ms, and an AnimationDrawable loops by default.
     */
    public void setBulletAnim(int planeLevel) {
        AnimationDrawable bulletAnimDrawable = new AnimationDrawable();
        int[] planeBullets = PlaneIconUtil.getPlaneBulletByIndex(planeLevel / 3 + 1);
        for (int bullet : planeBullets) {
            bulletAnimDrawable.addFrame(getResources().getDrawable(bullet), 100);
        }
        mLaserBulletView.setImageDrawable(bulletAnimDrawable);
        bulletAnimDrawable.start();
    }

    /**
     * The buff animation plays for 3000 ms; only then is it hidden and the time added to the
     * five-times manager. The boost therefore starts after the animation.
     */
    @Override
    public void onReceiveSuperBuff(final int time) {
        mSuperBuffAnim.setVisibility(View.VISIBLE);
        LottieAnimUtils.startLottieAnim(mSuperBuffAnim, "lottie_animations/super_buff");
        mSuperBuffAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSuperBuffAnim.setVisibility(View.GONE);
                FiveTimesEarningManager.getInstance().addTime(time);
            }
        }, 3000);

    }

    /**
     * After the 3000 ms gift animation, the planes are added to the pending gift count and
     * sendGiftPlane places as many as fit.
     */
    @Override
    public void onReceivePlaneGift(final int planeNum) {
        mPlaneGiftAnim.setVisibility(View.VISIBLE);
        LottieAnimUtils.startLottieAnim(mPlaneGiftAnim, "lottie_animations/plane_gift");
        mPlaneGiftAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlaneGiftAnim.setVisibility(View.GONE);
                AirdropBoxManager.getInstance().addOnePlaneGift(planeNum);
                sendGiftPlane();
            }
        }, 3000);
    }

    /**
     * Offline earnings are granted only if the device clock agrees with the server. The timestamp
     * request runs on the io scheduler and is handled on the main thread. A distance under 1 shows
     * the offline-earning dialog; otherwise a toast reports the mismatch. Both cases apply only
     * when AirportManager still has a reward to forward.
     */
    public void checkOfflineReward() {
        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常");
            return;
        }

        Subscription getServerTimeSubscription = NetHandler.createService(PlaneService.class)
                .getTimestamp(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        //检测本地时间和网络时间之差
                        long currentTime = System.currentTimeMillis();
                        String time = String.valueOf(currentTime);
                        long time_expire = TimestampUtil.getDistanceTime(time, baseResponse.timestamp);
                        if (time_expire < 1) {
                            if (!AirportManager.getInstance().needToForwardOfflineReward()) {
                                return;
                            }
                            final OfflineEranDialog dialog = new OfflineEranDialog(getContext());
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The coin animation starts once the offline-earning dialog is
                                    // dismissed, not when it opens.
                                    startCoinFlyAnim();
                                }
                            });
                            dialog.show();
                        } else {
                            if (!AirportManager.getInstance().needToForwardOfflineReward()) {
                                return;
                            }
                            ToastUtil.showMessage(getContext(), "检测到本地时间和网络时间不符合，取消本次离线受益!");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        mCompositeSubscription.add(getServerTimeSubscription);
    }

    private void startCoinFlyAnim() {
        // The fly animation starts at once, and the collection animation follows 800 ms later.
        LottieAnimUtils.startLottieAnim(animCoinFlyView, "lottie_animations/coin_fly");
        animCoinFlyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LottieAnimUtils.startLottieAnim(animCoinCollectionView, "lottie_animations/coin_collection");
            }
        }, 800);
    }

    /**
     * Places pending gift planes one at a time, each at the highest plane level minus 4, and stops
     * as soon as the airport is full. Example: 3 pending and 2 free slots place two; the third
     * stays pending because sendOnePlane was not called for it.
     */
    private void sendGiftPlane() {
        int count = AirdropBoxManager.getInstance().getLeftPlaneCount();
        for (int i = 0; i < count; i++) {
            if (AirportManager.getInstance().isAirportFull()) {
                break;
            }
            AirportManager.getInstance().addBox(2, AirportManager.getInstance().getMaxPlaneLevel() - 4);
            AirdropBoxManager.getInstance().sendOnePlane();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the background, the lottery icon and reward props, then restarts
        // the airdrop animation that onPause paused.
        updateDynamicBg();
        showLotteryTipIcon();
        propsRefresh();

        resumeAirdropBoxAnimViewAnim();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the airdrop countdown and animation while the fragment is not in the foreground.
        pauseAirdropBoxAnimViewAnim();
    }

    private void propsRefresh() {
        boolean shouldShowToast = false;
        // Reading the reward through getRewardSeconds consumes it, so it is granted once.
        if (LotteryManager.getInstance().hasGiftReward()) {
            shouldShowToast = true;
            onReceiveSuperBuff(getRewardSeconds());
            StatRecorder.record("plane_lottery", "gift_lottery", "1");
        }

        if (LotteryManager.getInstance().hasPlaneReward()) {
            // When the buff animation is also starting, the plane gift waits 4000 ms so it begins
            // after the 3000 ms buff animation ends.
            if (shouldShowToast) {
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        onReceivePlaneGift(getRewardPlaneNum());
                    }
                }, 4000);
            } else {
                onReceivePlaneGift(getRewardPlaneNum());
            }
        }

        //airdrop box
        resumeAirdropBoxAnimViewAnim();

        // The bottom tab intro starts only after the game has been entered and before the
        // welcome-game intro is marked done.
        if (PrefUtil.getKeyBoolean("KEY_ENTRY_GAME", false) && !PrefUtil.getKeyBoolean("INTRO_TASK_WELCOME_GAME", false)) {
            mBottomTabView.startIntro();
        }

        // Refreshes the ad-watch count and the game level label on every props refresh.
        TaskManager.getInstance().notifyAdWatchCountChange();
        mGameLevel.setText(getGameLevel());

        // Shows the stored game-exit reward toast once, then clears the flag.
        if (isShowRewardToast && !TextUtils.isEmpty(toastContent)) {
            isShowRewardToast = false;
            ToastUtil.showMessageInCenter(getActivity(), toastContent);
        }
    }

    /**
     * The airdrop countdown runs only once the highest plane level has reached the airdrop level
     * from Controller.
     */
    private void doNormalAnim() {
        int maxPlaneLevel = AirportManager.getInstance().getMaxPlaneLevel();
        if (maxPlaneLevel >= Controller.getAirPlaneLevel()) {
            mAirdropBoxAnimView.startCountDown();
        }
    }

    private void pauseAirdropBoxAnimViewAnim() {
        if (mAirdropBoxAnimView != null) {
            mAirdropBoxAnimView.pauseCountDown();
            mAirdropBoxAnimView.pauseAnim();
        }
    }

    private void resumeAirdropBoxAnimViewAnim() {
        doNormalAnim();
        if (mAirdropBoxAnimView != null) {
            mAirdropBoxAnimView.resumeAnim();
        }
    }

    /**
     * The consumed gift value is multiplied by 60 to give the seconds passed to
     * onReceiveSuperBuff; for example 5 becomes 300.
     */
    private int getRewardSeconds() {
        return LotteryManager.getInstance().consumeGiftRewardTime() * 60;
    }

    private int getRewardPlaneNum() {
        // Each consumed plane reward gives 4 planes; for example 2 rewards give 8.
        return LotteryManager.getInstance().consumePlaneReward() * 4;
    }


    private void showLotteryAccessDialog() {
        // Needs lottery permission and a live activity, and is skipped once the lottery page has
        // been entered.
        if (Controller.canShowLottery() && ContextUtil.activityIsAlive(getActivity())) {
            if (PrefUtil.getKeyBoolean("has_enter_lottery_page", false)) {
                return;
            }
            LotteryAccessDialog lotteryAccessDialog = new LotteryAccessDialog(getContext());
            lotteryAccessDialog.show();
            StatRecorder.record("plane_lottery", "lottery_dialog_show", "1");
        }

    }

    private void showLotteryTipIcon() {
        // The checkmark icon shows while the pref flag is set; tapping the lottery entry clears
        // the flag.
        boolean isShow = PrefUtil.getKeyBoolean("lottery_icon_add_checkmark", false);
        Log.i(TAG, "showLotteryTipIcon isShow: " + isShow);
        if (isShow) {
            lotteryEntry.setImageDrawable(getResources().getDrawable(R.drawable.lottery_checkmark_entry));
        } else {
            lotteryEntry.setImageDrawable(getResources().getDrawable(R.drawable.lottery_entry));
        }

    }

    @Override
    public void onLotteryWindowClose(boolean whetherChange) {
    }

    private String getGameLevel() {
        // Shows max-pass and min-pass as "max-min", each defaulting to 1; for example 3 and 2 give
        // "3-2".
        return String.format(Locale.getDefault(), "%d-%d", PrefUtil.getKeyInt("cur_game_max_pass", 1), PrefUtil.getKeyInt("cur_game_min_pass", 1));
    }

    private void updateDynamicBg() {
        // Maps the highest pass onto backgrounds 1 to 5: pass 7 gives 2, and pass 10 gives 0,
        // which becomes 5.
        int level = PrefUtil.getKeyInt("cur_game_max_pass", 1) % 5;
        if (level == 0) {
            level = 5;
        }
        int bg = PlaneIconUtil.getPlaneGameByLevel(level);
        mDynamicSurfaceView.setBg(bg);
    }
}
