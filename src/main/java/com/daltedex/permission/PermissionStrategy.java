/*
 * Checks a list of runtime permissions against the application context and reports true only when
 * every one of them is granted.
 */
package com.daltedex.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Tells whether the permissions a permission screen asks for are on.
 */
class PermissionStrategy {

    private final Context mContext;

    PermissionStrategy(Context context) {
        mContext = context.getApplicationContext();
    }

    boolean allPermissionEnable(List<String> permissions) {
        for (String permission : permissions) {
            if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission not granted, and an empty list gives true.
                return false;
            }
        }
        return true;
    }
}
