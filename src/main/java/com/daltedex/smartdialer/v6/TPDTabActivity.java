/*
 * Hosts the app's main screen: onCreate sets up the window and layout, then doCreate puts a fresh
 * HomeFragment into the container and counts launches in preferences. The lifecycle callbacks log
 * key events and record activity stats, and a back press must be repeated within 2 seconds to send
 * the task to the background. The static ALIVE flag, the static dialog and ProcessManager are
 * shared across instances. A new intent carrying EXTRA_RECREATE finishes this instance and
 * restarts it, and it turns off the teardown in onDestroy. The first time the window gains focus,
 * a service start is scheduled for 2 seconds later.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.module_plane.util.NotchUtils;
import com.daltedex.module_plane.view.HomeFragment;
import com.daltedex.permission.R;
import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public class TPDTabActivity extends BaseAppCompatActivity {
    public static final String TAG = "TPDTabActivity";
    public static final String EXTRA_RECREATE = "recreate";
    public static final String EXTRA_REMAIN = "remain";
    public static final String ACTION_MAIN = "com.daltedex.smartdialer.action.MAIN";
    public static final String EXTRA_FINISH_TMAIN = "com.daltedex.smartdialer.intent.finish.tmain";
    public static final String EXTRA_DATA = "data";
    /**
     * Cleared in onDestroy.
     */
    public static TPDTabActivity sMain;
    public static final String EXTRA_CALLERSHOW_CAT_ID = "extra_callershow_cat_id";

    public static final String EXTRA_DISCOVERY_POSITION = "discovery_position";
    public static final String EXTRA_DISCOVERY_POSITION_HANDLED = "discovery_position_handled";
    public static final String EXTRA_DISCOVERY_SUB_POSITION = "discovery_sub_position";
    public static final String EXTRA_HOMETOWN_POSITION = "hometown_position";
    public static final String EXTRA_LIVE_POSITION = "live_position";
    public static final String EXTRA_LIVE_POSITION_HANDLED = "live_position_handled";
    public static boolean DISCOVERY_BTN_CLICK;

    public static final String START_FROM_FUWUHAO = "start_from_fuwuhao";

    private static final String WALLPAPER_CATE_NAME = "WALLPAPER_CATE_NAME";
    private static final String WALLPAPER_TOP_TAB_INDEX = "WALLPAPER_TOP_TAB_INDEX";

    public static final String CLASSNAME_TPERSONAL = "com.daltedex.smartdialer.TPERSONAL";
    public static final String CLASSNAME_TCONTACT = "com.daltedex.smartdialer.TContact";
    public static final String CLASSNAME_FINDNEWS = "com.daltedex.smartdialer.touchlife.activity.FindNewsListActivity";
    public static final String CLASSNAME_TWEBSEARCH = "com.daltedex.smartdialer.TWebSearch";
    public static final String CLASSNAME_FEEDSWELCOME = "com.daltedex.smartdialer.touchlife.activity.FeedsWelcomeActivity";
    public static final String CLASSNAME_TMAIN = "com.daltedex.smartdialer.v6.TPDTabActivity";

    public static final int FRAGMENT_MATRIX = 0;

    public static final int SLIDE_EMPTY = -1;
    public static final String EXTRA_SLIDE = "slide";

    /**
     * 10 * 1000 = 10000 ms, passed to PerformanceMonitor.monitorMemoryUsage for the startup check
     * in doCreate.
     */
    public static final int DELAY_CHECK_STARTUP_FLAG = 10 * 1000;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public static volatile boolean PRESS_BACK = false;
    /**
     * Stays true unless onNewIntent handles a recreate request. When false, onDestroy skips
     * deinitEnv, ProcessManager.destroy and resetting ALIVE.
     */
    private boolean mClearResWhenDestroy = true;
    /**
     * Set only after doCreate returns in onCreate. onDestroy returns early while it is false, so a
     * half-built instance skips all teardown.
     */
    private boolean mOnCreateFinished;
    private boolean mOnNewIntent = false;
    /**
     * Set when a second back press sends the task to the background, and cleared again in
     * onRestart.
     */
    private boolean mPerformAsCreate;
    /**
     * Set true at the start of onCreate, and set false in onDestroy only when teardown is enabled.
     */
    public static volatile boolean ALIVE = false;
    /**
     * Time of a pending first back press. 0 means none is pending.
     */
    private long mFirstBackTime = 0;
    private static final long RUN_GC_TIMEOUT = 30 * 1000L;

    /**
     * Static, so it is shared by all instances. onDestroy dismisses and releases it only if it is
     * still showing.
     */
    private static Dialog mTaskBonusAlert = null;

    /**
     * Asks for garbage collection twice. Called from onDestroy only when mClearResWhenDestroy is
     * true.
     */
    private void deinitEnv() {
        TLog.d(TAG, "deinitEnv");
        System.gc();
        System.gc();
    }

    /**
     * A controller value of "-1" means no start page is set. A value applies only when the
     * white-list result is "show": for example, "2" sets startFromIndex to 2, while a value that
     * fails to parse returns and leaves startFromIndex unchanged.
     */
    private void forceSetCurrentPage() {
        String startIndexFromController = Controller.getInst().getResult("page_start_index");
        TLog.i("StartIndex", "startIndexFromController : " + startIndexFromController);
        if (!startIndexFromController.equals("-1")) {
            String isShowInWhiteList = Controller.getInst().getResult("page_start_index_white_list");
            TLog.i("StartIndex", "isShowInWhiteList : " + isShowInWhiteList);
            if ("show".equals(isShowInWhiteList)) {
                try {
                    startFromIndex = Integer.parseInt(startIndexFromController);
                    TLog.i("StartIndex", "set startFromIndex : " + startFromIndex);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Replaces whatever the container holds with a new HomeFragment. commitAllowingStateLoss lets
     * the commit go through even after state has been saved.
     */
    private void onInit() {
        TLog.i(TAG, "onInit");
        HomeFragment homeFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commitAllowingStateLoss();
    }

    /**
     * Explicit intent with NEW_TASK always set, so any Context, not just an Activity, can start
     * it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Implicit intent resolved only from the URI data. NEW_TASK is added only for non-Activity
     * contexts, which need it to start an activity.
     */
    public static void start(Context context, String slot) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(slot));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * SINGLE_TOP delivers the intent through onNewIntent to an instance already at the top instead
     * of creating one. addFlags keeps it alongside NEW_TASK. The tab index and category name
     * travel under private keys.
     */
    public static void startFromLamech(Context context, int topTabIndex, String cateName) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WALLPAPER_TOP_TAB_INDEX, topTabIndex);
        intent.putExtra(WALLPAPER_CATE_NAME, cateName);
        context.startActivity(intent);
    }

    private boolean updateUIOnCreate() {
        onInit();
        return true;
    }

    /**
     * The launch counter is raised only while it is at most 3, so it stops at 4. The login event
     * fires only when the raised value is at most 1. Stored 0 becomes 1 and records the event;
     * stored 1 becomes 2 with no event; stored 4 stays 4 with no event.
     */
    protected void doCreate(Intent intent) {
        PerformanceMonitor.monitorMemoryUsage("startup", DELAY_CHECK_STARTUP_FLAG);
        TLog.i(TAG, "onCreate");
        TLog.d(TAG, "onCreate updateUIOnCreate");
        updateUIOnCreate();
        int tmainSlideCreateTimes = PrefUtil.getKeyInt("tmain_slide_create_time", 0);
        if (tmainSlideCreateTimes <= 3) {
            PrefUtil.setKey("tmain_slide_create_time", ++tmainSlideCreateTimes);
        }
        if (tmainSlideCreateTimes <= 1) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("launch", 1);
            StatRecorder.recordCustomEvent("event_android_login", params);
        }
        TLog.d(TAG, "onCreate finish");
        return;
    }

    /**
     * Records "active in" with this class name and sends it at once. onPause records the matching
     * "active out".
     */
    void doResume() {
        StatRecorder.recordActive("eden_path_active_in", "page_name", TPDTabActivity.class.getName());
        StatRecorder.realTimeSend();
    }

    public static final int POST_DELAY = 200;

    /**
     * Set to true by finish.
     */
    boolean signalCenterDestroyedInFinish = false;

    /**
     * Defaults to 0 and is overwritten only by forceSetCurrentPage after a valid controller value.
     */
    public int startFromIndex = 0;

    /**
     * Guards the one-time service scheduling in onWindowFocusChanged.
     */
    protected boolean hasEverShown = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Asks for garbage collection after every returned result.
        System.gc();
    }

    @Override
    public void onBackPressed() {
        CustomLogUtil.keyEventLog(this, "onBackPressed");

        // When the lottery dialog takes the back press, it returns with no toast and no change to
        // the timer.
        if (LotteryManager.showDialogIfNecessary(this, 1))
            return;
        // A first press, or one more than 2000 ms after the stamp, shows the toast and stamps the
        // time. For example, presses at 0 ms and 1500 ms send the task back; presses at 0 ms and
        // 2500 ms show the toast twice.
        if (mFirstBackTime == 0 || System.currentTimeMillis() - mFirstBackTime > 2000) {
            ToastUtil.showMessage(this, "再按一次退出应用", Toast.LENGTH_SHORT);
            mFirstBackTime = System.currentTimeMillis();
        } else {
            mFirstBackTime = 0;
            mPerformAsCreate = true;
            // Moves the whole task back rather than finishing, so the activity stays alive. The
            // override returns false if the platform call throws.
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ALIVE = true;

        CustomLogUtil.keyEventLog(this, "onCreate");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.begin");
        // Passing null discards saved state, so fragments are not restored by the system and
        // onInit always starts from a fresh HomeFragment.
        super.onCreate(null);

        NotchUtils.fitsNotchScreen(this);

        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());
        Intent intent = getIntent();


        ProcessManager.getInst().onForegroundStartupStarted();

        StatRecorder.record("path_usage_sequence", "usage_id", "000");

        StatusBarUtil.setTransparentForImageView(this, null);

        // Must run before doCreate, because onInit replaces into R.id.container, which this layout
        // has to supply.
        setContentView(com.game.matrix_planefactory.R.layout.activity_main);

        doCreate(intent);

        // Set last, so onDestroy runs teardown only after a complete create.
        mOnCreateFinished = true;

        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.end");

    }

    @Override
    protected void onDestroy() {
        CustomLogUtil.keyEventLog(this, "onDestroy");
        super.onDestroy();
        if (!mOnCreateFinished) {
            return;
        }

        // Nulling after clear makes any later pass skip this block.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }


        if (mClearResWhenDestroy) {
            deinitEnv();
        }

        if (mTaskBonusAlert != null) {
            if (mTaskBonusAlert.isShowing()) {
                mTaskBonusAlert.dismiss();
                mTaskBonusAlert = null;
            }
        }

        sMain = null;
        // A recreated instance is already alive when the old one goes, so its state stays.
        if (mClearResWhenDestroy) {
            ProcessManager.destroy();
            ALIVE = false;
        }
    }

    @Override
    public void onLowMemory() {
        CustomLogUtil.keyEventLog(this, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onNewIntent(Intent intent) {
        CustomLogUtil.keyEventLog(this, "onNewIntent");
        super.onNewIntent(intent);

        setIntent(intent);

        TLog.i(TAG, "TPDTabActivity.onNewIntent this=" + TPDTabActivity.this);

        // With EXTRA_REMAIN, the new intent only replaces the stored one and nothing else runs.
        if (getIntent().getBooleanExtra(EXTRA_REMAIN, false)) {
            return;
        }

        // Teardown is disabled before finish, so the old instance's onDestroy leaves shared state
        // for the new one. The flag is cleared on the reused intent so the new instance does not
        // recreate again.
        final boolean recreate = getIntent().getBooleanExtra(EXTRA_RECREATE, false);
        if (recreate) {
            mClearResWhenDestroy = false;
            finish();
            Intent it = getIntent();
            it.putExtra(EXTRA_RECREATE, false);
            startActivity(it);
        }
    }

    @Override
    protected void onPause() {
        CustomLogUtil.keyEventLog(this, "onPause");
        super.onPause();

        StatRecorder.recordActive("eden_path_active_out", "page_name", TPDTabActivity.class.getName());
    }

    @Override
    protected void onRestart() {
        CustomLogUtil.keyEventLog(this, "onRestart");
        super.onRestart();
        // Resets the per-visit flags when the activity comes back from being stopped.
        mOnNewIntent = false;
        if (mPerformAsCreate) {
            mPerformAsCreate = false;
        }
        TLog.i(TAG, "onRestart this=" + TPDTabActivity.this);
    }

    @Override
    protected void onResume() {
        CustomLogUtil.keyEventLog(this, "onResume");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.begin");
        super.onResume();
        // release bg for release restore bg resource
        getWindow().setBackgroundDrawable(null);
        doResume();

        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.end");
    }

    @Override
    protected void onStart() {
        CustomLogUtil.keyEventLog(this, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        CustomLogUtil.keyEventLog(this, "onStop");
        super.onStop();
    }

    /**
     * Static nested class, so the delayed task holds no reference to the activity. It uses the
     * ModelManager context and swallows any exception from starting the service.
     */
    static class StartTServiceRunnable implements Runnable {
        @Override
        public void run() {
            try {
                Intent tservice = new Intent(ModelManager.getContext(), TService.class);
                AndroidOAdapter.startService(ModelManager.getContext(), tservice);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void finish() {
        // Repeated calls return early, so the finish log and flag are set only once.
        if (isFinishing()) return;

        CustomLogUtil.keyEventLog(this, "finish");
        signalCenterDestroyedInFinish = true;
        super.finish();
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        try {
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            TLog.w(TAG, "moveTaskToBack fail with exception=[%s]", e.getMessage());
            // ignore
            return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the first focus gain schedules the service start, 2000 ms later through
        // UiThreadExecutor. Later focus changes only reach super.
        if (hasFocus && !hasEverShown) {
            hasEverShown = true;
            UiThreadExecutor.execute(new StartTServiceRunnable(), 2000);
        }
        super.onWindowFocusChanged(hasFocus);
    }


}
