/*
 * Boots each process of the app. It first asks ProcessManager which process it is in, then sets up
 * logging, stats, crash reporting, ad platforms, A/B config and other modules, most of it only in
 * the main process and some in the remote or game processes. AppStateTracer turns activity
 * lifecycle callbacks into app-level foreground and background state and keeps that state in
 * PrefEssentialUtil keys. onCreate resets those keys at launch through a background task. That
 * reset, the pause and resume state tasks and the init check are all submitted to
 * BackgroundExecutor under the same serial id, BACKGROUND_TASK_SERIAL.
 */
package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity;
import com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity;
import com.daltedex.ads.naga.browser.BrowserActivity;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.BackgroundTimer;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ubt.TracerLifeCycleDecorator;
import com.daltedex.dialer.base.ubt.TracerWrapper;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.eden.UploadInBack;
import com.daltedex.eden.mdid.OaidManager;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.metis.AbsMetisAssist;
import com.daltedex.metis.Metis;
import com.daltedex.module_plane.PlaneEntry;
import com.daltedex.smartdialer.appkit.CrashReportManager;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialWrapper;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.devconsole.utils.CpuUtil;
import com.daltedex.smartdialer.listener.AccountListener;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.MemoryMonitor;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.startup.StartupCommercialActivity;
import com.daltedex.smartdialer.startup.StartupCommercialManager;
import com.daltedex.smartdialer.tools.Activator;
import com.daltedex.smartdialer.tools.PermissionWrapper;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.UsageAssist;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.ExternalStorage;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.PluginUtil;
import com.daltedex.smartdialer.utils.ProcessUtil;
import com.daltedex.smartdialer.utils.TransferPerfEssentialData;
import com.daltedex.smartdialer.utils.debug.MonitorHandler;
import com.daltedex.smartdialer.utils.debug.TAsyncTask;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.usage.UsageRecorder;
import com.qq.e.ads.ADActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimerTask;

public class TPApplication extends Application {

    private static final String TAG = "TPApplication";
    /**
     * Serial id shared by the launch reset task, the delayed init check and the pause and resume
     * state tasks. Its value is the class's simple name, "TPApplication".
     */
    private static String BACKGROUND_TASK_SERIAL = TPApplication.class.getSimpleName();

    /**
     * Built only once per process in initBaseUtil. Because it is static, a later call in the same
     * process skips re-initializing TLog and only re-installs the BaseUtil adapter.
     */
    private static TLog.Config sConfig;
    /**
     * Assigned as the first statement of onCreate. getAppContext, the BaseUtil adapter,
     * logKeyPoint and the Bugly background task all read it, so any code that runs before that
     * assignment sees null.
     */
    private static Context sAppCtx;

    /**
     * 安装 Dex 的时间
     */
    private static long sInstallDexTimestamp;

    public static int getCurVersionCode() {
        return 6662;
    }

    /**
     * Runs before onCreate. An IllegalStateException from super is swallowed so that the timestamp
     * and MultiDex install still happen.
     */
    @Override
    protected void attachBaseContext(Context base) {
        try {
            super.attachBaseContext(base);
        } catch (IllegalStateException ignored) {
        }

        // 记录 Dex 安装开始时间
        sInstallDexTimestamp = System.currentTimeMillis();
        // The timestamp is taken just before this call, so the "dexInstall" point recorded in
        // onCreate includes the time spent loading secondary dex files.
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * The order of steps matters. The context and process type come first, logging and stats next,
     * then crash reporting and ads, then timing markers, and only after those does super.onCreate
     * run. The rest of the setup is main-process only.
     */
    @Override
    public void onCreate() {
        // Must run before ProcessManager.initialize and every helper below, because they reach the
        // context through sAppCtx.
        sAppCtx = this;
        ProcessManager.initialize(this);
        boolean isMainProcess = ProcessManager.getInst().isMainProcess();
        boolean isCtRemoteProcess = ProcessManager.getInst().isCtRemoteProcess();
        boolean isGameProcess = ProcessManager.getInst().isGameProcess();

        // Logging and stats are set up only in these three processes. Any other process runs the
        // later steps without BaseUtil or StatRecorder being initialized here.
        if (isMainProcess || isCtRemoteProcess || isGameProcess) {
            initBaseUtil();
            StatRecorder.initialize(StatConst.USAGE_TYPE, new UsageAssist(), ChannelCodeUtils.isGoogleChannel());
        }

        if (isMainProcess) {
            logKeyPoint(String.format("onCreate.  appVersion=[%4d] buildType=[%s] isDebug=[%b] buildTime=[%s]",
                    6662, "release", false, "2020-06-08 20:15:45"));
            TLog.i("PerformanceMonitor", "" + TAG + ".onCreate.begin");

            TransferPerfEssentialData.checkTransferData();
        } else {
            logKeyPoint("onCreate");
        }

        // 初始化 Bugly
        initBugly();
        // 初始化广告平台
        if (isMainProcess || isCtRemoteProcess) {
            // Ad platforms and MonitorHandler are initialized only in the main and remote
            // processes. The game process gets stats but no ads setup here.
            initAdPlatforms();
            MonitorHandler.getInst().initialize(this);
        }

        // 清除页面启动时间
        PerformanceMonitor.clearPageEnterTimestamp();
        // 记录 dexInstall 时间点
        if (isMainProcess && sInstallDexTimestamp > 0) {
            // The guard skips the dexInstall point when attachBaseContext never stored a
            // timestamp, which would leave it at 0.
            PerformanceMonitor.recordTimestamp("dexInstall", sInstallDexTimestamp);
        }
        // 记录 tpApplication 时间点
        PerformanceMonitor.recordTimestamp("tpApplication", System.currentTimeMillis());

        // Called after the "tpApplication" marker. The marker therefore measures the time up to
        // this point, excluding the base class's onCreate.
        super.onCreate();
        if (isMainProcess) {
            PermissionWrapper.init();
            AndroidOAdapter.bindAllService(this);
            AndroidOHandler.getInst().init(this);
        }

        ModelManager.initialize(this);
        CrashReportManager.getInst().initialize(this);

        // A tracer is registered in every process, but initCheck is called only in the main
        // process. Elsewhere mShouldCheckInitTask stays false and no init check is scheduled.
        AppStateTracer appStateTracer = new AppStateTracer();
        registerActivityLifecycleCallbacks(appStateTracer);

        if (isMainProcess || isCtRemoteProcess) {
            // Account activation, TAsyncTask setup and a MonitorHandler start check happen in the
            // main and remote processes. checkStart is also called again after Bugly init and on
            // every activity resume.
            com.daltedex.dialer.base.account.Activator.initialize();
            TAsyncTask.init();
            MonitorHandler.getInst().checkStart();
        }

        if (isMainProcess) {
            AccountUtil.registerListener(new AccountListener());
            appStateTracer.initCheck();

            CommercialManager.load(new CommercialWrapper());
            // Resets the persisted foreground state on each main-process launch. Because
            // setAppForeground does nothing when the value is unchanged, forcing app_status to
            // false here is what lets the first resume call onAppEnterForeground.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // CPU time of this process and of the remote process is stored under
                    // app_last_cputime_main and app_last_cputime_remote as the baseline for this
                    // launch.
                    long cputime_main = CpuUtil.getProcCpuTime(android.os.Process.myPid());
                    long cputime_remote = CpuUtil.getProcCpuTime(ProcessManager.getInst().getRemotePid());

                    TLog.i(TAG, "app.init  cputime_main=[%d] cputime_remote=[%d]", cputime_main, cputime_remote);
                    PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0L);
                    PrefEssentialUtil.setKey("app_status", false);
                    PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());
                    PrefEssentialUtil.setKey("activity_status", false);
                    PrefEssentialUtil.setKey("app_enter_foreground_nanos", 0L);
                    PrefEssentialUtil.setKey("app_enter_background_nanos", 0L);
                    PrefEssentialUtil.setKey("app_last_cputime_main", cputime_main);
                    PrefEssentialUtil.setKey("app_last_cputime_remote", cputime_remote);

                    // Stores this launch's id and restarts the status-change index at 0.
                    PrefEssentialUtil.setKey("app_launch_id", PerformanceMonitor.getLaunchId());
                    PrefEssentialUtil.setKey("app_status_change_index", 0);
                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        if (isMainProcess) {
            TLog.i("PerformanceMonitor", "" + TAG + ".onCreate.end");

            PluginUtil.prepare();
        }

        // 记录 tpApplicationEnd 时间点
        PerformanceMonitor.recordTimestamp("tpApplicationEnd", System.currentTimeMillis());

        if (isMainProcess) {
            initImageLoader();
        }

        initEzalter();

        if (isMainProcess) {
            // Written only when the key is missing or 0, so the first launch time is kept across
            // later restarts.
            if (PrefUtil.getKeyLong("tp_app_first_startup_time", 0L) == 0L) {
                PrefUtil.setKey("tp_app_first_startup_time", System.currentTimeMillis());
            }
            AdGateUtil.checkState();

            // Init module plane start
            PlaneEntry.init(new PlaneEntry.IAdapter() {
                @Override
                public String getControllerResult(String key) {
                    // Module key lookups are forwarded unchanged to Controller.
                    return Controller.getInst().getResult(key);
                }
            });
            // Init module plane end

            Metis.getInstance().init(this, TPDStartupActivity.class.getName(), new AbsMetisAssist() {
                @Override
                public void onStatisticRecord(String eventName, String content, Map<String, Object> map) {
                    // Statistic events raised inside Metis are forwarded unchanged to
                    // UsageRecorder.
                    UsageRecorder.record(eventName, content, map);
                }
            });

            // Tracer setup and its lifecycle decorator are main-process only, and the decorator is
            // registered after AppStateTracer.
            TracerWrapper.init(this, "main");
            registerActivityLifecycleCallbacks(new TracerLifeCycleDecorator());
            AdLimitUtil.fetchAdDuration();

            // OaidManager is initialized before the request; the false argument is passed to
            // requestOaid as is.
            OaidManager.init(this);
            OaidManager.requestOaid(this, false);

            // Scheduled with 15000 and 30000 ms arguments and never cancelled in this class.
            BackgroundTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The auth token is read on every run, so a login that happens after launch is
                    // picked up by the next run.
                    UploadInBack.getInstance().checkAndUpload(AccountUtil.getAuthToken(), false);
                }
            }, 15000, 30000);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the receiver that AndroidOHandler.init registers in the main process.
        AndroidOHandler.getInst().unregisterReceiver();
    }

    /**
     * Returns false, so in onActivityPaused only TPDTabActivity.PRESS_BACK decides whether an ad
     * page is sent to the back.
     */
    protected static boolean isPopUpActivityAlive() {
        return false;
    }

    /**
     * Reads an id from Controller under "change_baidu_sid". A non-empty id becomes "100: " plus
     * the id, so "abc" becomes "100: abc". An empty or null id passes null to Platforms.install.
     */
    private void initAdPlatforms() {
        String id = Controller.getInst().getResult("change_baidu_sid");
        String baiduAppSid = null;
        if (!TextUtils.isEmpty(id)) {
            baiduAppSid = "100: " + id;
        }
        Platforms.install(this, new AdsPlatformOptions(this), baiduAppSid);
    }

    public void initImageLoader() {
    }

    /**
     * Initializes the A/B client with the app name, the device's unique identifier, an empty
     * string and an empty config id list. It then pushes the auth token if there is one; with no
     * token it only logs a warning.
     */
    private void initEzalter() {
        String appName = Constants.MATRIX_APP_NAME;
        String identifier = Activator.getUniqueIdentifier();
        TLog.d("Ezalter", "app identifier: " + identifier);
        ArrayList<String> abConfigIds = new ArrayList<>();

        EzalterClient.getInstance().initialize(
                this, appName, identifier, "", abConfigIds);

        final String token = AccountUtil.getAuthToken();

        if (!TextUtils.isEmpty(token)) {
            // The default is "new", so a missing pref gives NEW. Any other stored value, such as
            // "upgrade", gives UPGRADE.
            String actType = PrefUtil.getKeyString("activate_type", "new");
            EzalterClient.getInstance().triggerTokenUpdate(token,
                    EzalterClient.ActivateRegion.CN,
                    TextUtils.equals(actType, "new")
                            ? EzalterClient.ActivateType.NEW
                            : EzalterClient.ActivateType.UPGRADE);
        } else {
            TLog.w("Ezalter", "token is empty now");
        }
    }

    private void doInitSmallVideo(Context appCtx) {
        if (ExternalStorage.getTouchPalContactDir() == null) {
            return;
        }
    }

    /**
     * Returns false only on API 21 and 22, that is LOLLIPOP up to but not including M, and only in
     * a process that is neither the main nor the remote process. For example, another process on
     * API 22 gets no Bugly, while the same process on API 23 does.
     */
    private boolean enableBugly() {
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && !ProcessManager.getInst().isMainProcess()
                && !ProcessManager.getInst().isCtRemoteProcess());
    }

    /**
     * Bugly setup runs off the calling thread in a TAsyncTask, and MonitorHandler.checkStart
     * follows once it finishes.
     */
    private void initBugly() {
        if (!enableBugly()) {
            return;
        }

        // 异步初始化 Bugly
        class BuglyInitAsyncTask extends TAsyncTask {
            @Override
            protected Object doInBackground(Object... args) {
                doInitBugly(sAppCtx);
                MonitorHandler.getInst().checkStart();
                return null;
            }
        }

        new BuglyInitAsyncTask().execute();
    }

    /**
     * The TLog config is created only when sConfig is null, so logging is set up at most once per
     * process. BaseUtil then gets an adapter that supplies the context, channel, secret and
     * network settings, and NetHandler.init is called after that adapter is installed.
     */
    private void initBaseUtil() {
        if (sConfig == null) {
            sConfig = TLog.createConfig()
                    .setConsoleLogLevel(3)
                    .setFileLogLevel(2)
                    .setConsoleLogLevelMin(4)
                    .setFileLogLevelMin(4)
                    .setFileMaxSize(1)
                    .setEnableTinyFormat(14)
                    .setFilePath("sdcard/tplog/baseutil.log")
                    .setConsoleUnifiedTag("baseutil");

            TLog.initialize(this, sConfig);
        }
        BaseUtil.init(new BaseUtil.IAdapter() {
            @Override
            public Context getAppContext() {
                return sAppCtx;
            }

            @Override
            public String getChannelCode() {
                return ChannelCodeUtils.getChannelCode(TPApplication.this);
            }

            @Override
            public String getLoginSecret() {
                // Read from the essential prefs, giving "" when the secret has never been stored.
                return PrefEssentialUtil.getKeyString("seattle_tp_secret", "");
            }

            @Override
            public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() {
                // Each call returns a new builder with gzip enabled and the stored WebView user
                // agent, or "" if none is stored.
                return new RequestConfig.RequestConfigBuilder()
                        .supportGzip(true)
                        .webviewUserAgent(PrefUtil.getKeyString("webview_user_agent", ""))
                        ;
            }

            @Override
            public ArrayList<String> getWS2ProxyAddress() {
                return NetworkUtil.getWS2ProxyAddress();
            }

            @Override
            public LooopRequestConfig getLooopConfig() {
                // Returns null, so BaseUtil receives no Looop config from this adapter.
                return null;
            }

            @Override
            public String getSimPhoneNumber() {
                return "";
            }

            @Override
            public boolean isDebugMode() {
                // All three debug switches report false in this build.
                return false;
            }

            @Override
            public boolean isStrictDebugMode() {
                return false;
            }

            @Override
            public boolean isDebugServer() {
                return false;
            }
        });
        NetHandler.init();
    }

    /**
     * In the main process the strategy is given the upload flag and a crash callback. The callback
     * returns an empty map and the UTF-8 bytes of a fixed text, falling back to null if encoding
     * fails. Crash reporting is then initialized with the channel, the version and, where there is
     * one, the user id.
     */
    private void doInitBugly(Context appCtx) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appCtx);
        boolean isMainProcess = ProcessManager.getInst().isMainProcess();
        if (isMainProcess) {
            strategy.setUploadProcess(true);

            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map onCrashHandleStart(int crashType,
                                              String errorType,
                                              String errorMessage,
                                              String errorStack) {
                    // 返回其它数据
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    return map;
                }

                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(int crashType,
                                                               String errorType,
                                                               String errorMessage,
                                                               String errorStack) {
                    try {
                        // 返回其它字节数组
                        return "Extra data.".getBytes("UTF-8");
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
        }
        strategy.setUploadProcess(isMainProcess);
        CrashReport.initCrashReport(appCtx, "YOUR_BUGLY_APP_ID", false);
        CrashReport.setAppChannel(appCtx, ChannelCodeUtils.getChannelCode(appCtx));
        CrashReport.setAppVersion(appCtx,
                "6.6.6.2" + "_" + ManifestMetaInfoUtil.getBuglyVersion(appCtx));

        boolean isCtRemoteProcess = ProcessManager.getInst().isCtRemoteProcess();
        // The user id is only set in the main or remote process, and only when a non-empty
        // account_user_id is stored.
        if (isMainProcess || isCtRemoteProcess) {
            // userId 非空时才设置给 Bugly
            String userId = PrefEssentialUtil.getKeyString("account_user_id", "");
            if (!TextUtils.isEmpty(userId)) {
                CrashReport.setUserId(userId);
            }
        }
    }

    /**
     * Derives app-level foreground state from activity callbacks. A pause marks activity_status
     * false and, if the app is foreground, schedules a background check MAX_TRANSITION_TIME later.
     * A resume cancels that check by task id, so switching between activities within the window
     * never counts as leaving the app.
     */
    static class AppStateTracer implements ActivityLifecycleCallbacks {

        /**
         * The set holds no entries here, so every non-null resumed activity clears
         * is_passive_active.
         */
        private static final HashSet<Class> PASSIVE_ACTIVITY_SET = new HashSet<Class>() {
        };
        private static final HashSet<String> PASSIVE_HOME_OTS_SET = new HashSet<String>() {
            {
                add(TPDTabActivity.class.getName());
            }
        };

        /**
         * Grace window for activity transitions, also used as the delay of the init check.
         */
        private final long MAX_TRANSITION_TIME = 1000; // 1s

        private Activity mCurrentActivity;

        private final String CHECK_APP_INIT_STATUS_TASK_ID = "check_app_init_status";
        private final String CHECK_APP_STATUS_TASK_ID = "check_app_status";
        private Runnable mCheckAppBackgroundRunnable;
        private Runnable mStartupEnterBackgroundRunnable;

        /**
         * After entering background during unfinished startup, the wait before the
         * startupEnterBackground point is recorded.
         */
        private final long ENTER_BG_TIME_DELAY_CHECK_MILLS = 5000;
        private final String ENTER_BG_TIME_TASK_ID = "enter_bg_time";
        private final String ENTER_BG_TIME_SERIAL_ID = ENTER_BG_TIME_TASK_ID;

        private long mEnterBackgroudTime;
        private String mCurrentActivityName;

        /**
         * Set by initCheck and cleared by the first resume, which also cancels the pending init
         * check.
         */
        private boolean mShouldCheckInitTask;

        /**
         * True when an activity other than TPDStartupActivity was created since the last resume;
         * on that resume it blocks the splash.
         */
        private boolean mIsOnCreate;
        AppStateTracer() {
            mCheckAppBackgroundRunnable = new CheckAppBackgroundRunnable();
            mStartupEnterBackgroundRunnable = new StartupEnterBackgroundRunnable();
        }

        /**
         * The check runs after MAX_TRANSITION_TIME unless a resume cancels it first. If no
         * activity is foreground by then, the process reports background to ProcessManager and
         * PerformanceMonitor.
         */
        void initCheck() {
             mShouldCheckInitTask = true;

            BackgroundExecutor.execute(
                    new CheckAppInitStatusRunnable(),
                    CHECK_APP_INIT_STATUS_TASK_ID,
                    MAX_TRANSITION_TIME,
                    BACKGROUND_TASK_SERIAL,
                    BackgroundExecutor.ThreadType.IO
            );
        }

        /**
         * Both state readers default to false when the key is missing.
         */
        private boolean isActivityForeground() {
            return PrefEssentialUtil.getKeyBoolean("activity_status", false);
        }

        private boolean isAppForeground() {
            return PrefEssentialUtil.getKeyBoolean("app_status", false);
        }

        private void setActivityForeground(boolean is) {
            PrefEssentialUtil.setKey("activity_status", is);
        }

        /**
         * Does nothing when the value is unchanged, so app_status_changed_nanos moves only on real
         * transitions.
         */
        private void setAppForeground(boolean is) {
            if (isAppForeground() == is) return;

            PrefEssentialUtil.setKey("app_status_changed_nanos", System.nanoTime());
            PrefEssentialUtil.setKey("app_status", is);
            TLog.i(TAG, "setAppForeground_" + is
                    + " mCurrentActivityName : " + mCurrentActivityName);
        }

        /**
         * Ad pages that onActivityPaused may push to the back of the task.
         */
        private boolean isInAdActivity(Activity a){
            return a instanceof TTLandingPageActivity ||
                    a instanceof ADActivity ||
                    a instanceof TTVideoLandingPageActivity ||
                    a instanceof BrowserActivity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            logKeyPoint(String.format("onActivityCreated  className=[%s]", activity.getClass().getName()));
            MemoryMonitor.getInst().onActivityCreated(activity);

            // Compares simple names, so only TPDStartupActivity leaves the flag untouched;
            // creating StartupCommercialActivity, for example, sets it.
            if (!TextUtils.equals(activity.getClass().getSimpleName(), TPDStartupActivity.class.getSimpleName())) {
                mIsOnCreate = true;
            }

            // The ad activity window gets flags to show over and dismiss the lock screen.
            if (activity instanceof ADActivity){
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The activity is dropped at pause, so the passive-flag task queued in
            // onActivityResumed sees null if a pause lands before it runs.
            logKeyPoint(String.format("onActivityPaused  className=[%s]", activity.getClass().getName()));
            mCurrentActivity = null;

            // 广告页在弹窗存活或主页按返回时退到后台
            try{
                // With isPopUpActivityAlive returning false, an ad page goes back only when
                // TPDTabActivity.PRESS_BACK is set. Any exception from this step is swallowed.
                if (activity != null && isInAdActivity(activity)
                        && (isPopUpActivityAlive() || TPDTabActivity.PRESS_BACK)) {
                    activity.moveTaskToBack(true);
                }
            } catch (Exception e){
            }
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    setActivityForeground(false);
                    // If the app is already background, there is no transition left to detect, so
                    // no check is scheduled.
                    if (!isAppForeground()) {
                        return;
                    }
                    BackgroundExecutor.execute(mCheckAppBackgroundRunnable, CHECK_APP_STATUS_TASK_ID, MAX_TRANSITION_TIME, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
                }
            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            logKeyPoint(String.format("onActivityStopped  className=[%s]", activity.getClass().getName()));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            logKeyPoint(String.format("onActivityDestroyed  className=[%s]", activity.getClass().getName()));
            MemoryMonitor.getInst().onActivityDestroyed(activity);
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            logKeyPoint(String.format("onActivityResumed  className=[%s]", activity.getClass().getName()));
            mCurrentActivity = activity;
            mCurrentActivityName = activity.getClass().getName();
            // The first resume after launch proves an activity came up, so the pending init check
            // is cancelled.
            if (mShouldCheckInitTask) {
                BackgroundExecutor.cancelAll(CHECK_APP_INIT_STATUS_TASK_ID, false);
                mShouldCheckInitTask = false;
            }

            MonitorHandler.getInst().checkStart();

            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the task runs, not the activity parameter. An
                    // intervening pause leaves null, and nothing is written.
                    Activity current = mCurrentActivity;
                    if (current != null && !PASSIVE_ACTIVITY_SET.contains(current.getClass())) {
                        PrefEssentialUtil.setKey("is_passive_active", false);
                    }
                }
            }, BackgroundExecutor.ThreadType.IO);

            // Cancels any background check queued by a pause less than MAX_TRANSITION_TIME ago, so
            // an activity switch never calls onAppEnterBackground.
            BackgroundExecutor.cancelAll(CHECK_APP_STATUS_TASK_ID, false);

            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    setActivityForeground(true);
                    // The foreground transition happens only when app_status is false, for example
                    // on the first resume after the launch reset or after a background check has
                    // fired.
                    if (isAppForeground()) {
                        return;
                    }

                    onAppEnterForeground();
                }

            }, null, BACKGROUND_TASK_SERIAL, BackgroundExecutor.ThreadType.IO);
            TLog.e("chao", "is app oncreate : " + mIsOnCreate);
            // A splash is considered only in the main or game process, and only when no
            // non-startup activity was just created, the switch_splash control allows it and an
            // activity name is known.
            boolean shouldShow = (ProcessManager.getInst().isMainProcess() || ProcessManager.getInst().isGameProcess())
                    && !mIsOnCreate
                    && Controller.canShow("switch_splash")
                    && !TextUtils.isEmpty(mCurrentActivityName);
            // Cleared on every resume, so a creation affects only the resume that follows it.
            mIsOnCreate = false;
            if (shouldShow) {
                long lastBackTime = PrefUtil.getKeyLong("last_back_time", 0);
                // last_back_time exists only after onAppEnterBackground ran since the previous
                // resume. For example, with an interval of 30 s and a resume 45 s after going
                // back, 45000 >= 30000, so the splash is shown unless the resumed activity is
                // StartupCommercialActivity itself.
                if (lastBackTime > 0) {
                    StatRecorder.recordEvent("key_path_splash", "lastBackTime");
                    if (System.currentTimeMillis() - lastBackTime >= Controller.getSplashIntervalTime() * 1000
                            && !mCurrentActivityName.equals(StartupCommercialActivity.class.getName())) {
                        StatRecorder.recordEvent("key_path_splash", "show_splash");
                        StartupCommercialManager.decideShowCommercialAdAndCacheInfo(getAppContext(), AdsConstant.TYPE_SPLASH_ADS);
                    }
                }
            }
            // Deleted on every resume, so an old back time never triggers a later splash.
            PrefUtil.deleteKey("last_back_time");

        }

        private void onAppEnterForeground() {
            logKeyPoint(String.format(" -------------- onAppEnterForeground"));
            setAppForeground(true);
            // While startup is unfinished, cancels a pending startupEnterBackground record; the
            // serial id has the same value as the task id.
            if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                BackgroundExecutor.cancelAll(ENTER_BG_TIME_SERIAL_ID, false);   // cancel check
            }
            // Set only when no start time is stored, so the foreground duration counts from the
            // first entry until onAppEnterBackground resets it.
            if (PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0L) <= 0) {
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp", System.currentTimeMillis());
            }

            notifyAppStateForAndes(true);
            ProcessManager.getInst().onAppForeground();
            PerformanceMonitor.onAppForeground();

            CrashReportManager.getInst().onAppForeground();
        }

        /**
         * Marks the app background. During unfinished startup it schedules a record of the leave
         * time after 5000 ms. It stores last_back_time for the splash check, reports how long the
         * app stayed foreground and notifies the monitors.
         */
        private void onAppEnterBackground() {
            logKeyPoint(String.format(" ------ onAppEnterBackground"));
            setAppForeground(false);
            if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                mEnterBackgroudTime = System.currentTimeMillis();
                BackgroundExecutor.execute(mStartupEnterBackgroundRunnable,
                        ENTER_BG_TIME_TASK_ID,
                        ENTER_BG_TIME_DELAY_CHECK_MILLS,
                        ENTER_BG_TIME_SERIAL_ID,
                        BackgroundExecutor.ThreadType.IO);
            }
            if (ProcessManager.getInst().isMainProcess() || ProcessManager.getInst().isGameProcess()) {
                if (!isAppForeground()) {
                    PrefUtil.setKey("last_back_time", System.currentTimeMillis());
                }
            }
            // Duration in whole seconds. For example, a start at 100000 ms and a now of 160500 ms
            // report 60. A missing is_passive_active reads as true, so a session with no
            // qualifying resume counts as passive.
            long foregroundTimestamp = PrefEssentialUtil.getKeyLong("app_enter_foreground_timestamp", 0L);
            if (foregroundTimestamp > 0) {
                long foregroundTime = (System.currentTimeMillis() - foregroundTimestamp) / 1000;
                boolean passive = PrefEssentialUtil.getKeyBoolean("is_passive_active", true);
                // Resetting to 0 lets the next onAppEnterForeground store a fresh start time.
                PrefEssentialUtil.setKey("app_enter_foreground_timestamp", 0L);
                logKeyPoint(String.format("foregroundTime=[%d] passive=[%b]", foregroundTime, passive));
                Map<String, Object> values = new HashMap<>();
                values.put("second", foregroundTime);
                values.put("passive", passive);
                StatRecorder.record("app_keep_forground_active", values);
            }

            // Records usage sequence "099" and then asks StatRecorder for an immediate send.
            StatRecorder.record("path_usage_sequence", "usage_id", "099");
            StatRecorder.realTimeSend();
            notifyAppStateForAndes(false);
            ProcessManager.getInst().onAppBackground();
            PerformanceMonitor.onAppBackground();
            // Removed so the next session starts as passive until a resume clears it again.
            PrefEssentialUtil.deleteKey("is_passive_active");

            CrashReportManager.getInst().onAppBackground();
        }

        private void notifyAppStateForAndes(boolean isForeground) {
        }

        private class CheckAppInitStatusRunnable implements Runnable {

            @Override
            public void run() {
                // No activity became foreground within the grace window after launch, so the
                // process reports itself as background.
                if (!isActivityForeground()) {
                    ProcessManager.getInst().onAppBackground();
                    PerformanceMonitor.onAppBackground();
                }
            }
        }

        private class CheckAppBackgroundRunnable implements Runnable {

            @Override
            public void run() {
                // Reads activity_status again when the task runs, so a resume that set it true
                // before cancellation keeps the app foreground.
                if (isActivityForeground()) {
                    return;
                }
                onAppEnterBackground();
            }

        }

        private class StartupEnterBackgroundRunnable implements Runnable {

            @Override
            public void run() {
                // Checks startup state again when the task runs, since startup may have finished
                // during the 5000 ms wait.
                if (!ProcessManager.getInst().isForegroundStartupFinished()) {
                    PerformanceMonitor.recordTimestamp("startupEnterBackground", mEnterBackgroudTime);
                }
            }

        }

    }

    /**
     * Returns null in a process until onCreate has started.
     */
    public static Context getAppContext() {
        return sAppCtx;
    }

    private static void logKeyPoint(String message) {
        // The process short name is wrapped in brackets and right-aligned to 15 characters. For
        // "main", "[main]" gets nine leading spaces before " ### " and the message.
        CustomLogUtil.keyLog(TAG, String.format("%15s ### %s",
                String.format("[%s]", ProcessUtil.getCurrentProcessShortName(sAppCtx)), message));
    }
}
