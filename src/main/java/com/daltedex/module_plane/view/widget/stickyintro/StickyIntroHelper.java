/*
 * Shows sticky intro overlays on a FragmentActivity's content view after the user has been idle
 * for a while. The helper observes the activity lifecycle. On resume it adds a full-screen
 * container and listens for the auto-merge countdown and for panel-full events. It also starts a
 * one-second timer that counts idle ticks. When enough ticks pass, it scans the view tree for
 * tagged views, builds an intro element for each task and shows the first task in the fixed list
 * that yields a view. A touch on the container, or a pause, clears the overlay and resets the
 * count.
 */
package com.daltedex.module_plane.view.widget.stickyintro;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.airport.AutoMergeManager;
import com.daltedex.module_plane.event.PlanePanelFullEvent;
import com.daltedex.module_plane.util.RxBus;
import com.daltedex.module_plane.view.widget.stickyintro.view.StickyBoxClickIntroElement;
import com.daltedex.module_plane.view.widget.stickyintro.view.StickyFactoryIntroElement;
import com.daltedex.module_plane.view.widget.stickyintro.view.StickyIntroElement;
import com.daltedex.module_plane.view.widget.stickyintro.view.StickyPlaneMergeIntroElement;
import com.daltedex.plane_module.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class StickyIntroHelper implements GenericLifecycleObserver {
    private static final String TAG = "StickyIntroHelper";
    /**
     * These task keys are used both to look up elements in mElementMap and to pick the stat event
     * for each task.
     */
    private static final String INTRO_TASK_BOX_CLICK = "INTRO_TASK_BOX_CLICK";
    private static final String INTRO_TASK_PLANE_MERGE = "INTRO_TASK_PLANE_MERGE";
    private static final String INTRO_TASK_FACTORY = "INTRO_TASK_FACTORY";
    private WeakReference<FragmentActivity> mActivityWeakReference;
    /**
     * Views are matched by tag against these resource strings, which are read once in the
     * constructor.
     */
    private String INTRO_VIEW_TAG_PLANE_PANEL;
    private String INTRO_VIEW_TAG_FACTORY;
    /**
     * While this is true, the timer filter drops every tick, so the idle count freezes until the
     * intro is dismissed.
     */
    private boolean mIntroDisplay = false;
    /**
     * traverse() fills this map and replaces an entry when it finds the tagged view again; entries
     * are not removed.
     */
    private Map<String, StickyIntroElement> mElementMap;
    private Subscription mSubscription;
    /**
     * The list order is the priority order: plane merge first, then box click, then factory.
     */
    private List<String> mTaskList;
    /**
     * Counts idle seconds since the last reset; resume, pause and any container touch set it back
     * to 0.
     */
    private AtomicLong mLastTick;
    private StickyIntroContainerView mContainerView;
    /**
     * Set from the auto-merge countdown; while the countdown is above zero the plane-merge task is
     * skipped.
     */
    private boolean mIsAutoMerging = false;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Holds the task shown most recently, so the panel-full handler can tell whether the factory
     * intro is up.
     */
    private String mCurrentTaskName = "";

    /**
     * Registering as an observer lets onStateChanged drive resume and pause; the weak reference
     * does not keep the activity alive.
     */
    public StickyIntroHelper(FragmentActivity activity) {
        this.mActivityWeakReference = new WeakReference<FragmentActivity>(activity);
        activity.getLifecycle().addObserver(this);

        INTRO_VIEW_TAG_PLANE_PANEL = BaseUtil.getAppContext().getResources().getString(R.string.intro_tag_plane_panel);
        INTRO_VIEW_TAG_FACTORY = BaseUtil.getAppContext().getResources().getString(R.string.intro_tag_factory);

        mElementMap = new TreeMap<>();

        mTaskList = new ArrayList<>();
        mTaskList.add(INTRO_TASK_PLANE_MERGE);
        mTaskList.add(INTRO_TASK_BOX_CLICK);
        mTaskList.add(INTRO_TASK_FACTORY);

        mLastTick = new AtomicLong(0);
    }

    private void onActive() {
        // This relies on the activity still being reachable through the weak reference when
        // ON_RESUME arrives.
        FrameLayout contentView = mActivityWeakReference.get().getWindow().getDecorView().findViewById(android.R.id.content);
        // The container is created and attached once, then reused on every later resume.
        if (mContainerView == null) {
            mContainerView = new StickyIntroContainerView(mActivityWeakReference.get());
            mContainerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mContainerView != null) {
                        mContainerView.removeAllViews();
                    }
                    mIntroDisplay = false;
                    mLastTick.set(0);
                    // The listener does not consume the touch, so dismissing the intro does not
                    // itself claim the gesture.
                    return false;
                }
            });
            contentView.addView(mContainerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        Subscription autoMergeRemainingTimeSub = AutoMergeManager.getInstance().listenRemainingSeconds()
                .subscribe(new Action1<Integer>() {
                               @Override
                               public void call(Integer remainingSeconds) {
                                   // Errors on this stream are ignored, so the flag keeps its last
                                   // value if the stream fails.
                                   mIsAutoMerging = remainingSeconds > 0;
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });

        mCompositeSubscription.add(autoMergeRemainingTimeSub);
        // Resetting here makes each resume start the idle count from zero.
        mLastTick.set(0);
        startTimer();

        Subscription planePanelFullSub = RxBus.getIns().toObservable(PlanePanelFullEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlanePanelFullEvent>() {
                    @Override
                    public void call(PlanePanelFullEvent ignored) {
                        // The factory intro is removed only if it is the one showing when the
                        // panel-full event arrives; other intros stay.
                        if (mIntroDisplay && INTRO_TASK_FACTORY.equals(mCurrentTaskName)) {
                            if (mContainerView != null) {
                                mContainerView.removeAllViews();
                            }
                            mIntroDisplay = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TLog.e(TAG, "plane panel full error:%s", throwable.getMessage());
                        TLog.printStackTrace(throwable);
                    }
                });

        // Both listeners live in one composite, so a single clear() on pause drops them together.
        mCompositeSubscription.add(planePanelFullSub);
    }

    /**
     * Tears down everything onActive set up; clear() unsubscribes the listeners and still leaves
     * the composite usable for the next resume.
     */
    private void onPause() {
        if (mContainerView != null) {
            mContainerView.removeAllViews();
        }
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
        mCompositeSubscription.clear();
        mIntroDisplay = false;
        mLastTick.set(0);
    }

    /**
     * The view tree is scanned again before each attempt so that newly visible tagged views get
     * elements. If no task starts, mIntroDisplay stays false and the count keeps rising past 5, so
     * the next tick tries again.
     */
    private void startIntro() {
        final FrameLayout contentView = mActivityWeakReference.get().getWindow().getDecorView().findViewById(android.R.id.content);

        traverse(contentView);

        for (String taskName : mTaskList) {
            if (startTask(taskName)) {
                mIntroDisplay = true;
                break;
            } else {
                mIntroDisplay = false;
            }
        }
    }

    private boolean startTask(String taskName) {
        // The plane-merge intro is held back while an auto-merge countdown is running, and the
        // next task in the list is tried.
        if (mIsAutoMerging && TextUtils.equals(taskName, INTRO_TASK_PLANE_MERGE)) {
            return false;
        }
        TLog.i(TAG, "start Intro Task %s", taskName);
        final StickyIntroElement introElement = mElementMap.get(taskName);
        if (introElement != null) {
            final View introView = introElement.getIntroView(mActivityWeakReference.get());
            if (introView != null) {
                try {
                    // Any exception while adding the view makes the task count as not started, so
                    // startIntro moves on to the next task.
                    mContainerView.addView(introView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    switch (taskName) {
                        case INTRO_TASK_BOX_CLICK:
                            StatRecorder.recordEvent("path_home_page", "box_click_sticky_intro");
                            break;
                        case INTRO_TASK_PLANE_MERGE:
                            StatRecorder.recordEvent("path_home_page", "plane_merge_sticky_intro");
                            break;
                        case INTRO_TASK_FACTORY:
                            StatRecorder.recordEvent("path_home_page", "plane_factory_sticky_intro");
                            break;
                    }
                    // This is recorded only after the view is added, so the panel-full check sees
                    // the task that is really showing.
                    mCurrentTaskName = taskName;
                    return true;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return false;
                }

            } else {
                return false;
            }
        }
        return false;
    }

    private void startTimer() {
        // Only one timer is kept alive; after a pause has cleared it, the next resume creates a
        // fresh one.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            // Counts idle seconds while no intro is shown; an intro starts after 5 ticks
            mSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .filter(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            // Ticks are counted only after a plane above level 1 exists and no
                            // intro is showing.
                            boolean hasForceIntroDone = AirportManager.getInstance().getMaxOnlinePlaneLevel() > 1;
                            TLog.i(TAG, "hasForceIntroDone %b", hasForceIntroDone);
                            return !mIntroDisplay && hasForceIntroDone;
                        }
                    })
                    .onBackpressureDrop()
                    .map(new Func1<Long, Long>() {
                        @Override
                        public Long call(Long aLong) {
                            // getAndIncrement hands on the value before the increment, so the
                            // first tick that passes the filter emits 0.
                            return mLastTick.getAndIncrement();
                        }
                    })
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                                   @Override
                                   public void call(Long lastTick) {
                                       TLog.i(TAG, "receive lastTick value " + lastTick);
                                       // Traced: emitted values 0 to 4 do nothing and value 5
                                       // starts the intro, which is the sixth second that passes
                                       // the filter after a reset.
                                       if (lastTick >= 5) {
                                           startIntro();
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
        }
    }

    /**
     * Depth-first search. A subtree is skipped when its root is fully transparent or not VISIBLE,
     * and a tagged view's children are not searched.
     */
    private void traverse(View v) {
        if (v.getAlpha() == 0) {
            return;
        }
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }

        if (INTRO_VIEW_TAG_PLANE_PANEL.equals(v.getTag())) {
            TLog.i(TAG, "INTRO_VIEW_TAG_PLANE_PANEL find");
            // The plane panel view serves two tasks, box click and plane merge.
            mElementMap.put(INTRO_TASK_BOX_CLICK, new StickyBoxClickIntroElement(v, INTRO_TASK_BOX_CLICK));
            mElementMap.put(INTRO_TASK_PLANE_MERGE, new StickyPlaneMergeIntroElement(v, INTRO_TASK_PLANE_MERGE));
        } else if (INTRO_VIEW_TAG_FACTORY.equals(v.getTag())) {
            TLog.i(TAG, "INTRO_VIEW_TAG_FACTORY find");
            mElementMap.put(INTRO_TASK_FACTORY, new StickyFactoryIntroElement(v, INTRO_TASK_FACTORY));
        } else if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                traverse(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Only resume, pause and destroy are handled. On destroy the activity reference is cleared, so
     * a later resume would find no activity.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                TLog.i(TAG, "ON_RESUME");
                onActive();
                break;
            case ON_PAUSE:
                TLog.i(TAG, "ON_PAUSE");
                onPause();
                break;
            case ON_DESTROY:
                mActivityWeakReference.clear();
                break;
            default:
                break;
        }
    }
}
