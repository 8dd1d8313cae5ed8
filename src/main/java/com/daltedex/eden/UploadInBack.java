// Stands in for the Eden statistics upload to its server: the records stay on the device.
package com.daltedex.eden;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * Background upload of the recorded statistics. There is no upload server here, so the records
 * stay on the device: an upload only notes its time and logs how many records there are.
 */
public class UploadInBack {

    private static final String TAG = "UploadInBack";
    private static final String KEY_LAST_UPLOAD_TIME = "eden_last_upload_time";
    /**
     * Without force, an upload runs at most once in this interval.
     */
    private static final long UPLOAD_INTERVAL = 10 * 60 * 1000L;

    private static final UploadInBack sInstance = new UploadInBack();

    public static UploadInBack getInstance() {
        return sInstance;
    }

    /**
     * Needs a token: statistics belong to an activated account.
     */
    public synchronized void checkAndUpload(String token, boolean force) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        long now = System.currentTimeMillis();
        // 10 minutes is 600000 ms. If the clock is set back before the last upload, the difference
        // is negative and the upload is also skipped.
        if (!force && now - PrefEssentialUtil.getKeyLong(KEY_LAST_UPLOAD_TIME, 0L) < UPLOAD_INTERVAL) {
            return;
        }
        int count = StatRecorder.getRecords().size();
        // The time is saved on forced calls too, so the next unforced call waits the full
        // interval.
        PrefEssentialUtil.setKey(KEY_LAST_UPLOAD_TIME, now);
        TLog.i(TAG, "upload records=[%d]", count);
    }
}
