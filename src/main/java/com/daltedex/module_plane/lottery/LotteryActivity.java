/*
 * Runs a prize-wheel page where stored draw chances are spent on prizes drawn by the server.
 * Chances are earned from reward video ads, check-ins, a profile form and task buttons, and
 * accumulated prize totals lead to an exchange page. A draw goes from getLotteryProbability
 * through luckPan.startGame, then a tryToStop delayed by 3 seconds at the slot taken from
 * prizePositionMap, then onPanelStateStop and grantPrize; the multi-draw dialog skips the wheel
 * and reaches grantPrize through onMultiLotteryResult. haveExchangeCount is the shared chance
 * counter, and every path that changes it writes it to PrefUtil and refreshes the panel's action
 * button. responseCon, copied from each server reply, decides whether a start press with no
 * chances offers an ad or scrolls to the tasks. Server totals from getLotteryPrize replace the
 * local piece counts, while network and RxBus subscriptions and the five-minute icon ad Timer are
 * torn down in onDestroy.
 */
package com.daltedex.module_plane.lottery;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_plane.commercial.AdConstants;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.commercial.InfoFlowAdHelper;
import com.daltedex.module_plane.commercial.RewardAdPresenter;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.dialog.CalendarReminderDialog;
import com.daltedex.module_plane.dialog.PersionalInformationDialogFragment;
import com.daltedex.module_plane.dialog.SignDialog;
import com.daltedex.module_plane.event.LotteryEvent;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.module_plane.manager.LotteryTaskManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.PrizeInfo;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.LotteryService;
import com.daltedex.module_plane.util.CheckInUtil;
import com.daltedex.module_plane.util.ContextUtil;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.LotteryNotifyUtil;
import com.daltedex.module_plane.util.NetworkUtil;
import com.daltedex.module_plane.util.NotchUtils;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.module_plane.view.lottery.CheckinView;
import com.daltedex.module_plane.view.lottery.LotteryPanelStateListener;
import com.daltedex.module_plane.view.lottery.LotteryScrollView;
import com.daltedex.module_plane.view.lottery.LuckyMonkeyPanelView;
import com.daltedex.module_plane.view.widget.intro.IntroManager;
import com.daltedex.plane_module.BuildConfig;
import com.daltedex.plane_module.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements CalendarReminderDialog.OnAddReminder so the check-in success path can pass the
 * activity itself as the reminder listener; that callback leads to applyPermissionForCalendar.
 */
public class LotteryActivity extends BaseAppCompatActivity implements CalendarReminderDialog.OnAddReminder {

    private LuckyMonkeyPanelView luckPan;
    private TextView txtSuiPian;
    private TextView txtIPhone11Num;
    private ImageView mLotteryMoreIv;
    private TextView txtExchanged;
    private TextView txtIPhone11Exchanged;
    private Button btnWatchVideoExTicket;
    private Button btnExchangePhone;
    private Button btnExchangeIPhone11;
    private ProgressBar mPrizeBar;
    private ProgressBar mIPhone11Bar;
    /**
     * Sent unchanged as the second argument of every getLotteryProbability request. It is public,
     * static and not final, so code anywhere can change it for all later draws in the process.
     */
    public static String LOTTERY_TYPE = "p10_v17";
    /**
     * True between onResume and onPause. IconAdTask reads it on the main thread to skip icon ad
     * fetches while the page is in the background.
     */
    private boolean isVisible;

    /**
     * Goal shown after the slash in the piece counter text. onLotteryResult compares against the
     * literal 10 rather than this constant, so changing the goal means changing both places.
     */
    private final int EXCHANGE_PRIZE_SUIPIAN_COUNT = 10;
    /**
     * Goal shown after the slash in the second counter. onLotteryResult enables its exchange
     * button against the literal 1, so changing the goal means changing both.
     */
    private final int EXCHANGE_IPHONE11_NUM = 1;

    /**
     * Filled in setupData and read only when the delayed wheel stop picks its target slot in
     * getLotteryProbability.
     */
    private HashMap<Integer, Integer> prizePositionMap;
    LinearLayout mMoreLinearLayout;
    ImageView mIvAdTag;
    LotteryScrollView mScrollView;
    private ImageView mScrollGuide;
    RelativeLayout mIconAdContainer;
    /**
     * Draw chances left. It is loaded from PrefUtil in setupData and written back after every
     * change, so it survives restarts. Draws decrement it and clamp it at 0, and rewards from
     * tasks, ads, check-ins and the profile form add to it.
     */
    private int haveExchangeCount = 0;
    /**
     * Fractional piece total. onLotteryResult replaces it with the server's prize_count, then
     * grantPrize and doublePatch raise it locally until the next reload.
     */
    private float currentPrizeCount = 0f;
    /**
     * Chance count for prize code 600. It is set from the server's win_chance_iphone11 and raised
     * by exactly 1 each time code 600 is granted.
     */
    private int currentIPhone11Chance = 0;
    /**
     * Result of the latest successful draw, read by the wheel stop callback and by grantPrize.
     * Nothing clears it, so the null check in onPanelStateStop only blocks a stop that comes
     * before any draw reply.
     */
    private PrizeInfo currentPrizeResult;
    /**
     * Reward ad for earning a chance when none are left; its close callback adds one chance
     * through updateAfterVideo.
     */
    private RewardAdPresenter exchangeAdHelper;
    FrameLayout mAdView;
    /**
     * Reward ad offered from the draw choice dialog; its close callback starts a draw with
     * videoType 1 instead of adding a chance.
     */
    private RewardAdPresenter mVipAdHelper;
    /**
     * Last con flag from the server. When true, the watch-video button is disabled, and a start
     * press with no chances scrolls to the task list instead of offering an ad.
     */
    private boolean responseCon;
    InfoFlowAdHelper mIconAdHelper;
    ImageView mIconAdImage;
    /**
     * Passed to the first piece dialog in doublePatch. Only getLotteryProbability sets it from
     * is_sup, so a multi-draw result reuses whatever value the last wheel draw left, and false
     * before any.
     */
    private boolean isDoublePatch = false;
    /**
     * Substitute code: a 600 result without hi_lucky is switched to this value both when the wheel
     * slot is chosen and in grantPrize, so the slot and the granted prize agree.
     */
    private final int REPLACE_IPHONE_BY_DIAMOND = 70;

    ConstraintLayout mInfoFlowContainer;
    ImageView mInfoFlowView;

    /**
     * PrefUtil boolean set when the profile form is finished; once true, addInform hides the
     * profile task section on every later visit.
     */
    public static final String KEY_PERSONAL_INFORM_FINISH = "key_personal_inform_finish";
    private RelativeLayout mInform;
    private Button btnInformation;
    PersionalInformationDialogFragment informDialogFragment;
    /**
     * PrefUtil int key under which haveExchangeCount is stored after every change.
     */
    public static final String KEY_HAVEEXCHANGE_COUNT = "have_exchange_count";
    /**
     * Formats piece totals with at least one integer digit and exactly one decimal. The US symbols
     * keep the separator a dot on any device locale, so 2.5f prints as "2.5" and 10f as "10.0".
     */
    private DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    /**
     * Set just before the icon ad timer is scheduled. onResume fetches an icon ad right away only
     * once this is true, so the first resume after onCreate also fetches.
     */
    private boolean readyToFetchIconAd = false;
    CommercialAdPresenter streamPresenter;

    private Button mTaskSixView;
    private Button mTaskTenView;
    private Button mTask25View;
    private Button mTask15View;

    /**
     * Holds every network request and the RxBus subscription. onDestroy clears it so no reply or
     * bus event runs against a destroyed page.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Runs in onCreate after setupViews, because it writes to luckPan and the watch-video button,
     * and again from onNewIntent. It reloads the stored chance count, rebuilds the prize-to-slot
     * map and subscribes to LotteryEvent.
     */
    private void setupData() {
        // 1 is passed as the fallback value for the stored count.
        haveExchangeCount = PrefUtil.getKeyInt(KEY_HAVEEXCHANGE_COUNT, 1);
        // With no chances the panel gets -1 together with the con flag so it can show the
        // no-chance state; otherwise it gets the count. In onCreate responseCon is still false
        // here, since no server reply has come back yet.
        if (haveExchangeCount == 0) {
            luckPan.updateActionButton(-1, responseCon);
        } else {
            luckPan.updateActionButton(haveExchangeCount);
        }
        TLog.i(LotteryActivity.class, "responseCon = [%s]", responseCon);

        // Keys are prize codes from the server and values are wheel slot indexes 0 to 7. For
        // example, code 40 lands on slot 7, code 600 on slot 5, and a 600 swapped to 70 on slot 6.
        prizePositionMap = new HashMap<>();
        prizePositionMap.put(10, 0);
        prizePositionMap.put(20, 1);
        prizePositionMap.put(30, 2);
        prizePositionMap.put(40, 7);
        prizePositionMap.put(50, 3);
        prizePositionMap.put(600, 5);
        prizePositionMap.put(70, 6);
        prizePositionMap.put(8, 4);

        resetWatchVideoButtonStatus();

        // Any LotteryEvent posted on RxBus reloads the server totals on the main thread. The error
        // handler does nothing, and the subscription ends when onDestroy clears the composite.
        Subscription rxSubscription = RxBus.getIns()
                .toObservable(LotteryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LotteryEvent>() {
                    @Override
                    public void call(LotteryEvent lotteryEvent) {
                        getLotteryPrize();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mCompositeSubscription.add(rxSubscription);
    }

    /**
     * One task instance, scheduled once by showNagaIconAd.
     */
    private IconAdTask adTask = new IconAdTask();
    /**
     * java.util.Timer runs its tasks on its own thread. A TimerTask can be scheduled only once, so
     * showNagaIconAd must not schedule adTask a second time.
     */
    private Timer adTimer = new Timer();
    /**
     * Created during field initialisation, which for an activity happens on the main thread.
     * Runnables posted from the Timer thread therefore run on the UI thread.
     */
    private Handler iconHandler = new Handler();

    /**
     * Runs on the Timer thread and only moves the work to the main thread, where the views and the
     * ad helper are touched.
     */
    private class IconAdTask extends TimerTask {
        @Override
        public void run() {
            iconHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A tick can still arrive after onDestroy, because a runnable already queued
                    // on iconHandler outlives adTimer.cancel(), so the page is checked first.
                    if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                        return;
                    }

                    // Ticks while the page is paused are dropped; onResume fetches instead when
                    // the page returns.
                    if (isVisible) {
                        mIconAdHelper.fetchAd();
                    }
                }
            });
        }
    }

    /**
     * Finds the views and installs the listeners. It must run before setupData and before any
     * server reply, because those write into these fields.
     */
    private void setupViews() {
        initTaskViews();
        mPrizeBar = (ProgressBar) findViewById(R.id.prize_progress_bar);
        mIPhone11Bar = (ProgressBar) findViewById(R.id.pb_iphone11);
        mScrollView = findViewById(R.id.scroll);
        mLotteryMoreIv = findViewById(R.id.lottery_more);
        mLotteryMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls so the task list sits 30 dp below the top edge of the scroll view. The
                // scroll guide and the no-chance start press use the same offset.
                mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DimentionUtil.dp2px(30));
            }
        });
        mScrollGuide = findViewById(R.id.scroll_guide);
        mScrollGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DimentionUtil.dp2px(30));
            }
        });
        mScrollView.setOnScrollListener(new LotteryScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The guide arrow shows only while the page is scrolled to the very top and hides
                // on any downward scroll.
                if (mScrollGuide != null) {
                    if (scrollY <= 0) {
                        mScrollGuide.setVisibility(View.VISIBLE);
                    } else {
                        mScrollGuide.setVisibility(View.GONE);
                    }
                }
            }
        });
        luckPan = (LuckyMonkeyPanelView) findViewById(R.id.luckpan);
        // The panel reports start presses and the end of its stop animation here. The stop half
        // completes a draw that getLotteryProbability began.
        luckPan.setPanelStateListener(new LotteryPanelStateListener() {
            @Override
            public void onPanelStateStart(View view) {
                StatRecorder.record("plane_lottery", "lottery_draw_button_click", "1");
                // Three cases. With chances left, a dialog lets the user pick a plain draw or a
                // video-backed one. With none and con set, the page scrolls to the tasks. With
                // none and con clear, a reward ad is offered to earn one chance.
                if (haveExchangeCount > 0) {
                    showLotteryVipDialog(view);
                } else if (responseCon) {
                    mScrollView.scrollTo(0, mMoreLinearLayout.getTop() - DimentionUtil.dp2px(30));
                } else {
                    showVideoAd(view);
                }
            }

            @Override
            public void onPanelStateStop() {
                // The stop animation can end after the page has closed.
                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                    return;
                }
                // Re-enables the start button once the wheel has stopped, before the prize dialogs
                // open.
                luckPan.changeStartBtnStatus(true);

                if (currentPrizeResult == null) {
                    return;
                }
                // Wheel draws always grant a single amount; only the multi-draw path passes 2.
                grantPrize(1);
            }
        });

        txtExchanged = (TextView) findViewById(R.id.btnexchanged);
        // Underlined so it reads as a link; tapping it runs the same deadline check as the
        // exchange button.
        txtExchanged.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtExchanged.getPaint().setAntiAlias(true);

        txtExchanged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record("plane_lottery", "lottery_draw_button_exchanged", "1");
                // Asks the server for the win time before opening the exchange page; see
                // clickExchangeBtn for the three-day rule.
                clickExchangeBtn("mate30");
            }
        });

        txtIPhone11Exchanged = (TextView) findViewById(R.id.btnexchanged_iphone11);
        txtIPhone11Exchanged.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtIPhone11Exchanged.getPaint().setAntiAlias(true);

        txtIPhone11Exchanged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record("plane_lottery", "lottery_draw_button_exchanged", "1");
                clickExchangeBtn("iphone11");
            }
        });

        btnWatchVideoExTicket = (Button) findViewById(R.id.btn_watchvideo_exchange);
        btnExchangePhone = (Button) findViewById(R.id.btnexchange);
        btnExchangeIPhone11 = (Button) findViewById(R.id.btnexchange_ihone11);
        txtSuiPian = (TextView) findViewById(R.id.cj_suipian);
        txtIPhone11Num = (TextView) findViewById(R.id.tv_iphone11_suipian);

        mMoreLinearLayout = (LinearLayout) findViewById(R.id.moreexchange);
        // Leaving through the back button runs the same intro as onBackPressed.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                IntroManager.getInst().startIntro();
            }
        });

        ImageView mLotteryGuizeBtn = findViewById(R.id.lottery_guize);
        mLotteryGuizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules page in the app's browser activity; startBrowserActivity shows a
                // toast when that activity cannot be found.
                startBrowserActivity(LotteryActivity.this, "中奖规则", LotteryUrlConst.getLotteryRuleUrl());
            }
        });

        btnExchangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record("plane_lottery", "draw_button_exchange", "1");

                clickExchangeBtn("mate30");
            }
        });

        btnExchangeIPhone11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record("plane_lottery", "draw_button_exchange_iphone11", "1");
                clickExchangeBtn("iphone11");
            }
        });

        btnWatchVideoExTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatRecorder.record("plane_lottery", "draw_button_watch_video", "1");
                showVideoAd(view);
            }
        });

        mAdView = findViewById(R.id.adview);
        mInfoFlowContainer = findViewById(R.id.info_flow_container);
        mInfoFlowView = findViewById(R.id.info_flow_image);
        mIvAdTag = findViewById(R.id.ad_tag);
        mIconAdContainer = findViewById(R.id.icon_ad_container);
        mIconAdImage = findViewById(R.id.icon_image);
        // mVideoSubTitle is a field declared after this method. It is assigned here, before any
        // server reply can restyle it with the used-up text.
        mVideoSubTitle = findViewById(R.id.hd_renwu_watchvideo_subtitle);
        String mate30Text = "每看一次抽奖机会+1\n(每天全网随机限量发放，机\n会有限，先到先得)";
        SpannableString spannableString = new SpannableString(mate30Text);
        // The bold ranges are fixed character offsets into mate30Text (18 to 20 and 29 to 33, end
        // exclusive), so editing that text means moving both spans.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 18, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 29, 33, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mVideoSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mVideoSubTitle.setText(spannableString);
        mInform = findViewById(R.id.inform);
        // Must follow the assignment of mInform, which addInform hides when the profile form is
        // already done.
        addInform();

        CheckinView checkinView = findViewById(R.id.checkin_view);
        checkinView.setVisibility(View.VISIBLE);
        // The check-in view reports its reward and its success through this callback.
        checkinView.setIOnCheckInSuccess(new CheckInUtil.IOnCheckInSuccess() {
            @Override
            public void addReward(int reward) {
                // Check-in rewards add to the shared chance count and are persisted like any other
                // source.
                haveExchangeCount += reward;
                PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT, haveExchangeCount);
                luckPan.updateActionButton(haveExchangeCount);
            }

            @Override
            public void onSuccess() {
                // When checkCalendarPermission returns true, the permission request or the
                // calendar write runs at once. Otherwise a reminder dialog is shown first, and its
                // callback reaches applyPermissionForCalendar through this activity's
                // onAddReminder.
                if (LotteryNotifyUtil.checkCalendarPermission(LotteryActivity.this)) {
                    applyPermissionForCalendar();
                    return;
                }

                CalendarReminderDialog reminderDialog = new CalendarReminderDialog(LotteryActivity.this);
                reminderDialog.setOnAddReminder(LotteryActivity.this);
                reminderDialog.show();
                TLog.d(TAG, "onSuccess() called show CalendarReminderDialog");
            }
        });
    }

    /**
     * Subtitle under the watch-video task. It switches to bold used-up text whenever a reply comes
     * back with con true.
     */
    private TextView mVideoSubTitle;

    /**
     * Grants the prize of currentPrizeResult and shows it, where the wheel stops and after the
     * multi-draw. Its pieces count times over: 2 once the multi-draw's video doubled them.
     */
    private void grantPrize(int times) {
        // Same swap as at the wheel stop: a 600 without hi_lucky is granted as code 70, so the
        // prize matches the slot the wheel showed.
        int prize = currentPrizeResult.prize;
        if (currentPrizeResult.hi_lucky == false && prize == 600) {
            prize = REPLACE_IPHONE_BY_DIAMOND;
        }

        // Codes 10 to 50 add fractional pieces scaled by times. Codes 8, 60 and 70 grant items
        // through LotteryManager and 600 adds one chance, and these ignore times. Any other code
        // grants nothing and shows no dialog.
        switch (prize) {
            case 8:
                LotteryManager.getInstance().addPlaneRewardTime();

                new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_gift_package, "恭喜抽到飞机大礼包", "prop").show();
                StatRecorder.record("plane_lottery", "lottery_dialog_show_plane", 7);
                break;
            case 10:
                // Example: a total of 9.6 with code 10 and times 2 becomes 11.6, shown as
                // (11.6/10), while the bar gets (int) 11.6 = 11.
                currentPrizeCount += 1f * times;
                String prizeStr1 = df.format(currentPrizeCount);
                txtSuiPian.setText("(" + prizeStr1 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + ")");
                // The bar takes the truncated integer, so a total of 0.9 still shows an empty bar.
                mPrizeBar.setProgress((int) currentPrizeCount);
                // doublePatch reads currentPrizeCount for its dialog, so the add above must come
                // first.
                doublePatch(1f * times, "10");
                break;
            case 20:
                currentPrizeCount += 2 * times;
                String prizeStr2 = df.format(currentPrizeCount);
                txtSuiPian.setText("(" + prizeStr2 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + ")");
                mPrizeBar.setProgress((int) currentPrizeCount);
                doublePatch(2f * times, "20");
                break;
            case 30:
                // Example: 3.0 with times 1 becomes 3.5 and is shown as (3.5/10); with times 2 it
                // becomes 4.0.
                currentPrizeCount += 0.5 * times;
                String prizeStr3 = df.format(currentPrizeCount);
                txtSuiPian.setText("(" + prizeStr3 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + ")");
                mPrizeBar.setProgress((int) currentPrizeCount);
                doublePatch(0.5f * times, "30");
                break;
            case 40:
                // Example: 1.0 plus 0.2 becomes 1.2; repeated small float additions are shown
                // rounded to one decimal by df.
                currentPrizeCount += 0.2 * times;
                String prizeStr4 = df.format(currentPrizeCount);
                txtSuiPian.setText("(" + prizeStr4 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + ")");
                mPrizeBar.setProgress((int) currentPrizeCount);
                doublePatch(0.2f * times, "40");
                break;
            case 50:
                currentPrizeCount += 0.1 * times;
                String prizeStr5 = df.format(currentPrizeCount);
                txtSuiPian.setText("(" + prizeStr5 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + ")");
                mPrizeBar.setProgress((int) currentPrizeCount);
                doublePatch(0.1f * times, "50");
                break;
            case 60:
                LotteryManager.getInstance().addGiftRewardTime();

                new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_card, "恭喜抽到超级增益卡", "prop").show();
                StatRecorder.record("plane_lottery", "lottery_dialog_show_buff", 6);
                break;
            case 600:
                // Chances here are whole units, and times is not applied.
                currentIPhone11Chance += 1;
                txtIPhone11Num.setText("(" + currentIPhone11Chance + "/" + EXCHANGE_IPHONE11_NUM + ")");
                mIPhone11Bar.setProgress(currentIPhone11Chance);

                new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_iphone11, "获得iPhone 11手机一台！", "iphone11").show();
                break;
            // REPLACE_IPHONE_BY_DIAMOND is a final field with a constant initialiser, so Java
            // accepts it as a case label.
            case REPLACE_IPHONE_BY_DIAMOND:
                LotteryManager.getInstance().receiveDiamondReward(1);

                new LotteryPrizeDialog(LotteryActivity.this, R.drawable.idiom_xscj_jewel, "恭喜抽到钻石*1", "prop").show();
                StatRecorder.record("plane_lottery", "lottery_dialog_show_zuanshi", 5);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the dialog for the pieces just added, and its callbacks show a follow-up dialog. On
     * the double path the amount is added again; for example, 0.5 pieces from code 30 become 1.0
     * in total, and the follow-up dialog shows 2 × 0.5 = 1.0.
     */
    private void doublePatch(float prizePatchNum, String prizeCode) {
        // isDoublePatch decides which offer this first dialog makes; both follow-up dialogs always
        // pass false.
        LotteryPrizeDialogExp lotteryPrizeDialogExp = new LotteryPrizeDialogExp(this, prizePatchNum, prizeCode, currentPrizeCount, R.drawable.idiom_xscj_mate30_piece, isDoublePatch);
        lotteryPrizeDialogExp.show();
        StatRecorder.recordEvent("plane_lottery", "lottery_double_patch_dialog_show");
        lotteryPrizeDialogExp.setmDoublePatchCallback(new LotteryPrizeDialogExp.DoublePatchCallback() {
            @Override
            public void getDoublePatchCallback() {
                // The extra pieces are added a second time here, so the total gain is 2 ×
                // prizePatchNum.
                currentPrizeCount += prizePatchNum;
                txtSuiPian.setText("(" + df.format(currentPrizeCount) + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + ")");
                mPrizeBar.setProgress((int) currentPrizeCount);
                // The currentPrizeCount passed here already includes both additions.
                new LotteryPrizeDialogExp(LotteryActivity.this, 2 * prizePatchNum, prizeCode, currentPrizeCount, R.drawable.idiom_xscj_mate30_piece, false).show();
                StatRecorder.recordEvent("plane_lottery", "lottery_double_patch_dialog_get_show");
            }

            @Override
            public void normalCallback() {
                // The plain path changes no totals and shows the single amount again with the flag
                // false.
                new LotteryPrizeDialogExp(LotteryActivity.this, prizePatchNum, prizeCode, currentPrizeCount, R.drawable.idiom_xscj_mate30_piece, false).show();
            }
        });
    }

    /**
     * One listener serves the four task buttons and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof Button) {
                Button clickButton = (Button) v;
                int id = clickButton.getId();
                if (id == R.id.btn_paint1_exchange) {
                    applyTaskSixClick();
                } else if (id == R.id.btn_paint2_exchange) {
                    applyTaskTenClick();
                } else if (id == R.id.btn_paint7_exchange) {
                    applyTask25Click();
                } else if (id == R.id.btn_paint4_exchange) {
                    // this button serves tasks 15 to 20
                    applyTask15Click();
                }
            }
        }
    };

    /**
     * Binds the task buttons and sets each label from LotteryTaskManager's current state. It runs
     * first in setupViews.
     */
    private void initTaskViews() {
        mTaskSixView = (Button) findViewById(R.id.btn_paint1_exchange);
        mTaskSixView.setOnClickListener(onClickListener);

        mTaskTenView = (Button) findViewById(R.id.btn_paint2_exchange);
        mTaskTenView.setOnClickListener(onClickListener);

        mTask25View = (Button) findViewById(R.id.btn_paint7_exchange);
        mTask25View.setOnClickListener(onClickListener);

        mTask15View = (Button) findViewById(R.id.btn_paint4_exchange);
        mTask15View.setOnClickListener(onClickListener);

        freshTaskSixViewStatus();
        freshTaskTenViewStatus();
        freshTask15ViewStatus();
        freshTask25ViewStatus();
    }

    /**
     * The claimed flag is not checked here. A second claim is blocked only because
     * freshTaskSixViewStatus disables the button after a claim. An unavailable task closes the
     * page and starts the intro so the user can go and do it.
     */
    final void applyTaskSixClick() {
        if (LotteryTaskManager.getInstance().isTaskSixAvailable()) {
            updateRewardCount(1);
            LotteryTaskManager.getInstance().applyTaskSixAward();
            freshTaskSixViewStatus();
            StatRecorder.record("plane_lottery", "task_6_done", "1");
            Toast.makeText(this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
        } else {
            StatRecorder.record("plane_lottery", "task_6_start", "1");
            finish();
            IntroManager.getInst().startIntro();
        }
    }

    /**
     * Same claim-or-leave pattern as task six, with the same reliance on the disabled button.
     */
    final void applyTaskTenClick() {
        if (LotteryTaskManager.getInstance().isTaskTenAvailable()) {
            updateRewardCount(1);
            LotteryTaskManager.getInstance().applyTaskTenAward();
            freshTaskTenViewStatus();
            StatRecorder.record("plane_lottery", "task_10_done", "1");
            Toast.makeText(this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
        } else {
            StatRecorder.record("plane_lottery", "task_10_start", "1");
            finish();
            IntroManager.getInst().startIntro();
        }
    }

    /**
     * Claims at most one award per click: the first task from 15 to 20 that is available and not
     * yet claimed. For example, with 15 and 16 claimed and 17 available and unclaimed, 17 is
     * claimed and the shared label is recomputed. All six branches record the same task_15_done
     * stat.
     */
    final void applyTask15Click() {
        if (LotteryTaskManager.getInstance().isTask15Available() && !LotteryTaskManager.getInstance().hasApplyTask15Award()) {
            updateRewardCount(1);
            LotteryTaskManager.getInstance().applyTask15Award();
            freshTask15ViewStatus();
            StatRecorder.record("plane_lottery", "task_15_done", "1");
            Toast.makeText(this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
            return;
        }
        if (LotteryTaskManager.getInstance().isTask16Available() && !LotteryTaskManager.getInstance().hasApplyTask16Award()) {
            updateRewardCount(1);
            LotteryTaskManager.getInstance().applyTask16Award();
            freshTask15ViewStatus();
            StatRecorder.record("plane_lottery", "task_15_done", "1");
            Toast.makeText(this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
            return;
        }
        if (LotteryTaskManager.getInstance().isTask17Available() && !LotteryTaskManager.getInstance().hasApplyTask17Award()) {
            updateRewardCount(1);
            LotteryTaskManager.getInstance().applyTask17Award();
            freshTask15ViewStatus();
            StatRecorder.record("plane_lottery", "task_15_done", "1");
            Toast.makeText(this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
            return;
        }
        if (LotteryTaskManager.getInstance().isTask18Available() && !LotteryTaskManager.getInstance().hasApplyTask18Award()) {
            updateRewardCount(1);
            LotteryTaskManager.getInstance().applyTask18Award();
            freshTask15ViewStatus();
            StatRecorder.record("plane_lottery", "task_15_done", "1");
            Toast.makeText(this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
            return;
        }
        if (LotteryTaskManager.getInstance().isTask19Available() && !LotteryTaskManager.getInstance().hasApplyTask19Award()) {
            updateRewardCount(1);
            LotteryTaskManager.getInstance().applyTask19Award();
            freshTask15ViewStatus();
            StatRecorder.record("plane_lottery", "task_15_done", "1");
            Toast.makeText(this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
            return;
        }
        if (LotteryTaskManager.getInstance().isTask20Available() && !LotteryTaskManager.getInstance().hasApplyTask20Award()) {
            updateRewardCount(1);
            LotteryTaskManager.getInstance().applyTask20Award();
            freshTask15ViewStatus();
            StatRecorder.record("plane_lottery", "task_15_done", "1");
            Toast.makeText(this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when none of the six tasks can be claimed; the page closes like the other
        // unfinished tasks.
        StatRecorder.record("plane_lottery", "task_15_start", "1");
        finish();
        IntroManager.getInst().startIntro();
    }

    /**
     * Worth two chances, unlike the other tasks.
     */
    final void applyTask25Click() {
        if (LotteryTaskManager.getInstance().isTask25Available()) {
            updateRewardCount(2);
            LotteryTaskManager.getInstance().applyTask25Award();
            freshTask25ViewStatus();
            StatRecorder.record("plane_lottery", "task_25_done", "1");
            Toast.makeText(this, "收获2次抽手机机会", Toast.LENGTH_SHORT).show();
        } else {
            StatRecorder.record("plane_lottery", "task_25_start", "1");
            finish();
            IntroManager.getInst().startIntro();
        }
    }


    /**
     * Three labels. Not available gives an enabled go-do-it button; available and claimed gives a
     * disabled claimed button; available and unclaimed gives an enabled claim button.
     */
    private void freshTaskSixViewStatus() {
        if (LotteryTaskManager.getInstance().isTaskSixAvailable()) {
            if (LotteryTaskManager.getInstance().hasApplyTaskSixAward()) {
                mTaskSixView.setEnabled(false);
                mTaskSixView.setText("已领取");
            } else {
                mTaskSixView.setEnabled(true);
                mTaskSixView.setText("领取");
            }
        } else {
            mTaskSixView.setEnabled(true);
            mTaskSixView.setText("去完成");
        }
    }


    /**
     * Same three states as task six.
     */
    private void freshTaskTenViewStatus() {
        if (LotteryTaskManager.getInstance().isTaskTenAvailable()) {
            if (LotteryTaskManager.getInstance().hasApplyTaskTenAward()) {
                mTaskTenView.setEnabled(false);
                mTaskTenView.setText("已领取");
            } else {
                mTaskTenView.setEnabled(true);
                mTaskTenView.setText("领取");
            }
        } else {
            mTaskTenView.setEnabled(true);
            mTaskTenView.setText("去完成");
        }
    }


    /**
     * The label goes down the chain from task 15 to task 20 and stops at the first task that is
     * not yet available or not yet claimed.
     */
    private void freshTask15ViewStatus() {
        if (!LotteryTaskManager.getInstance().isTask15Available()) {
            mTask15View.setEnabled(true);
            mTask15View.setText("去完成");
        } else if (!LotteryTaskManager.getInstance().hasApplyTask15Award()) {
            mTask15View.setEnabled(true);
            mTask15View.setText("领取");
        } else {
            // Task 15 is claimed, so task 16 and, through it, the later tasks decide the label.
            freshTask16ViewStatus();
        }
    }

    /**
     * A claimed task 16 passes the decision on to task 17; otherwise the label is set here.
     */
    private void freshTask16ViewStatus() {
        if (!LotteryTaskManager.getInstance().isTask16Available()) {
            mTask15View.setEnabled(true);
            mTask15View.setText("去完成");
        } else if (LotteryTaskManager.getInstance().hasApplyTask16Award()) {
            freshTask17ViewStatus();
        } else {
            mTask15View.setEnabled(true);
            mTask15View.setText("领取");
        }
    }

    /**
     * Same link pattern: a claimed 17 passes on to 18.
     */
    private void freshTask17ViewStatus() {
        if (!LotteryTaskManager.getInstance().isTask17Available()) {
            mTask15View.setEnabled(true);
            mTask15View.setText("去完成");
        } else if (LotteryTaskManager.getInstance().hasApplyTask17Award()) {
            freshTask18ViewStatus();
        } else {
            mTask15View.setEnabled(true);
            mTask15View.setText("领取");
        }
    }

    /**
     * Same link pattern: a claimed 18 passes on to 19.
     */
    private void freshTask18ViewStatus() {
        if (!LotteryTaskManager.getInstance().isTask18Available()) {
            mTask15View.setEnabled(true);
            mTask15View.setText("去完成");
        } else if (LotteryTaskManager.getInstance().hasApplyTask18Award()) {
            freshTask19ViewStatus();
        } else {
            mTask15View.setEnabled(true);
            mTask15View.setText("领取");
        }
    }

    /**
     * Same link pattern: a claimed 19 passes on to 20.
     */
    private void freshTask19ViewStatus() {
        if (!LotteryTaskManager.getInstance().isTask19Available()) {
            mTask15View.setEnabled(true);
            mTask15View.setText("去完成");
        } else if (LotteryTaskManager.getInstance().hasApplyTask19Award()) {
            freshTask20ViewStatus();
        } else {
            mTask15View.setEnabled(true);
            mTask15View.setText("领取");
        }
    }

    /**
     * End of the chain: only a claimed task 20 disables the shared button.
     */
    private void freshTask20ViewStatus() {
        if (!LotteryTaskManager.getInstance().isTask20Available()) {
            mTask15View.setEnabled(true);
            mTask15View.setText("去完成");
        } else if (LotteryTaskManager.getInstance().hasApplyTask20Award()) {
            mTask15View.setEnabled(false);
            mTask15View.setText("已领取");
        } else {
            mTask15View.setEnabled(true);
            mTask15View.setText("领取");
        }
    }


    /**
     * Same three states as task six, for the button worth two chances.
     */
    private void freshTask25ViewStatus() {
        if (!LotteryTaskManager.getInstance().isTask25Available()) {
            mTask25View.setEnabled(true);
            mTask25View.setText("去完成");
        } else if (!LotteryTaskManager.getInstance().hasApplyTask25Award()) {
            mTask25View.setEnabled(true);
            mTask25View.setText("领取");
        } else {
            mTask25View.setEnabled(false);
            mTask25View.setText("已领取");
        }
    }

    /**
     * Sets up the profile form task. When the form was finished on an earlier visit the whole
     * section is hidden, but the dialog fragment and its listener are still created.
     */
    private void addInform() {
        btnInformation = (Button) findViewById(R.id.btn_information_exchange);

        if (PrefUtil.getKeyBoolean(KEY_PERSONAL_INFORM_FINISH, false)) {
            mInform.setVisibility(View.GONE);
        } else {
            btnInformation.setEnabled(true);
            btnInformation.setText("去完成");
        }
        informDialogFragment = PersionalInformationDialogFragment.newInstance();
        btnInformation.setOnClickListener(gotoInformation());
        // Finishing the form grants one chance, marks the task done and at once offers a draw
        // through the choice dialog.
        informDialogFragment.setInformFinishCallback(new PersionalInformationDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void onFragmentInteraction() {
                // Scrolls to the top so the wheel is in view when the draw dialog opens.
                mScrollView.scrollTo(0, 0);
                PrefUtil.setKey(KEY_PERSONAL_INFORM_FINISH, true);
                haveExchangeCount += 1;
                PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT, haveExchangeCount);
                luckPan.updateActionButton(haveExchangeCount);
                btnInformation.setText("已完成");
                btnInformation.setEnabled(false);
                ToastUtil.showMessage(LotteryActivity.this, "恭喜获得一次抽奖机会");

                showLotteryVipDialog(btnInformation);
            }
        });

    }

    /**
     * Returns the profile button listener. Debug builds open the form directly; other builds
     * require an activated account, and otherwise close this page and open the account page by its
     * intent action.
     */
    private View.OnClickListener gotoInformation() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BuildConfig.BUILD_TYPE == "debug") {
                    if (informDialogFragment != null) {
                        // A dialog that is already visible is not shown again, so a double tap
                        // cannot add the fragment twice.
                        if (informDialogFragment.isVisible())
                            return;
                        informDialogFragment.show(getSupportFragmentManager(), "show inform dialog");
                    }
                } else {
                    if (BaseUtil.isAccountActivate()) {
                        if (informDialogFragment != null) {
                            if (informDialogFragment.isVisible())
                                return;
                            informDialogFragment.show(getSupportFragmentManager(), "show inform dialog");
                        }
                    } else {
                        finish();
                        Intent intent = new Intent("com.daltedex.AccountManagerActivity");
                        intent.putExtra("from_lottery_page", true);
                        // startActivity throws when no activity handles the action. The page has
                        // already been finished by then, hence the alive check before the toast.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            if (ContextUtil.activityIsAlive(LotteryActivity.this)) {
                                Toast.makeText(LotteryActivity.this, "找不到页面，不能跳转", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Offers the daily sign-in dialog. It runs only while online, when Controller allows the
     * lottery, and while the lottery_signed_in_lottery_activity flag is false; nothing in this
     * class sets that flag back to false.
     */
    private void checkShowSignDialog() {

        if (!NetworkUtil.isConnected(BaseUtil.getAppContext())) {
            return;
        }

        if (!Controller.canShowLottery()){
            return;
        }

        if (!PrefUtil.getKeyBoolean("lottery_signed_in_lottery_activity", false)) {
            // The signed state comes back asynchronously, so the flag is checked again inside the
            // callback in case a sign-in finished in the meantime.
            CheckInUtil.hasCheckedInDate(new CheckInUtil.IOnDateUpdate() {
                @Override
                public void updateUI(boolean isSigned) {
                    if (!isSigned) {
                        if (PrefUtil.getKeyBoolean("lottery_signed_in_lottery_activity", false)) {
                            return;
                        }

                        SignDialog mSignInDialog = new SignDialog(LotteryActivity.this);
                        mSignInDialog.setmOnActionListner(new SignDialog.OnActionListener() {
                            @Override
                            public void onActionClick() {
                                // Both the action and the close path of the sign dialog go on to
                                // the calendar reminder offer.
                                checkShowCalendarReminderDialog();
                            }

                            @Override
                            public void onCheckInResult(boolean result) {
                                TLog.d(TAG, "onCheckInResult() called with: result = [" + result + "]");
                                // Only a successful check-in sets the flag and refreshes the
                                // check-in view; after a failed one the dialog can show again on
                                // the next visit.
                                if (result) {
                                    PrefUtil.setKey("lottery_signed_in_lottery_activity", true);
                                    CheckinView checkinView = findViewById(R.id.checkin_view);
                                    if (checkinView != null) {
                                        checkinView.onCheckInResponse();
                                    }
                                }
                            }

                            @Override
                            public void onCloseClick() {
                                checkShowCalendarReminderDialog();
                            }
                        });
                        mSignInDialog.show();
                    } else {
                        // Already signed: the flag is stored so later visits skip the network
                        // check, and the check-in view is marked as signed.
                        PrefUtil.setKey("lottery_signed_in_lottery_activity", true);
                        CheckinView checkinView = findViewById(R.id.checkin_view);
                        if (checkinView != null) {
                            checkinView.setCheckInStatus();
                        }
                    }
                }
            });
        }
    }

    /**
     * Offers the multi-draw dialog when golden_egg_smash is false and multi_lottery_chance is
     * true, with true passed as its fallback. A dismissal with a result hands it to
     * onMultiLotteryResult; a null result grants nothing.
     */
    private void checkToShowMultiChance() {
        if (!PrefUtil.getKeyBoolean("golden_egg_smash", false)) {

            if (PrefUtil.getKeyBoolean("multi_lottery_chance", true)) {

                // Posted through UiThreadExecutor so the dialog is built on the UI thread.
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LotteryMultiStartDialog multiDialog = new LotteryMultiStartDialog(LotteryActivity.this, new LotteryMultiStartDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss(BaseResponse<PrizeInfo> result, boolean doubled) {
                                if (result != null) {
                                    onMultiLotteryResult(result, doubled);
                                }
                            }
                        });
                        multiDialog.show();
                        StatRecorder.recordEvent("plane_lottery", "multi_dialog_show");
                    }
                });
            }
        }
    }

    /**
     * This mirrors the result handling in getLotteryProbability, but without the wheel animation.
     * The prize is granted and shown as where the wheel stops.
     */
    private void onMultiLotteryResult(BaseResponse<PrizeInfo> prizeInfoBaseResponse, boolean doubled) {
        PrizeInfo prizeInfo = prizeInfoBaseResponse.result;
        TLog.i(LotteryActivity.class, "prizeInfo = [%s]", prizeInfo);
        // One chance is spent and floored at 0, then persisted, and the panel label is updated, as
        // in a wheel draw. Example: 0 stored chances stay at 0.
        haveExchangeCount--;
        if (haveExchangeCount < 0) {
            haveExchangeCount = 0;
        }
        PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT, haveExchangeCount);
        if (haveExchangeCount == 0) {
            luckPan.updateActionButton(-1, prizeInfo.con);
        } else {
            luckPan.updateActionButton(haveExchangeCount);
        }
        // Stored before grantPrize, which reads the prize from this field, and kept as the latest
        // result for the wheel callbacks.
        currentPrizeResult = prizeInfo;
        responseCon = currentPrizeResult.con;
        if (responseCon) {
            btnWatchVideoExTicket.setEnabled(false);
            mVideoSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mVideoSubTitle.setText("(今日机会已用完)\n每看一次抽奖机会+1");
        }

        // A doubled multi-draw grants twice the pieces, while item prizes stay single.
        grantPrize(doubled ? 2 : 1);
    }

    /**
     * Offers the calendar reminder at most once per local day, because the key ends in today's
     * date and is set as soon as the dialog is shown. It is skipped when Controller disallows the
     * lottery or checkCalendarPermission returns true.
     */
    private void checkShowCalendarReminderDialog() {
        if (!Controller.canShowLottery()) {
            return;
        }

        if (LotteryNotifyUtil.checkCalendarPermission(this)) {
            TLog.d(TAG, "checkShowCalendarReminderDialog() called, had CalendarPermission,return");
            return;
        }


        // The key is the prefix followed by CheckInUtil.getTodayDateLocal(), so a new date gives a
        // fresh key and the dialog may show again.
        if (!PrefUtil.getKeyBoolean("lottery_sign_day_frefix" + CheckInUtil.getTodayDateLocal(), false)) {
            CalendarReminderDialog reminderDialog = new CalendarReminderDialog(LotteryActivity.this);
            reminderDialog.setOnAddReminder(new CalendarReminderDialog.OnAddReminder() {
                @Override
                public void onAddReminder() {
                    applyPermissionForCalendar();
                }
            });
            reminderDialog.show();
            PrefUtil.setKey("lottery_sign_day_frefix" + CheckInUtil.getTodayDateLocal(), true);

            TLog.d(TAG, "checkShowCalendarReminderDialog() show CalendarReminderDialog");
        }
    }

    /**
     * Before the exchange page opens, the server's win time for the chosen type is checked; past
     * the three-day window only a toast is shown. The request result is tied to the composite, so
     * it is dropped after onDestroy.
     */
    final void clickExchangeBtn(final String exchangeType) {
        Subscription rxSubscription = NetHandler.createService(LotteryService.class)
                .getLotteryPrizeLimit(AccountUtil.getAuthToken(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(LotteryActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> response) {
                        // Only resultCode 2000 with a non-null result is accepted; anything else
                        // shows the same network error toast as a failed request.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            Toast.makeText(LotteryActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // It stays 0 for any other type, which puts the deadline long in the past
                        // and shows the expiry toast. The click handlers pass only the two
                        // literals checked here.
                        long winTime = 0L;
                        if ("iphone11".equals(exchangeType)) {
                            winTime = response.result.win_time.iphone11;
                        } else if ("mate30".equals(exchangeType)) {
                            winTime = response.result.win_time.prize;
                        }
                        // the prize expires three days after winning
                        if (System.currentTimeMillis() > winTime * 1000L + 259200000L) {
                            // win_time is in seconds and is scaled to milliseconds; 259,200,000 ms
                            // is 3 × 24 × 3600 × 1000. Example: win_time 1,000,000 gives a
                            // deadline of 1,259,200,000 ms since the epoch.
                            ToastUtil.showMessage(LotteryActivity.this, "由于您在中奖后3日内没有进行兑奖操作，已经自动弃奖");
                        } else {
                            // The type extra tells LotteryExchangeActivity which prize is being
                            // exchanged.
                            Intent intent = new Intent(LotteryActivity.this, LotteryExchangeActivity.class);
                            if ("iphone11".equals(exchangeType)) {
                                intent.putExtra("type", "iphone11");
                            } else if ("mate30".equals(exchangeType)) {
                                intent.putExtra("type", "mate30");
                            }
                            startActivity(intent);
                        }
                    }
                });
        mCompositeSubscription.add(rxSubscription);
    }

    /**
     * Resets only the label; the enabled state stays as the con handling left it.
     */
    private void resetWatchVideoButtonStatus() {
        btnWatchVideoExTicket.setText("去完成");
    }

    /**
     * Loads the server totals and hands them to onLotteryResult on the main thread. It is called
     * from onCreate and on every LotteryEvent from RxBus.
     */
    private void getLotteryPrize() {
        Subscription rxSusbscription = NetHandler.createService(LotteryService.class)
                .getLotteryPrize(AccountUtil.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load disables only the piece exchange button; the counters keep
                        // their previous values.
                        btnExchangePhone.setEnabled(false);
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> response) {
                        onLotteryResult(response);
                    }
                });
        mCompositeSubscription.add(rxSusbscription);
    }

    /**
     * Performs one draw. videoType is 0 from the plain choice and 1 after the VIP video. Nothing
     * is sent without a stored chance, and a chance is spent only after an accepted reply, so a
     * failed request costs nothing.
     */
    private void getLotteryProbability(int videoType) {
        if (haveExchangeCount <= 0) {
            return;
        }

        Subscription rxSusbscription = NetHandler.createService(LotteryService.class)
                .getLotteryProbability(AccountUtil.getAuthToken(), LOTTERY_TYPE, String.valueOf(videoType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(LotteryActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> response) {
                        // The reply may arrive after the page has closed.
                        if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                            return;
                        }
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            Toast.makeText(LotteryActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PrizeInfo prizeInfo = response.result;
                        TLog.i(LotteryActivity.class, "prizeInfo = [%s]", prizeInfo);
                        // Example: with 1 chance left the count becomes 0, and the panel then
                        // shows the -1 state with this reply's con.
                        haveExchangeCount--;
                        if (haveExchangeCount < 0) {
                            haveExchangeCount = 0;
                        }
                        PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT, haveExchangeCount);
                        if (haveExchangeCount == 0) {
                            luckPan.updateActionButton(-1, prizeInfo.con);
                        } else {
                            luckPan.updateActionButton(haveExchangeCount);
                        }
                        currentPrizeResult = prizeInfo;
                        // is_sup values other than 0 and 1 keep the previous setting.
                        if (currentPrizeResult.is_sup == 0) {
                            isDoublePatch = false;
                        } else if (currentPrizeResult.is_sup == 1) {
                            isDoublePatch = true;
                        }
                        // The wheel starts spinning first and the stop target is applied 3 seconds
                        // later, so the spin lasts at least that long. The prize itself is granted
                        // in onPanelStateStop.
                        luckPan.startGame();
                        // Handler() binds to the main looper here because the reply is observed on
                        // the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
                                    return;
                                }
                                if (currentPrizeResult != null) {
                                    int prize = currentPrizeResult.prize;
                                    if (currentPrizeResult.hi_lucky == false && prize == 600) {
                                        prize = REPLACE_IPHONE_BY_DIAMOND;
                                    }
                                    // The server's prize code is mapped to a wheel slot through
                                    // prizePositionMap. Code 60 has no entry: the panel rests a
                                    // null slot on its props cell.
                                    luckPan.tryToStop(prizePositionMap.get(prize));
                                }
                            }
                        }, 3 * 1000L);
                        // con is applied after the spin starts and has no effect on the pending
                        // stop.
                        responseCon = prizeInfo.con;
                        if (responseCon) {
                            btnWatchVideoExTicket.setEnabled(false);
                            mVideoSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            mVideoSubTitle.setText("(今日机会已用完)\n每看一次抽奖机会+1");
                        }

                    }
                });
        mCompositeSubscription.add(rxSusbscription);
    }

    /**
     * Applies the server totals to both counters, both bars, both exchange buttons, the exchanged
     * counts and con, replacing any local gains from grantPrize.
     */
    private void onLotteryResult(BaseResponse<PrizeInfo> prizeInfoBaseResponse) {
        if (!ContextUtil.activityIsAlive(LotteryActivity.this)) {
            return;
        }
        if (prizeInfoBaseResponse == null || prizeInfoBaseResponse.resultCode != 2000 || prizeInfoBaseResponse.result == null) {
            Toast.makeText(LotteryActivity.this, "网络异常，请稍候重试~", Toast.LENGTH_SHORT).show();
            return;
        }

        PrizeInfo prizeInfo = prizeInfoBaseResponse.result;
        TLog.i(LotteryActivity.class, "getLotteryPrize info  = [%s]", prizeInfo);
        // Example: a prize_count of 9 shows (9.0/10) with the bar at 9 and the piece exchange
        // button disabled; 10 or more enables it.
        currentPrizeCount = (float) prizeInfo.prize_count;
        currentIPhone11Chance = prizeInfo.win_chance_iphone11;

        String prizeStr1 = df.format(currentPrizeCount);
        txtSuiPian.setText("(" + prizeStr1 + "/" + EXCHANGE_PRIZE_SUIPIAN_COUNT + ")");
        mPrizeBar.setProgress((int) currentPrizeCount);

        txtIPhone11Num.setText("(" + currentIPhone11Chance + "/" + EXCHANGE_IPHONE11_NUM + ")");
        mIPhone11Bar.setProgress(currentIPhone11Chance);

        if (currentPrizeCount >= 10) {
            btnExchangePhone.setEnabled(true);
        } else {
            btnExchangePhone.setEnabled(false);
        }

        if (currentIPhone11Chance >= 1) {
            btnExchangeIPhone11.setEnabled(true);
        } else {
            btnExchangeIPhone11.setEnabled(false);
        }

        // Each exchanged line shows only after at least one past exchange of that kind.
        if (prizeInfo.win_count > 0) {
            txtExchanged.setVisibility(View.VISIBLE);
            txtExchanged.setText("已兑换" + prizeInfo.win_count + "次");
        } else {
            txtExchanged.setVisibility(View.GONE);
        }

        if (prizeInfo.win_count_iphone11 > 0) {
            txtIPhone11Exchanged.setVisibility(View.VISIBLE);
            txtIPhone11Exchanged.setText("已兑换" + prizeInfo.win_count_iphone11 + "次");
        } else {
            txtIPhone11Exchanged.setVisibility(View.GONE);
        }

        responseCon = prizeInfo.con;
        if (responseCon) {
            btnWatchVideoExTicket.setEnabled(false);
            mVideoSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mVideoSubTitle.setText("(今日机会已用完)\n每看一次抽奖机会+1");
        }
        // The button state combines the locally stored count with the server's con.
        if (haveExchangeCount == 0) {
            luckPan.updateActionButton(-1, responseCon);
        } else {
            luckPan.updateActionButton(haveExchangeCount);
        }
    }

    /**
     * The stream ad is only built here; onResume fetches it, with a size worked out there.
     */
    private void initAD() {
        streamPresenter = new CommercialAdPresenter(LotteryActivity.this, AdConstants.AD_LOTTERY_PAN_TU, new LotteryActivity$6(this), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupViews must come before setupData, which writes to luckPan and the watch-video
        // button.
        super.onCreate(savedInstanceState);
        NotchUtils.fitsNotchScreen(this);
        setContentView(R.layout.activity_lottery_new);
        StatRecorder.record("plane_lottery", "lottery_page_entry", "1");
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type_from");
            // Only a launch from the notification records the extra stat.
            if ("FROM_NOTIFICATION".equals(type)) {
                StatRecorder.recordEvent("plane_lottery", StatConst.CHECKIN_KEYS.KEY_NOTIFICATION_CLK);
            }
        }
        setupViews();
        setupData();
        initAD();
        // Closing this reward ad grants one chance through updateAfterVideo; the other callbacks
        // do nothing.
        exchangeAdHelper = new RewardAdPresenter(this, AdConstants.AD_LOTTERY_EXCHANGE_TU, new IRwardAdListener() {
            @Override
            public void onAdShow() {
                // 广告展示 打点暂无
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // 广告关闭
                updateAfterVideo();
            }

            @Override
            public void onVideoError() {
                // 广告失败 打点暂无
            }

            @Override
            public void onVideoComplete() {
                //广告播放结束
            }

            @Override
            public void onSkippedVideo() {
                // 广告跳过 打点暂无

            }
        });

        // Closing this ad runs a draw with videoType 1 instead of granting a chance, and
        // getLotteryProbability still needs a stored chance for it.
        mVipAdHelper = new RewardAdPresenter(this, AdConstants.AD_LOTTERY_VIP_TU, new IRwardAdListener() {
            @Override
            public void onAdShow() {
                // 广告展示 打点暂无
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // 广告关闭
                getLotteryProbability(1);
            }

            @Override
            public void onVideoError() {
                // 广告失败 打点暂无
            }

            @Override
            public void onVideoComplete() {
                //广告播放结束
            }

            @Override
            public void onSkippedVideo() {
                // 广告跳过 打点暂无

            }
        });

        // The icon ad helper must exist before showNagaIconAd sets its callback and starts the
        // timer.
        mIconAdHelper = new InfoFlowAdHelper(LotteryActivity.this, AdConstants.AD_LOTTERY_NAGA_ICON_TU);
        showNagaIconAd();
        // The totals request goes out after every view and helper is ready; its reply arrives
        // later on the main thread.
        getLotteryPrize();
        checkToShowMultiChance();
        // A user who signed in on an earlier visit gets the calendar reminder offer directly;
        // otherwise checkShowSignDialog leads to it when its dialog closes.
        if (PrefUtil.getKeyBoolean("lottery_signed_in_lottery_activity", false)) {
            checkShowCalendarReminderDialog();
        }
        checkShowSignDialog();
        // Marks the page as entered; nothing in this class reads the flag.
        PrefUtil.setKey("has_enter_lottery_page", true);

    }

    /**
     * Each successful fetch shows the icon ad container and fills the image, and a failure hides
     * the container. The fetches are then scheduled at once and every 300 × 1000 ms, which is 5
     * minutes.
     */
    private void showNagaIconAd() {
        mIconAdHelper.setCallback(new InfoFlowAdHelper.FlowAdHelperCallback() {
            @Override
            public void onAdFetchSuccess() {
                mIconAdContainer.setVisibility(View.VISIBLE);
                mIconAdHelper.showIconAd(mIconAdImage);
            }

            @Override
            public void onAdFetchFailed() {
                mIconAdContainer.setVisibility(View.GONE);
            }
        });

        if (adTimer != null) {
            // Set before scheduling so that the next onResume also fetches.
            readyToFetchIconAd = true;
            adTimer.schedule(adTask, 0, 300 * 1000);
        }
    }

    /**
     * Offers the exchange reward ad through its helper; a close then grants one chance through
     * updateAfterVideo.
     */
    final void showVideoAd(View view) {
        if (exchangeAdHelper != null) {
            exchangeAdHelper.fetchIfNeeded();
        }
    }

    /**
     * Adds the chance from a watched exchange ad, persists it, shows a toast, and resets the
     * watch-video label 100 ms later.
     */
    private void updateAfterVideo() {
        haveExchangeCount += 1;
        PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT, haveExchangeCount);
        luckPan.updateActionButton(haveExchangeCount);
        Toast.makeText(this, "收获1次抽手机机会", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetWatchVideoButtonStatus();
            }
        }, 100);
    }

    /**
     * Shared by the task claims: adds count chances, persists them and refreshes the panel label.
     */
    private void updateRewardCount(int count) {
        haveExchangeCount += count;
        PrefUtil.setKey(KEY_HAVEEXCHANGE_COUNT, haveExchangeCount);
        luckPan.updateActionButton(haveExchangeCount);
    }


    /**
     * Does nothing until onCreate has built mVipAdHelper.
     */
    private void showVipVideoAd(View view) {
        if (mVipAdHelper == null) {
            return;
        }

        mVipAdHelper.fetchIfNeeded();
    }

    /**
     * Lets the user pick a plain draw (videoType 0) or a draw after the VIP video (videoType 1);
     * nothing opens once the page is closing.
     */
    private void showLotteryVipDialog(View view) {

        if (!ContextUtil.activityIsAlive(this)) {
            return;
        }
        LotteryVipDialog normalDialog = new LotteryVipDialog(this);
        StatRecorder.record("plane_lottery", "lottery_vip_dialog_show", 1);
        normalDialog.setOnLotteryClickListener(new LotteryVipDialog.OnLotteryClickListener() {

            @Override
            public void onLotteryNormal() {
                getLotteryProbability(0);
            }

            @Override
            public void onLotteryVip() {
                showVipVideoAd(view);
            }
        });
        normalDialog.show();
    }

    /**
     * Launch entry point. A context that is neither an Activity nor a Service gets
     * FLAG_ACTIVITY_NEW_TASK, since Android needs a new task to start an activity from an
     * application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LotteryActivity.class);
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Re-entry into the running instance reloads the stored chance count and the prize map through
     * setupData and scrolls back to the top; the server totals are not reloaded here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setupData();
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Starts the browser activity by explicit class name inside the app's own package, passing the
     * title and URL as extras. resolveActivityInfo confirms that such an activity exists first;
     * otherwise a centred toast is shown.
     */
    final void startBrowserActivity(Context context, String title, String url) {
        Intent intent = new Intent();
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String packageName = BaseUtil.getAppContext().getPackageName();
        ComponentName comp = new ComponentName(packageName, "com.daltedex.smartdialer.assist.BrowserActivity");
        intent.setComponent(comp);
        intent.putExtra("target_forward_title", title);
        intent.putExtra("target_forward_url", url);
        if (intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showMessageInCenter(context, "找不到页面，不能跳转");
        }
    }

    /**
     * Reminder dialog callback for dialogs that were given this activity as their listener.
     */
    @Override
    public void onAddReminder() {
        applyPermissionForCalendar();
    }

    /**
     * Both calendar permissions are always requested together.
     */
    private String[] mPermissions = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};

    /**
     * On Android 6.0 and later, any missing permission triggers a request for both, and the
     * calendar write waits for onRequestPermissionsResult. When all are granted, or below 6.0, the
     * event is added at once.
     */
    private void applyPermissionForCalendar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            for (int i = 0; i < mPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, mPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(mPermissions[i]);
                }
            }
            if (permissions.size() > 0) {
                // Request code 100 is not checked in onRequestPermissionsResult; the calendar
                // request is the only one made in this class.
                ActivityCompat.requestPermissions(this, mPermissions, 100);
                return;
            }
        }

        LotteryNotifyUtil.addCalendarEventOrNotify(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any result in which every grant is PERMISSION_GRANTED adds the calendar event. A single
        // denial, or an empty result from a cancelled request, does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                StatRecorder.recordEvent("plane_lottery", StatConst.CHECKIN_KEYS.KEY_OPEN_NOTIFICATION_DIALOG_CLOSE_CLK);
                LotteryNotifyUtil.addCalendarEventOrNotify(LotteryActivity.this);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the page first, then the intro starts as it does from the back button.
        super.onBackPressed();
        IntroManager.getInst().startIntro();
    }

    /**
     * Ad helpers are released, every pending network and bus subscription is cleared and the icon
     * ad timer stopped, so no callback reaches the views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exchangeAdHelper != null) {
            exchangeAdHelper.onDestroy();
        }
        if (mVipAdHelper != null) {
            mVipAdHelper.onDestroy();
        }
        if (streamPresenter != null) {
            streamPresenter.onDestroy();
            streamPresenter = null;
        }
        // clear() ends every subscription but leaves the composite usable.
        mCompositeSubscription.clear();
        // Stops future ticks; a runnable already posted to iconHandler still runs, and its alive
        // check covers that case.
        adTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops the background music, marks the page visible and fetches an icon ad right away
        // rather than waiting for the next tick.
        SoundManager.getSoundManager().stopBgm();

        isVisible = true;

        if (readyToFetchIconAd) {
            if (mIconAdHelper != null) {
                mIconAdHelper.fetchAd();
            }
        }

        if (streamPresenter != null) {
            // Width is the screen minus 42 dp and height keeps a 16:10 ratio. Example: on a 1080
            // px screen where dp2px(42) is 126, this gives 954 × 596 px by integer division,
            // converted to dp before the request.
            int screenW = DimentionUtil.getScreenWidth(getBaseContext()) - DimentionUtil.dp2px(42);
            int screenH = screenW * 10 / 16;
            streamPresenter.fetchIfNeeded(DimentionUtil.px2dp(screenW), DimentionUtil.px2dp(screenH));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Icon ad ticks skip fetching until the next onResume.
        isVisible = false;
    }
}
