package com.daltedex.module_plane.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's manifest meta-data.
 */
public class ManifestMetaInfoUtil {

    private static final String KEY_TU_PREFIX = "tu_prefix";

    /**
     * The ad slot prefix (int meta-data "tu_prefix"); 0 when it is missing.
     */
    public static int getTuPrefix(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(KEY_TU_PREFIX);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
