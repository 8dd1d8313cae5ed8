/*
 * Reads the app's own package entry with its requested permissions and logs each one the process
 * does not hold; it only logs and asks for nothing. If the package cannot be found, the
 * exception's stack trace is logged instead.
 */
package com.daltedex.smartdialer.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Logs, at startup, which of the permissions the app asks for are not granted.
 */
public class PermissionWrapper {

    private static final String TAG = "PermissionWrapper";

    public static void init() {
        Context context = BaseUtil.getAppContext();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A package that requests no permissions gives a null array, so there is nothing to
            // loop over.
            if (info.requestedPermissions == null) {
                return;
            }
            for (String permission : info.requestedPermissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    TLog.i(TAG, "not granted: %s", permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            TLog.printStackTrace(e);
        }
    }
}
