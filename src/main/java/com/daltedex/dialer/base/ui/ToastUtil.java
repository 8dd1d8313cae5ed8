/*
 * Shows toasts, short by default or centred on the screen. Every call goes through show, which
 * reposts itself to the main thread through UiThreadExecutor when called from another thread, and
 * otherwise builds and shows the toast at once.
 */
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;

/**
 * Short messages for the user. A toast asked for off the main thread is shown from the main thread.
 */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message, int duration) {
        show(context, message, duration, false);
    }

    public static void showMessageInCenter(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, true);
    }

    private static void show(final Context context, final String message, final int duration, final boolean center) {
        // Toast.makeText throws on a thread without a Looper, so other threads hand the call over;
        // the reposted call runs on the main looper and passes this check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    show(context, message, duration, center);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(context, message, duration);
        if (center) {
            // Gravity.CENTER with offsets 0 and 0 puts the toast in the middle of the screen
            // instead of its default place.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
