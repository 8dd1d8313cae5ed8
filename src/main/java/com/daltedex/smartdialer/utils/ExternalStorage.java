package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

public class ExternalStorage {

    /**
     * The app's folder for contact files on external storage; null when external storage is not
     * available.
     */
    public static File getTouchPalContactDir() {
        // App-specific folder: no storage permission is needed and it goes with the app.
        return BaseUtil.getAppContext().getExternalFilesDir("contact");
    }
}
