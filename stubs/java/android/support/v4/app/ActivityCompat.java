// Stand-in for android.support.v4.app.ActivityCompat (Android Support Library).
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    /**
     * The result comes back in the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No platform-version check here, unlike the library; this needs Android 6.0 or later.
        activity.requestPermissions(permissions, requestCode);
    }
}
