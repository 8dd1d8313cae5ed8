package com.daltedex.smartdialer.multiprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.ProcessUtil;

import java.util.List;

/**
 * Which of the app's processes this is, and the state of the foreground startup: it starts when
 * the main tab is created and has finished STARTUP_DURATION later. destroy() clears that state
 * when the main tab goes; the manager itself stays, since later activities still ask it.
 */
public class ProcessManager {

    private static final String TAG = "ProcessManager";
    /**
     * 10 seconds.
     */
    private static final long STARTUP_DURATION = 10 * 1000L;
    private static ProcessManager sInst;

    private final Context mContext;
    private final String mProcessShortName;
    /**
     * elapsedRealtime when the foreground startup started, 0 while it has not.
     */
    private volatile long mStartupStartedTime;

    private ProcessManager(Context context) {
        mContext = context.getApplicationContext();
        mProcessShortName = ProcessUtil.getCurrentProcessShortName(mContext);
    }

    public static synchronized void initialize(Context context) {
        if (sInst == null) {
            // Later calls keep the first instance; their context is ignored.
            sInst = new ProcessManager(context);
        }
    }

    public static synchronized ProcessManager getInst() {
        // Null until initialize has run in this process.
        return sInst;
    }

    public static synchronized void destroy() {
        if (sInst != null) {
            // Only the startup clock goes back to "not started", so isForegroundStartupFinished is
            // false until onForegroundStartupStarted runs again.
            sInst.mStartupStartedTime = 0;
        }
    }

    public boolean isMainProcess() {
        // ProcessUtil gives "main" for a process name with no ':'.
        return "main".equals(mProcessShortName);
    }

    public boolean isCtRemoteProcess() {
        return "remote".equals(mProcessShortName);
    }

    public boolean isGameProcess() {
        return "game".equals(mProcessShortName);
    }

    /**
     * The pid of the app's ":remote" process, 0 when it is not running.
     */
    public int getRemotePid() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or list is read as "not running".
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            // The remote process's name is the package name plus ":remote".
            String remoteName = mContext.getPackageName() + ":remote";
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (remoteName.equals(process.processName)) {
                    return process.pid;
                }
            }
        }
        return 0;
    }

    public boolean isForegroundStartupFinished() {
        // Read once so the zero check and the subtraction see the same value.
        long started = mStartupStartedTime;
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. Example:
        // started at 5000 ms, finished from 15000 ms.
        return started > 0 && SystemClock.elapsedRealtime() - started >= STARTUP_DURATION;
    }

    public void onForegroundStartupStarted() {
        // A second call starts the 10 s window again.
        mStartupStartedTime = SystemClock.elapsedRealtime();
    }

    public void onAppForeground() {
        TLog.i(TAG, "onAppForeground process=[%s]", mProcessShortName);
    }

    public void onAppBackground() {
        TLog.i(TAG, "onAppBackground process=[%s]", mProcessShortName);
    }
}
