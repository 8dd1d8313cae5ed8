/*
 * Singleton that drives the home-screen guide. bindActivity walks the activity's view tree,
 * matches each visible view's tag against string resources, and builds elements into mElementMap
 * by task name. startIntro then drains mForceTaskQueue in order (welcome, quick purchase, plane
 * merge, finish), adding each unfinished element's cover to the window. The matching on...Click
 * handler removes that cover, records a stat, marks the task done and, for some steps, calls loop
 * to show the next one. Box click, game start and factory are not queued; only the factory step
 * has its own starter, startFactoryIntro.
 */
package com.daltedex.module_plane.view.widget.intro;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.commercial.Controller;
import com.daltedex.module_plane.constants.StatConst;
import com.daltedex.module_plane.lottery.LotteryAccessDialog;
import com.daltedex.module_plane.util.ContextUtil;
import com.daltedex.plane_module.R;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

/**
 * 首页新人引导的管理类
 */
public class IntroManager {

    private static final String TAG = "IntroManager";
    private static volatile IntroManager sInst;
    /**
     * Task names are also the preference keys written by terminal, so renaming one resets that
     * step's stored progress.
     */
    private String INTRO_TASK_QUICK_PURCHASE = "INTRO_TASK_QUICK_PURCHASE";
    private String INTRO_TASK_BOX_CLICK = "INTRO_TASK_BOX_CLICK";
    private String INTRO_TASK_PLANE_MERGE = "INTRO_TASK_PLANE_MERGE";
    // 首页的开始游戏
    private String INTRO_TASK_GAME_START = "INTRO_TASK_GAME_START";
    // 去飞机工厂锁定Level 1 Plane
    private String INTRO_TASK_FACTORY = "INTRO_TASK_FACTORY";
    // 引导页的欢迎信息
    private String INTRO_TASK_WELCOME_GAME = "INTRO_TASK_WELCOME_GAME";
    // 引导页的祝您游戏愉快 完成指导
    private String INTRO_TASK_FINISH_INTRO = "INTRO_TASK_FINISH_INTRO";
    /**
     * Lookups go by task name. A later traversal replaces entries for views it finds again, but
     * nothing is ever removed.
     */
    private Map<String, BaseIntroElement> mElementMap = new TreeMap<>();
    /**
     * These tag strings are read from resources when the singleton is first created. Target views
     * must carry exactly these strings as their tag for traverse to register them.
     */
    private String INTRO_VIEW_TAG_QUICK_PURCHASE =
            BaseUtil.getAppContext().getResources().getString(R.string.intro_tag_quick_purchase);
    private String INTRO_VIEW_TAG_PLANE_PANEL =
            BaseUtil.getAppContext().getResources().getString(R.string.intro_tag_plane_panel);
    private String INTRO_VIEW_TAG_GAME_START =
            BaseUtil.getAppContext().getResources().getString(R.string.intro_tag_game_start);
    private String INTRO_VIEW_TAG_FACTORY =
            BaseUtil.getAppContext().getResources().getString(R.string.intro_tag_factory);
    private String INTRO_TAG_GAME_INTRO =
            BaseUtil.getAppContext().getResources().getString(R.string.intro_tag_game_intro);
    private WindowManager mWindowManager;
    /**
     * Held weakly so that the manager does not keep the activity alive.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * The step whose cover is currently showing, or null. Every on...Click handler compares its
     * task name against this before acting, so callbacks for other steps remove nothing.
     */
    private BaseIntroElement mCurrentElement;

    private Queue<String> mForceTaskQueue = new ArrayDeque<>();

    private IntroManager() {
        // Queue order is display order. Each name is polled once, so each queued step is tried at
        // most once per manager instance.
        mForceTaskQueue.add(INTRO_TASK_WELCOME_GAME);
        mForceTaskQueue.add(INTRO_TASK_QUICK_PURCHASE);
        mForceTaskQueue.add(INTRO_TASK_PLANE_MERGE);
        mForceTaskQueue.add(INTRO_TASK_FINISH_INTRO);
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, this lets the overlay extend into the display cutout area, so
            // the dim covers the whole screen.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.
                    LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // 全屏沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // A transparent format lets the undimmed hole show the activity beneath. The sub-panel
        // type places the cover above the activity's window, filling it from the top-left.
        params.format = PixelFormat.TRANSPARENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        return params;
    }

    private void getAllIntroTargetViews(Activity context) {
        Window window = context.getWindow();
        View decorView = window.getDecorView();
        traverse(decorView);
    }

    public static synchronized IntroManager getInst() {
        if (sInst == null) {
            synchronized (IntroManager.class) {
                if (sInst == null) {
                    sInst = new IntroManager();
                }
            }
        }

        return sInst;
    }

    /**
     * 循环启动其他对话框
     */
    private void loop() {
        if (!mForceTaskQueue.isEmpty()) {
            // For example, if welcome is already done, loop polls welcome; startIntroTask finds
            // hasWorked true, clears the current step and calls loop again, which polls quick
            // purchase and shows it. Skipped tasks fall through this way until one shows or the
            // queue is empty.
            String task = mForceTaskQueue.poll();
            startIntroTask(task);
        }
    }

    private void startIntroTask(String taskName) {
        TLog.i(TAG, "start Intro Task %s", taskName);
        mCurrentElement = mElementMap.get(taskName);
        // A task is skipped when traverse found no view for it or when its stored flag says it is
        // done.
        if (mCurrentElement != null && !mCurrentElement.hasWorked()) {
            IntroCoverView coverView = mCurrentElement.getCoverView(mActivityWeakReference.get());
            WindowManager.LayoutParams params = createLayoutParams();
            try {
                // Once added, the cover stays until the matching handler removes it with
                // removeViewImmediate.
                mWindowManager.addView(coverView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // current not show
            mCurrentElement = null;
            loop();
        }
    }

    private void traverse(View view) {
        TLog.i(TAG, "traverse called.");
        // 普通UI不会存在alpha==0,但是这里有可能存在
        if (view.getAlpha() == 0.0f || view.getVisibility() != View.VISIBLE) {
            // 如果当前view是不可见的或者隐藏的，那么久就不会继续遍历了
            return;
        }

        // The comparison uses equals on the tag object, so only a String tag with the same text
        // matches.
        if (INTRO_VIEW_TAG_QUICK_PURCHASE.equals(view.getTag())) {
            mElementMap.put(INTRO_TASK_QUICK_PURCHASE,
                    new PurchaseIntroElement(view, INTRO_TASK_QUICK_PURCHASE));
        } else if (INTRO_VIEW_TAG_PLANE_PANEL.equals(view.getTag())) {
            // One plane-panel view backs two steps, box click and plane merge.
            mElementMap.put(INTRO_TASK_BOX_CLICK, new BoxClickIntroElement(view, INTRO_TASK_BOX_CLICK));
            mElementMap.put(INTRO_TASK_PLANE_MERGE, new PlaneMergeIntroElement(view, INTRO_TASK_PLANE_MERGE));
        } else if (INTRO_VIEW_TAG_GAME_START.equals(view.getTag())) {
            mElementMap.put(INTRO_TASK_GAME_START, new GameStartIntroElement(view, INTRO_TASK_GAME_START));
        } else if (INTRO_VIEW_TAG_FACTORY.equals(view.getTag())) {
            mElementMap.put(INTRO_TASK_FACTORY, new FactoryIntroElement(view, INTRO_TASK_FACTORY));

        } else if (INTRO_TAG_GAME_INTRO.equals(view.getTag())) {
            // One game-intro view backs both the welcome and finish steps. Their click listeners
            // call back into this manager's handlers.
            WelcomeIntroElement welcomeIntroElement = new WelcomeIntroElement(view, INTRO_TASK_WELCOME_GAME);
            welcomeIntroElement.setOnClickListener(new WelcomeIntroElement.OnClickListener() {
                @Override
                public void onClick() {
                    IntroManager.this.onWelcomeGameIntroClick();
                }
            });
            FinishIntroElement finishIntroElement = new FinishIntroElement(view, INTRO_TASK_FINISH_INTRO);
            finishIntroElement.setOnClickListener(new FinishIntroElement.OnClickListener() {
                @Override
                public void onClick() {
                    IntroManager.this.onFinishIntroClick();
                    // After the guide finishes, the lottery dialog opens only if the lottery page
                    // was never entered, Controller allows it, and the view's context is reported
                    // alive.
                    if (!PrefUtil.getKeyBoolean("has_enter_lottery_page", false)
                            && Controller.canShowLottery() && ContextUtil.activityIsAlive(view.getContext())) {
                        LotteryAccessDialog dialog = new LotteryAccessDialog(view.getContext());
                        dialog.show();
                        StatRecorder.record("plane_lottery",
                                "lottery_dialog_show", "1");
                    }
                }
            });
            mElementMap.put(INTRO_TASK_WELCOME_GAME, welcomeIntroElement);
            mElementMap.put(INTRO_TASK_FINISH_INTRO, finishIntroElement);
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // The walk is depth-first, so if two views share a tag, the later one replaces the
            // earlier entry.
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View nextView = viewGroup.getChildAt(i);
                traverse(nextView);
            }
        }
    }

    /**
     * Must run before startIntro or startFactoryIntro, because it sets the window manager and the
     * activity that covers are built and added with.
     */
    public void bindActivity(Activity context) {
        mActivityWeakReference = new WeakReference<>(context);
        mWindowManager = context.getWindowManager();
        getAllIntroTargetViews(context);
    }

    public boolean hasIntroAllDone() {
        // Completion is judged only by the factory step's flag, not by the queued steps.
        return PrefUtil.getKeyBoolean(INTRO_TASK_FACTORY, false);
    }

    public boolean isInMergeIntro() {
        if (mCurrentElement != null) {
            // True only while the plane-merge cover is the current step.
            return INTRO_TASK_PLANE_MERGE.equals(mCurrentElement.getTaskName());
        }

        return false;
    }

    public void onBoxClick() {
        if (mCurrentElement != null && INTRO_TASK_BOX_CLICK.equals(mCurrentElement.getTaskName())) {
            try {
                // The shown elements cache their cover, so this fetches the same view that was
                // added.
                mWindowManager.removeViewImmediate(mCurrentElement.getCoverView(mActivityWeakReference.get()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatRecorder.record("path_intro", StatConst.INTRO_KEYS.KEY_PLANE_BOX_CLK, 1);
            mCurrentElement.terminal();
            mCurrentElement = null;
        }

        // loop runs even when the box-click step was not current.
        loop();
    }

    /**
     * Unlike the queued handlers, this records no stat and does not call loop.
     */
    public void onFactoryClick() {
        if (mCurrentElement != null && INTRO_TASK_FACTORY.equals(mCurrentElement.getTaskName())) {
            try {
                mWindowManager.removeViewImmediate(mCurrentElement.getCoverView(mActivityWeakReference.get()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCurrentElement.terminal();
            mCurrentElement = null;
        }
    }

    public void onFinishIntroClick() {
        // This handler is also called from the finish element's listener. It does not call loop;
        // finish is the last queued task.
        if (mCurrentElement != null && INTRO_TASK_FINISH_INTRO.equals(mCurrentElement.getTaskName())) {
            try {
                mWindowManager.removeViewImmediate(mCurrentElement.getCoverView(mActivityWeakReference.get()));
            } catch (Exception e) {
            }
            StatRecorder.record("path_intro", StatConst.INTRO_KEYS.KEY_GUIDE_FINISH_INTRO, 1);
            mCurrentElement.terminal();
            mCurrentElement = null;
        }
    }

    /**
     * Clears the game-start step only; no loop follows.
     */
    public void onGameStartBtnClick() {
        if (mCurrentElement != null && INTRO_TASK_GAME_START.equals(mCurrentElement.getTaskName())) {
            try {
                mWindowManager.removeViewImmediate(mCurrentElement.getCoverView(mActivityWeakReference.get()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatRecorder.record("path_intro", StatConst.INTRO_KEYS.KEY_HOME_GAME_START_CLK, 1);
            mCurrentElement.terminal();
            mCurrentElement = null;
        }
    }

    public void onPlaneMerged() {
        if (mCurrentElement != null && INTRO_TASK_PLANE_MERGE.equals(mCurrentElement.getTaskName())) {
            try {
                mWindowManager.removeViewImmediate(mCurrentElement.getCoverView(mActivityWeakReference.get()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatRecorder.record("path_intro", StatConst.INTRO_KEYS.KEY_PLANE_MERGED, 1);
            mCurrentElement.terminal();
            mCurrentElement = null;
        }

        // After a merge, loop moves on to the next queued task, which is finish.
        loop();
    }

    public void onPurchaseClick() {
        if (mCurrentElement != null && INTRO_TASK_QUICK_PURCHASE.equals(mCurrentElement.getTaskName())) {
            try {
                mWindowManager.removeViewImmediate(mCurrentElement.getCoverView(mActivityWeakReference.get()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatRecorder.record("path_intro", StatConst.INTRO_KEYS.KEY_PURCHASE_CLK, 1);
            mCurrentElement.terminal();
            mCurrentElement = null;
        }

        loop();
    }

    public void onWelcomeGameIntroClick() {
        if (mCurrentElement != null && INTRO_TASK_WELCOME_GAME.equals(mCurrentElement.getTaskName())) {
            try {
                mWindowManager.removeViewImmediate(mCurrentElement.getCoverView(mActivityWeakReference.get()));
            } catch (Exception e) {
            }
            StatRecorder.record("path_intro", StatConst.INTRO_KEYS.KEY_WELCOME_GAME_INTRO, 1);
            mCurrentElement.terminal();
            mCurrentElement = null;
        }

        // After the welcome step, loop moves on to quick purchase, or to a later task if that one
        // is skipped.
        loop();
    }

    public boolean startFactoryIntro() {
        // 兼容多次push
        if (mCurrentElement != null && INTRO_TASK_FACTORY.equals(mCurrentElement.getTaskName())) {
            return true;
        }
        // This replaces mCurrentElement even if another step is current. It returns false when no
        // factory view was found or the step is already done.
        mCurrentElement = mElementMap.get(INTRO_TASK_FACTORY);
        if (mCurrentElement != null && !mCurrentElement.hasWorked()) {
            TLog.i(TAG, "startFactoryIntro current element not null!");
            IntroCoverView coverView = mCurrentElement.getCoverView(mActivityWeakReference.get());
            WindowManager.LayoutParams params = createLayoutParams();
            StatRecorder.record("path_intro",
                    StatConst.INTRO_KEYS.KEY_FACTORY_INTRO_DISPLAY, 1);
            mWindowManager.addView(coverView, params);
            return true;
        } else {
            mCurrentElement = null;
            TLog.e(TAG, "startFactoryIntro current element is null!");
            return false;
        }
    }

    public void startIntro() {
        // 如果当前已经有正在进行的指导，那么就没必要再开始下一个指导了
        if (mCurrentElement == null) {
            loop();
        }
    }
}
