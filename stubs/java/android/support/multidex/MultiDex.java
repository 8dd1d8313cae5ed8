// Stand-in for android.support.multidex.MultiDex (Android Support Library, multidex).
package android.support.multidex;

import android.content.Context;

/**
 * All classes are on one class path here, so there are no secondary dex files to install.
 */
public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Does nothing here; the library loads secondary dex files on old platforms.
     */
    public static void install(Context context) {
    }
}
