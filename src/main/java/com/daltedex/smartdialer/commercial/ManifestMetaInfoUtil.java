package com.daltedex.smartdialer.commercial;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Values the build puts in the manifest as application meta-data.
 */
public class ManifestMetaInfoUtil {

    /**
     * The first ad slot id of this app: every slot id is this prefix plus an offset. 0 when the
     * meta-data cannot be read.
     */
    public static int getTuPrefix(Context context) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt also returns 0 when the value is stored as a non-int, for example as a
        // string.
        return metaData == null ? 0 : metaData.getInt("tu_prefix", 0);
    }

    /**
     * The version part of the crash-report version name, "" when the meta-data cannot be read.
     */
    public static String getBuglyVersion(Context context) {
        Bundle metaData = getMetaData(context);
        // Read with get rather than getString, because a numeric-looking manifest value is stored
        // as a number. A float 1.2 becomes "1.2".
        Object version = metaData == null ? null : metaData.get("bugly_version");
        return version == null ? "" : String.valueOf(version);
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
