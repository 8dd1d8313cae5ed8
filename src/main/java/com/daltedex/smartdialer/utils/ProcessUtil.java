/*
 * Works out this process's name and cuts it to the part after the colon. The lookup first matches
 * this pid in the running-process list. On API 28 and later it then asks
 * Application.getProcessName. As a last step it uses the package name.
 */
package com.daltedex.smartdialer.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class ProcessUtil {

    /**
     * The part of this process's name after the ':', such as "remote" or "game"; "main" for the
     * app's main process.
     */
    public static String getCurrentProcessShortName(Context context) {
        String name = getCurrentProcessName(context);
        int colon = name.indexOf(':');
        // "pkg:remote" has its colon at index 3 and gives "remote"; a name with no colon gives
        // "main".
        return colon < 0 ? "main" : name.substring(colon + 1);
    }

    private static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager or a null list skips the pid search and goes straight to the
        // fallbacks.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // A package name has no colon, so this fallback always yields the short name "main".
        return context.getPackageName();
    }
}
