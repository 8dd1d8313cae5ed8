/*
 * Builds and runs the bottom bar of the plane screen: a quick-purchase button, a dustbin drop
 * target for dragged planes, and the shop, auto-merge and double-earning entries. init inflates
 * the layout, wires the click and drop listeners, subscribes to drag-location and auto-merge
 * countdown streams, and registers a purchase-mode listener. updatePlanePrice works out the next
 * plane level and its cost and switches between coin and free purchase display; quickBuyPlane uses
 * that level. The host relays onStart, onStop and onDestroy, and must call setFragmentManager
 * before the gift dialog can open.
 */
package com.daltedex.module_plane.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.airport.AutoMergeManager;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.dialog.AutoMergerDialogExp;
import com.daltedex.module_plane.dialog.DoubleEarningDialogExp;
import com.daltedex.module_plane.dialog.LotteryRedPacketDialog;
import com.daltedex.module_plane.dialog.ShopDialog;
import com.daltedex.module_plane.manager.BoxCountDownManager;
import com.daltedex.module_plane.manager.CoinManager;
import com.daltedex.module_plane.manager.DialogManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.manager.quickpurchase.QuickPurchaseManager;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.util.DateUtil;
import com.daltedex.module_plane.util.FastClickUtils;
import com.daltedex.module_plane.util.PlaneIconUtil;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.module_plane.util.event.OnDragLocatonEvent;
import com.daltedex.module_plane.view.widget.dragpanel.DragPanelView;
import com.daltedex.module_plane.view.widget.dragpanel.DroppableImageView;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;
import com.daltedex.module_plane.view.widget.dragpanel.tools.DragDropEvent;
import com.daltedex.module_plane.view.widget.intro.IntroManager;
import com.daltedex.plane_module.R;

import java.text.DecimalFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Bottom bar of the plane screen: quick purchase, dustbin drop target, shop, auto-merge and
 * double-earning entries. Call onDestroy to drop the bus subscriptions and the purchase-mode
 * listener, and call setFragmentManager before the gift dialog can open.
 */
public class BottomTabView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Level offered by the quick-purchase button; set by updatePlanePrice and read both when
     * buying and when the purchase callback adds the plane.
     */
    private int quickBuyPlaneLevel;
    private TextView mDoubleEarningTv;
    private ImageView mAutoMergeHintIcon;
    private ImageView mDoubleEarningIcon;
    private TextView mPlaneLevelTv;
    private ImageView mPlanePurchaseIv;
    private TextView mPlanePriceTv;
    private Group gFreePurchase;
    private Group gCoinPurchase;
    /**
     * Holds the drag-location and auto-merge subscriptions so onDestroy can release both with one
     * clear().
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private DroppableImageView mDustbinIv;

    private DragPanelView mDragPanelView;

    private FragmentManager mFragmentManager;

    private TextView mAutoMergeTv;
    /**
     * True while the auto-merge countdown reports a positive remaining time; reset on zero, error
     * or completion.
     */
    private boolean mAutoMergeEnable;
    /**
     * Last colour state applied to the price text; it starts false, so the first
     * updatePlanePriceColor call always sets a colour.
     */
    private boolean mIsCoinEnough;
    private QuickPurchaseManager.OnModeChangeListener mOnPurchaseModeChangeListener;
    /**
     * Cost of the quick-buy plane; stays null when PlaneManager returns no cost for the level, and
     * then the icon, level and price text are left as they were.
     */
    private CoinValue mQuickBuyValue;

    public BottomTabView(Context context) {
        this(context, null);
    }

    /**
     * Walks down the ContextWrapper chain until it finds an Activity, so the view still works when
     * inflated with a wrapped context; returns null if no Activity is in the chain, and that null
     * is passed on to the purchase manager.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated straight into this ConstraintLayout, so every findViewById below
        // depends on this step coming first.
        inflate(getContext(), R.layout.merge_bottom_tab_view, this);

        mPlanePriceTv = findViewById(R.id.tv_price);
        mPlaneLevelTv = findViewById(R.id.tv_level);
        mPlanePurchaseIv = findViewById(R.id.iv_plane_purchase);
        mAutoMergeTv = findViewById(R.id.tv_merge_time);

        mAutoMergeHintIcon = findViewById(R.id.iv_merge_auto);
        mAutoMergeHintIcon.setOnClickListener(this);

        mDoubleEarningTv = findViewById(R.id.tv_incoming_time);

        mDoubleEarningIcon = findViewById(R.id.iv_incoming_double);
        mDoubleEarningIcon.setOnClickListener(this);

        // Groups are built in code and added as children so the ConstraintLayout applies each
        // Group's visibility to the referenced views; the free group starts hidden and the coin
        // group visible until updatePlanePrice picks the mode.
        gFreePurchase = new Group(getContext());
        gFreePurchase.setReferencedIds(new int[]{R.id.free_icon_iv, R.id.free_text_iv});
        gFreePurchase.setVisibility(GONE);
        addView(gFreePurchase);

        gCoinPurchase = new Group(getContext());
        gCoinPurchase.setReferencedIds(new int[]{R.id.iv_coin_quick, R.id.tv_price});
        addView(gCoinPurchase);

        mDustbinIv = findViewById(R.id.iv_dustbin);
        // The listener uses mDragPanelView, which is assigned a few lines later; this is fine
        // because drag events only arrive after init has returned.
        mDustbinIv.setOnDragDropListener(new DroppableImageView.OnDragDropListener() {
            @Override
            public boolean onDragDropEvent(DragDropEvent event) {
                int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        // onDeleteDrop reports whether the dropped plane was deleted; only then is
                        // the stat recorded. The scale is reset in both this case and
                        // ACTION_DRAG_ENDED, so the bin never stays enlarged.
                        if (mDragPanelView.onDeleteDrop()) {
                            StatRecorder.record("path_home_page", "key_drag_dustbin", 1);
                            setSclae(mDustbinIv, 1f);
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        setSclae(mDustbinIv, 1f);
                        break;
                }
                // Returning true accepts every drag event, including ones this switch ignores.
                return true;
            }
        });

        mDragPanelView = findViewById(R.id.drag_panel_view);

        findViewById(R.id.iv_shop).setOnClickListener(this);
        findViewById(R.id.bg_quick_purchase).setOnClickListener(this);

        mDragPanelView.setOnDiamondGiftClickedListener(new DragPanelView.OnDiamondGiftClickedListener() {
            @Override
            public void onClicked(ModelBase modelBase, int index) {
                // The gift is removed from the panel before the dialog opens, so a second tap
                // cannot open it twice; the dialog needs mFragmentManager from setFragmentManager.
                mDragPanelView.onDeleteDiamondGift(index);
                StatRecorder.recordEvent("path_home_page", "red_packet_icon_click");
                LotteryRedPacketDialog lotteryRedPacketDialog = LotteryRedPacketDialog.newInstance("   惊喜红包！", LotteryRedPacketDialog.IS_FROM_BOTTOM_TAB_VIEW);
                StatRecorder.recordEvent("path_home_page", "red_packet_icon_show_dilalog");
                lotteryRedPacketDialog.show(mFragmentManager, "surprised red packet");
            }

        });

        // Drag-location events are moved to the main thread because the handler rescales a view;
        // errors are swallowed so the subscription ends quietly.
        Subscription subscription = RxBus.getIns()
                .toObservable(OnDragLocatonEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OnDragLocatonEvent>() {
                    @Override
                    public void call(OnDragLocatonEvent onDragLocatonEvent) {
                        int state = onDragLocatonEvent.getState();

                        switch (state) {
                            // State 1 restores the bin to normal size, state 2 enlarges it by 1.2
                            // as a hover highlight, and other states leave it unchanged.
                            case 1:
                                setSclae(mDustbinIv, 1f);
                                break;
                            case 2:
                                setSclae(mDustbinIv, 1.2f);
                                break;
                            default:
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mCompositeSubscription.add(subscription);

        Subscription autoMergeSubscription = AutoMergeManager.getInstance().listenRemainingSeconds()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer remainingSeconds) {
                        // A positive count shows the countdown text formatted by DateUtil; zero or
                        // below hides it, as do the error and completion handlers, so the text is
                        // never left showing a stale time.
                        if (remainingSeconds > 0) {
                            if (!mAutoMergeEnable) {
                                mAutoMergeEnable = true;
                            }
                            if (mAutoMergeTv.getVisibility() == GONE) {
                                mAutoMergeTv.setVisibility(VISIBLE);
                            }

                            mAutoMergeTv.setText(DateUtil.getTimeStr(remainingSeconds));
                        } else {
                            if (mAutoMergeEnable) {
                                mAutoMergeEnable = false;
                            }
                            mAutoMergeTv.setVisibility(GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mAutoMergeEnable) {
                            mAutoMergeEnable = false;
                        }
                        mAutoMergeTv.setVisibility(GONE);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (mAutoMergeEnable) {
                            mAutoMergeEnable = false;
                        }
                        mAutoMergeTv.setVisibility(GONE);
                    }
                });
        mCompositeSubscription.add(autoMergeSubscription);

        // The null check keeps the mode listener registered at most once per view; onDestroy
        // unregisters it. A mode change re-runs updatePlanePrice to switch between coin and free
        // display.
        if (mOnPurchaseModeChangeListener == null) {
            mOnPurchaseModeChangeListener = new QuickPurchaseManager.OnModeChangeListener() {
                @Override
                public void onModeChanged(int mode) {
                    updatePlanePrice();
                }
            };
            QuickPurchaseManager.getInstance().registerModeChangeListener(mOnPurchaseModeChangeListener);
        }

        // The two icons are unlocked from stored counters checked only here at construction:
        // purchases counted in quickBuyPlane (4 or more) and merges (6 or more). A counter
        // reaching its threshold later shows the icon only once the view is created again.
        int plane_purchase_times = PrefUtil.getKeyInt("plane_purchase_times", 0);
        //解锁双倍奖励
        if (plane_purchase_times >= 4) {
            mDoubleEarningIcon.setVisibility(VISIBLE);
        }
        int plane_merged_times = PrefUtil.getKeyInt("plane_merged_times", 0);
        //解锁自动合并
        if (plane_merged_times >= 6) {
            mAutoMergeHintIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bg_quick_purchase) {
            quickBuyPlane();
        } else if (id == R.id.iv_merge_auto) {
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            }
            StatRecorder.record("path_home_page", "key_icon_auto_merge_clk", 1);
            showAutoMergerDialog();
        } else if (id == R.id.iv_incoming_double) {
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            }
            StatRecorder.record("path_home_page", "key_icon_double_earn_clk", 1);
            showDoubleEarningDialog();
        } else if (id == R.id.iv_shop) {
            StatRecorder.record("path_home_page", "click_shop", 1);
            if (FastClickUtils.getInstance().isFastDoubleClick()) {
                return;
            }
            new ShopDialog(getContext()).show();
        }
    }

    /**
     * The fast-click guard applies only while the highest online plane is level 1. A full airport
     * stops the purchase with a toast. Otherwise the purchase manager decides how the plane is
     * paid for and calls back on success.
     */
    private void quickBuyPlane() {
        if ((AirportManager.getInstance().getMaxOnlinePlaneLevel() == 1) && (FastClickUtils.getInstance().isFastDoubleClick())) {
            return;
        }
        if (AirportManager.getInstance().isAirportFull()) {
            ToastUtil.showMessage(getContext(), "没有足够的停机位了");
            return;
        }
        QuickPurchaseManager.getInstance().onPurchaseClick(getActivity(), quickBuyPlaneLevel, new QuickPurchaseManager.OnPurchaseResultCallback() {
            @Override
            public void onPlanePurchased() {
                // The plane added uses quickBuyPlaneLevel as it is when the callback runs. After
                // the stored count goes up, updatePlanePrice refreshes the level and price, since
                // the next offer can change after a purchase.
                AirportManager.getInstance().addPlane(quickBuyPlaneLevel);
                PrefUtil.setKey("plane_purchase_times", PrefUtil.getKeyInt("plane_purchase_times", 0) + 1);
                updatePlanePrice();
                IntroManager.getInst().onPurchaseClick();
            }
        });
    }

    private void showAutoMergerDialog() {

        final AutoMergerDialogExp dialog = new AutoMergerDialogExp(getContext());
        dialog.show();
    }

    private void showDoubleEarningDialog() {

        final DoubleEarningDialogExp dialog = new DoubleEarningDialogExp(getContext());
        dialog.show();
    }

    /**
     * Hides the double-earning countdown text; startDoubleIncomingAnim shows it again.
     */
    public void cancelDoubleIncomingAnim() {
        mDoubleEarningTv.setVisibility(GONE);
    }

    /**
     * Unregisters the mode listener and clears the subscriptions, so no stream callbacks reach
     * this view afterwards. The fragment manager is dropped, so opening the gift dialog needs
     * setFragmentManager again.
     */
    public void onDestroy() {
        if (mOnPurchaseModeChangeListener != null) {
            QuickPurchaseManager.getInstance().unRegisterModeChangeListener(mOnPurchaseModeChangeListener);
        }
        mCompositeSubscription.clear();
        mFragmentManager = null;
    }

    /**
     * After a 300 ms delay, quick purchase is unlocked and the box timer started, but only once
     * the highest plane level has reached the surprise level and no dialog is showing; otherwise
     * nothing happens until the next onStart.
     */
    public void onStart() {
        if (mDragPanelView != null) {
            mDragPanelView.onStart();
            mDragPanelView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AirportManager.getInstance().getMaxPlaneLevel() < Controller.getSurprisePlaneLevel()) {
                        return;
                    }

                    if (DialogManager.getInstance().isDialogShown()) {
                        return;
                    }

                    QuickPurchaseManager.getInstance().unlock();
                    BoxCountDownManager.getInstance().startTimer();
                }
            }, 300);
        }
    }

    public void onStop() {
        if (mDragPanelView != null) {
            mDragPanelView.onStop();
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Scales both axes by the same factor; the dustbin uses 1f as its normal size and 1.2f while a
     * plane hovers over it.
     */
    public void setSclae(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Shows the remaining double-earning time formatted by DateUtil; the caller must call this
     * again for each tick, as the view keeps no timer.
     */
    public void startDoubleIncomingAnim(int leftTimes) {
        if (mDoubleEarningTv.getVisibility() == GONE) {
            mDoubleEarningTv.setVisibility(VISIBLE);
        }
        mDoubleEarningTv.setText(DateUtil.getTimeStr(leftTimes));
    }

    /**
     * The intro is started 500 ms later, posted on the drag panel so it runs on the UI thread
     * after the current layout pass.
     */
    public void startIntro() {
        mDragPanelView.postDelayed(new Runnable() {
            @Override
            public void run() {
                IntroManager.getInst().startIntro();
            }
        }, 500);
    }

    /**
     * Gets the quick-buy level from the airport and its cost from PlaneManager. In coin mode the
     * price is formatted with one decimal and the unit appended, e.g. a value of 12f becomes
     * "12.0" followed by the unit. In the other mode the coin group becomes INVISIBLE rather than
     * GONE, so it keeps its layout space.
     */
    public void updatePlanePrice() {
        quickBuyPlaneLevel = AirportManager.getInstance().quickBuyPlaneLevel();
        mQuickBuyValue = PlaneManager.getInst().getPlaneCoinCostByLevel(quickBuyPlaneLevel);
        if (mQuickBuyValue != null) {
            mPlanePurchaseIv.setImageResource(PlaneIconUtil.getPlaneIconByLevel(quickBuyPlaneLevel));
            mPlaneLevelTv.setText(String.valueOf(quickBuyPlaneLevel));
        }
        // coin mode: the plane is bought with coins, so the price is shown
        if (QuickPurchaseManager.getInstance().getCurrentMode() == QuickPurchaseManager.MODE_COIN) {
            gFreePurchase.setVisibility(GONE);
            gCoinPurchase.setVisibility(VISIBLE);
            if (mQuickBuyValue != null) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                float value = mQuickBuyValue.getValue();
                String unit = mQuickBuyValue.getUnit();
                mPlanePriceTv.setText(decimalFormat.format(value) + unit);
            }
            updatePlanePriceColor();
        } else {
            gCoinPurchase.setVisibility(INVISIBLE);
            gFreePurchase.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets the colour only when coins are now short or were short last time; if both are enough,
     * the text is already white and nothing changes. Example: last false, now true gives white;
     * last true, now false gives the warning colour.
     */
    public void updatePlanePriceColor() {
        boolean isCoinEnough = CoinManager.getInst().isCoinEnough(mQuickBuyValue);
        if (!isCoinEnough || !mIsCoinEnough) {
            mIsCoinEnough = isCoinEnough;
            if (mIsCoinEnough) {
                mPlanePriceTv.setTextColor(Color.WHITE);
            } else {
                mPlanePriceTv.setTextColor(Color.parseColor("#FF4706"));
            }
        }
    }
}
