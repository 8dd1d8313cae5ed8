/*
 * Runs the plane grid: a four-column RecyclerView of PanelDataHelper models, with its own tap and
 * drag handling. Attaching to the window creates the data helper, registers the state listener and
 * loads models on an io thread. The models arrive on the main thread, where the adapter is filled
 * and the touch listener and DragDropHelper are installed. A move past the touch slop starts a
 * drag whose phases come back through onDragDropEvent, and findSwapTargets maps a drop to a grid
 * index. Helper callbacks update adapter cells and play overlay effects while the visible flag is
 * set.
 */
package com.daltedex.module_plane.view.widget.dragpanel;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.AnimationUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.dialog.SuprizeBagDialogExp;
import com.daltedex.module_plane.dialog.UnlockTarmacDialog;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.manager.TaskManager;
import com.daltedex.module_plane.model.CoinValue;
import com.daltedex.module_plane.stat.DataStatManager;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.module_plane.util.LottieAnimUtils;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.module_plane.util.event.OnDragLocatonEvent;
import com.daltedex.module_plane.view.widget.dragpanel.data.PanelDataHelper;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelPlus;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelTarmac;
import com.daltedex.module_plane.view.widget.dragpanel.tools.DragDropEvent;
import com.daltedex.module_plane.view.widget.dragpanel.tools.DragDropHelper;
import com.daltedex.module_plane.view.widget.dragpanel.tools.DroppableListener;
import com.daltedex.module_plane.view.widget.dragpanel.viewholder.BaseViewHolder;
import com.daltedex.module_plane.view.widget.dragpanel.viewholder.payload.PayloadCoinEvent;
import com.daltedex.module_plane.view.widget.intro.IntroManager;
import com.daltedex.module_plane.view.widget.lottie.LottieSurfaceView;
import com.daltedex.plane_module.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * onDragDropEvent is the DroppableListener callback that receives each drag phase for this panel.
 */
public class DragPanelView extends ConstraintLayout implements DroppableListener {

    private static final String TAG = "DragPanelView";

    private RecyclerView mPlanePanelRv;
    private PlanePanelAdapter mAdapter;
    /**
     * Created in onAttachedToWindow, so it is null until the view is attached; the click, swap,
     * merge and delete paths all use it.
     */
    private PanelDataHelper mDataHelper;
    /**
     * Set by onStart and cleared by onStop; merge, box-open and coin effects, and the surprise-box
     * sound, play only while it is true.
     */
    private boolean mViewVisible = false;
    /**
     * Holds the model-loading subscription; it is cleared on detach so a late result is not
     * delivered.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Built in the load callback in the same step that installs the touch listener using it, so
     * drags are possible only after models have arrived.
     */
    private DragDropHelper mDragDropHelper;

    /**
     * Draggable view of the cell being dragged. It is non-null from drag start until
     * ACTION_DRAG_ENDED, and onDragDropEvent ignores every event while it is null; once set,
     * ACTION_MOVE switches from drag detection to position updates.
     */
    private View mSelected;

    /**
     * Adapter position of the dragged cell, or -1 with no drag; adapter.startDrag and onDeleteDrop
     * read it.
     */
    private int mDraggingPosition = -1;

    /**
     * Time in ms of the last coin sound, used to throttle repeats.
     */
    private long mLastPlayTs = 0L;


    private OnEventListener mOnEventListener;

    private OnDiamondGiftClickedListener mOnDiamondGiftClickedListener;

    /**
     * Told once after each merge that the data helper reports.
     */
    public interface OnEventListener {
        void onMergedTimes();
    }

    /**
     * Mirrors PanelDataHelper changes into the adapter; registered on the helper in
     * onAttachedToWindow.
     */
    private PanelDataHelper.OnPlaneStateChangeListener mOnPlaneStateChangeListener = new PanelDataHelper.OnPlaneStateChangeListener() {
        @Override
        public void onMaxPlaneLevelChanged(int planeLevel) {
            TLog.i(TAG, "onMaxPlaneLevelChanged %d", planeLevel);
        }

        @Override
        public void onMerged(Integer position, ModelBase model) {
            TLog.i(TAG, "onMerged %d %s", position, model);

            // The merged cell is redrawn first, then the effect plays over it; task progress,
            // stats and the intro each then count one merge.
            mAdapter.onStatusChanged(position, model);
            playMergeAnimation(position);
            TaskManager.getInstance().updateProgress("task_plane_maker", 1L);
            DataStatManager.getInstance().onMergePlane(1);
            IntroManager.getInst().onPlaneMerged();
            if (mOnEventListener != null) {
                mOnEventListener.onMergedTimes();
            }
        }

        @Override
        public void onModelAdded(int position, ModelBase model) {
            mAdapter.onModelAdded(position, model);
            // Surprise boxes play a sound on arrival, but only while the view is visible; other
            // types are only inserted.
            if (model.getType() == ModelBase.TYPE_BOX_SURP) {
                if (mViewVisible) {
                    SoundManager.getSoundManager().playSpecialBoxGot();
                }
            }
        }

        // Resizes the tarmac area when the stand count changes. AirportManager stores the new
        // count before it notifies, so oldSize equals standCount: the cell at standCount - 1 (the
        // plus or an empty cell) is dropped and one tarmac is inserted there.
        // Example: 5 stands become 6, so the plus at index 5 gives way to a tarmac.
        @Override
        public void onStandChanged(int standCount) {
            TLog.i(TAG, "onStandChanged %d", standCount);
            final List<ModelBase> list = mAdapter.getItems();
            final int oldSize = AirportManager.getInstance().getCurrentStandCount();

            // Skipped when the list holds fewer cells than oldSize, which keeps get(oldSize - 1)
            // in range; an occupied cell at that index is left in place.
            if (oldSize <= list.size()) {
                ModelBase modelBase = list.get(oldSize - 1);
                if (modelBase.getType() == ModelBase.TYPE_PLUS || modelBase.getType() == ModelBase.TYPE_EMPTY) {
                    list.remove(oldSize - 1);
                    mAdapter.notifyItemRemoved(oldSize - 1);
                }
            }

            TLog.i(TAG, "current size %d", oldSize);
            // The loop adds standCount - oldSize + 1 tarmacs: one per new stand plus one to refill
            // the slot cleared above. Example: oldSize 4 and standCount 6 would insert three
            // tarmacs starting at index 3.
            if (oldSize - 1 < standCount) {
                final List<ModelBase> tmpList = new ArrayList<>();
                for (int i = 0; i < standCount - oldSize + 1; i++) {
                    tmpList.add(new ModelTarmac());
                }
                list.addAll(oldSize - 1, tmpList);
                mAdapter.notifyItemRangeInserted(oldSize - 1, tmpList.size());
            }

            // The cell right after the last stand is replaced in place, so the list size is
            // unchanged and a change notification is used instead of an insert; index standCount
            // must already exist.
            if (mDataHelper.shouldAddPlusIcon()) {
                list.remove(standCount);
                list.add(standCount, new ModelPlus());
                mAdapter.notifyItemChanged(standCount);
            }
        }

        @Override
        public void onStatusChanged(int position, ModelBase model) {
            TLog.i(TAG, "onStatusChanged %d %s", position, model);
            mAdapter.onStatusChanged(position, model);
        }

        @Override
        public void showReward(int planePosition, CoinValue coinValue) {
            playCoinProduceAnimation(planePosition, coinValue);
        }
    };

    public DragPanelView(Context context) {
        this(context, null);
    }

    public DragPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DragPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view; the layout must contain plane_panel_rv.
        inflate(context, R.layout.view_drag_plane_layout, this);
        // Lets children draw beyond this view's bounds.
        this.setClipChildren(false);

        mPlanePanelRv = findViewById(R.id.plane_panel_rv);

        // Four columns. findSwapTargets hardcodes the same span when mapping a drop point, so
        // changing it here means changing it there too.
        mPlanePanelRv.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        mPlanePanelRv.addItemDecoration(new GridDivider(4));

        // With no item animator, cell changes redraw at once; the merge and box effects come from
        // Lottie overlays instead.
        mPlanePanelRv.setItemAnimator(null);

        mAdapter = new PlanePanelAdapter(getContext());

        // The adapter calls these back. Taps reach onItemClick through mAdapter.onItemClick, which
        // the touch listener calls.
        mAdapter.setOnPanelItemClickListener(new PlanePanelAdapter.OnPanelItemClickListener() {
            @Override
            public void onItemClick(ModelBase model, int position) {
                if (model.getType() == ModelBase.TYPE_PLUS) {
                    StatRecorder.record("path_home_page", "key_icon_plus_clk", 1);
                    new UnlockTarmacDialog(getContext()).show();

                } else if (model.getType() == ModelBase.TYPE_BOX_PLANE) {
                    SoundManager.getSoundManager().playOpenBox();
                    DataStatManager.getInstance().onPaperPlaneBoxOpen(1);
                    // The box is opened through the data helper, whose change callbacks redraw the
                    // cell; the effect plays at the same position.
                    mDataHelper.openBox(position);
                    playBoxOpenAnimation(position);

                    IntroManager.getInst().onBoxClick();
                } else if (model.getType() == ModelBase.TYPE_BOX_SURP) {
                    SoundManager.getSoundManager().playOpenBox();
                    DataStatManager.getInstance().onSurpriseBoxOpen(1);
                    SuprizeBagDialogExp dialogExp = new SuprizeBagDialogExp(getContext(), position);
                    dialogExp.getWindow().setDimAmount(0.8f);
                    dialogExp.show();
                    // The listener is set after show(); the box-open effect waits until the dialog
                    // is dismissed.
                    dialogExp.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            playBoxOpenAnimation(position);
                        }
                    });
                    IntroManager.getInst().onBoxClick();
                } else if (model.getType() == ModelBase.TYPE_DIAMOND_GIFT) {
                    // The host handles diamond gifts; with no listener set, the click only reaches
                    // the intro.
                    if (mOnDiamondGiftClickedListener != null) {
                        mOnDiamondGiftClickedListener.onClicked(model, position);
                    }
                    IntroManager.getInst().onBoxClick();
                }
            }

            @Override
            public boolean onSwap(int fromPosition, int toPosition) {
                TLog.i(TAG, "onSwap %d %d", fromPosition, toPosition);
                // Swaps are refused while the merge intro runs; false tells the adapter nothing
                // moved.
                if (IntroManager.getInst().isInMergeIntro()) {
                    return false;
                }
                return mDataHelper.swap(fromPosition, toPosition);
            }

            @Override
            public void onMerge(int fromPosition, int toPosition) {
                TLog.i(TAG, "onMerge %d %d", fromPosition, toPosition);
                // A failed merge redraws the whole grid from the adapter's items; a successful one
                // is drawn by the onMerged callback.
                if (!mDataHelper.merge(fromPosition, toPosition)) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mPlanePanelRv.setAdapter(mAdapter);
    }

    private View findChildView(RecyclerView host, MotionEvent event) {
        // Coordinates are relative to the RecyclerView; the result is null when the point falls
        // between cells.
        return host.findChildViewUnder(event.getX(), event.getY());
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new helper is made on each attach and gets onDestroy on detach, so helper state lasts
        // only while attached.
        mDataHelper = new PanelDataHelper();
        mDataHelper.setStateChangeListener(mOnPlaneStateChangeListener);

        loadData();
    }

    private void loadData() {
        TLog.e(TAG, "loadData called.");
        // The read runs on the io scheduler and its result is delivered on the main thread, where
        // the adapter and views may be changed.
        Subscription dataReadSubs = mDataHelper.getAllModels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ModelBase>>() {
                    @Override
                    @SuppressLint({"ClickableViewAccessibility"})
                    public void call(List<ModelBase> models) {
                        mAdapter.setItems(models);

                        mDragDropHelper = new DragDropHelper(getActivity());
                        // This listener handles both taps and drags. Because it returns true for
                        // every action, the RecyclerView's own touch handling never receives the
                        // events.
                        mPlanePanelRv.setOnTouchListener(new OnTouchListener() {

                            // Per-gesture state recorded on ACTION_DOWN and read by MOVE and UP.
                            long downTs;
                            float downX;
                            float downY;

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        TLog.i(TAG, "ACTION_DOWN");
                                        downTs = System.currentTimeMillis();
                                        downX = event.getX();
                                        downY = event.getY();
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        float x = event.getX();
                                        float y = event.getY();
                                        // During an active drag, moves only pass raw screen
                                        // coordinates to the drag helper.
                                        if (mSelected != null) {
                                            mDragDropHelper.updatePosition(event.getRawX(), event.getRawY());
                                        } else if (Math.abs(x - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                                                Math.abs(y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                                            // A drag begins on the first move beyond the touch
                                            // slop on either axis; the cell is picked at the
                                            // current point, not at the down point.
                                            final View selected = findChildView(mPlanePanelRv, event);
                                            if (selected == null) {
                                                return false;
                                            }

                                            int pos = mPlanePanelRv.getChildAdapterPosition(selected);
                                            // If the adapter refuses the cell, mDraggingPosition
                                            // stays -1 and mSelected stays null, so every further
                                            // move repeats this test.
                                            if (mAdapter.canDragOnLongPress(pos)) {
                                                mDraggingPosition = pos;
                                                // Assumes each view holder is a BaseViewHolder; a
                                                // null draggable view starts no drag.
                                                mSelected = ((BaseViewHolder) (mPlanePanelRv.findViewHolderForAdapterPosition(pos))).getDraggableView();
                                                if (mSelected != null) {
                                                    mDragDropHelper.startDrag(mSelected);
                                                }
                                            } else {
                                                mDraggingPosition = -1;
                                            }
                                        }
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        TLog.i(TAG, "ACTION_UP");
                                        // A release under 300 ms that stayed within the slop on
                                        // both axes counts as a tap. For example, a 250 ms press
                                        // that moved 2 px becomes a click, while a 400 ms still
                                        // press goes to onActionUp instead.
                                        float x1 = event.getX();
                                        float y1 = event.getY();
                                        // 过滤用户长按的操作
                                        if (System.currentTimeMillis() - downTs < 300 &&
                                                Math.abs(x1 - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                                                Math.abs(y1 - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                                            TLog.i(TAG, "onSingleTapConfirmed called");
                                            View childView = findChildView(mPlanePanelRv, event);
                                            if (childView == null) {
                                                TLog.i(TAG, "pressedView is null so do nothing.");
                                            }

                                            TLog.i(TAG, "onSingleTapConfirmed call onItemClick");
                                            int index = mPlanePanelRv.getChildAdapterPosition(childView);
                                            // NO_POSITION means the view has no adapter position;
                                            // no click is sent.
                                            if (index != RecyclerView.NO_POSITION) {
                                                mAdapter.onItemClick(index);
                                            }

                                        } else {
                                            mDragDropHelper.onActionUp(event.getRawX(), event.getRawY());
                                        }
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                        TLog.i(TAG, "ACTION_CANCEL");
                                        // The helper aborts the drag; mSelected and
                                        // mDraggingPosition are cleared only when
                                        // ACTION_DRAG_ENDED reaches onDragDropEvent.
                                        mDragDropHelper.cancelDrag();
                                        break;
                                    default:
                                        break;
                                }
                                return true;
                            }

                        });

                        // Posted to a later main-thread turn after the items are set. The intro
                        // starts only when LotteryManager reports that it showed no dialog.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                IntroManager.getInst().bindActivity(getActivity());
                                if (LotteryManager.showDialogIfNecessary(getContext(), 5)) {
                                    return;
                                } else {
                                    IntroManager.getInst().startIntro();
                                }
                            }
                        });
                    }
                }, throwable -> {
                    // Errors are only logged, and the adapter keeps whatever items it had.
                    TLog.printStackTrace(throwable);
                }, () -> {
                });
        // Added so detach can clear the subscription.
        mCompositeSubscription.add(dataReadSubs);
    }

    private void playBoxOpenAnimation(int index) {
        if (mViewVisible) {
            playPositionAnimation(index, "lottie_animations/box_open");
        }
    }

    private void playCoinProduceAnimation(int position, CoinValue coinValue) {
        if (mViewVisible) {
            // The PayloadCoinEvent payload lets the adapter do a partial bind of the coin display
            // rather than a full rebind.
            mAdapter.notifyItemChanged(position, new PayloadCoinEvent(coinValue));
            // Planes that produce together ring the coin sound once.
            if (System.currentTimeMillis() > mLastPlayTs + 200) {
                // The 200 ms window restarts only when the sound plays. With a sound at 1000 ms, a
                // reward at 1150 ms stays silent and one at 1250 ms plays.
                mLastPlayTs = System.currentTimeMillis();
                SoundManager.getSoundManager().playCoinUp();
            }
        }
    }

    private void playMergeAnimation(int index) {
        if (mViewVisible) {
            playPositionAnimation(index, "lottie_animations/plane_merge");
            SoundManager.getSoundManager().playPlaneMerge();
        }
    }

    /**
     * Overlays a 90 dp Lottie view on the activity's content frame, centred on the cell, and
     * removes it when the animation ends.
     */
    private void playPositionAnimation(int index, String animationName) {
        if(mPlanePanelRv == null){
            return;
        }
        // A position with no laid-out view gets no effect.
        View positionView = mPlanePanelRv.getLayoutManager().findViewByPosition(index);
        if (positionView == null) {
            return;
        }
        int maxSize = DimentionUtil.dp2px(90);
        LottieSurfaceView animationView = new LottieSurfaceView(getContext());
        RecyclerView.ViewHolder viewHolder = mPlanePanelRv.findViewHolderForAdapterPosition(index);
        int[] startPosition = new int[2];
        // Window coordinates are used because the overlay is added to the activity's content
        // frame, not to this view.
        viewHolder.itemView.getLocationInWindow(startPosition);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maxSize, maxSize);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Centres the larger overlay on the cell. For example, with maxSize 270 px and a 200
        // px-wide cell at window x 100, leftMargin is 100 - 35 = 65.
        layoutParams.leftMargin = startPosition[0] - (maxSize - positionView.getWidth()) / 2;
        layoutParams.topMargin = startPosition[1] - (maxSize - positionView.getHeight()) / 2;

        final Activity activity = getActivity();
        // Without an Activity there is no content frame to host the overlay, so the effect is
        // skipped.
        if (activity == null) {
            return;
        }
        final FrameLayout contentParent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentParent.addView(animationView, layoutParams);
        LottieAnimUtils.startLottieAnim(animationView, animationName);
        animationView.addAnimatorListener(new AnimationUtil.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the overlay on end stops finished effects from piling up in the content
                // frame.
                contentParent.removeView(animationView);
            }
        });
    }

    /**
     * Walks the ContextWrapper chain to the first Activity, returning null if the chain ends
     * without one.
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

    @Override
    public boolean onDragDropEvent(DragDropEvent e) {
        // Events are acted on only for a drag that this view's touch listener started.
        if (mSelected == null) {
            TLog.i(TAG, "mSelected is null so do nothing.");
            return false;
        }
        switch (e.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                TLog.i(TAG, "ACTION_DRAG_STARTED");
                mAdapter.startDrag(mDraggingPosition);
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                TLog.i(TAG, "ACTION_DRAG_ENTERED");
                // Entering and leaving this view are broadcast on RxBus as OnDragLocatonEvent.
                RxBus.getIns().post(new OnDragLocatonEvent(1));
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                TLog.i(TAG, "ACTION_DRAG_EXITED");
                RxBus.getIns().post(new OnDragLocatonEvent(2));
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                TLog.i(TAG, "ACTION_DRAG_LOCATION");
                break;
            case DragEvent.ACTION_DROP:
                TLog.i(TAG, "ACTION_DROP");

                // Raw coordinates are rounded to whole pixels to match the screen-space rect that
                // findSwapTargets uses.
                Point touch = new Point(Math.round(e.getRawX()), Math.round(e.getRawY()));
                if (findSwapTargets(mSelected, touch)) {
                    mAdapter.actionDrop();
                } else {
                    // A false result reports the drop as unhandled.
                    return false;
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                TLog.i(TAG, "ACTION_DRAG_ENDED");
                // All drag state is reset here, whether or not the drop landed.
                mDraggingPosition = -1;
                mAdapter.endDrag();
                mSelected = null;
                break;
            default:
                break;
        }
        return true;
    }

    private boolean findSwapTargets(View srcView, Point touch) {
        int rvWidth;
        int rvX, rvY;
        int scrollY;

        Rect rect = new Rect();
        // The global visible rect gives the panel's screen origin, which matches the raw touch
        // point.
        mPlanePanelRv.getGlobalVisibleRect(rect);
        scrollY = 0;
        if (mPlanePanelRv.getChildCount() > 0) {
            // The first child's top is used as the vertical scroll offset.
            scrollY = mPlanePanelRv.getChildAt(0).getTop();
        }

        rvX = rect.left;
        rvY = rect.top;
        rvWidth = rect.width();

        // map the touch point onto the 4-column grid, measuring row height from the first 4 rows
        int targetPosition = 0;
        // Child 12 is the first cell of the fourth row. For example, a 400 px width, a rect at (0,
        // 100), offset 0 and child 12's bottom at 400 give w = h = 100, so a touch at (250, 320)
        // maps to 2 + 2 * 4 = 10. With 12 or fewer children the target stays 0.
        if (mPlanePanelRv.getChildCount() > 12) {
            int w = rvWidth / 4;
            int h = (mPlanePanelRv.getChildAt(12).getBottom() - scrollY) / 4;
            targetPosition = (touch.x - rvX) / w + (touch.y - scrollY - rvY) / h * 4;
        }
        return mAdapter.onDragPosition(targetPosition);
    }

    /**
     * The host calls onStart and onStop to switch the visible flag that gates effects and sounds.
     */
    public void onStart() {
        mViewVisible = true;
    }

    public void onStop() {
        mViewVisible = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the helper and clears the load subscription.
        mDataHelper.onDestroy();
        mCompositeSubscription.clear();
    }

    /**
     * Deletes the dragged cell. It reads mDraggingPosition, so it must run before
     * ACTION_DRAG_ENDED resets that to -1; it is refused during the merge intro.
     */
    public boolean onDeleteDrop() {
        if (IntroManager.getInst().isInMergeIntro()) {
            return false;
        }
        boolean deleted = mDataHelper.delete(mDraggingPosition);
        if (deleted) {
            mAdapter.notifyDataSetChanged();
        }
        return deleted;
    }

    public boolean onDeleteDiamondGift(int position){
        // On success the whole grid is redrawn from the adapter's items.
        boolean deleted = mDataHelper.removeDiamondGift(position);
        if (deleted) {
            mAdapter.notifyDataSetChanged();
        }
        return deleted;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.mOnEventListener = onEventListener;
    }

    public void setOnDiamondGiftClickedListener(OnDiamondGiftClickedListener onDiamondGiftClickedListener) {
        mOnDiamondGiftClickedListener = onDiamondGiftClickedListener;
    }

    public interface OnDiamondGiftClickedListener {
        void onClicked(ModelBase model, int position);
    }
}
