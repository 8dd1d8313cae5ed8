package com.daltedex.smartdialer;

import android.content.Context;

/**
 * The app's options for installing the ad platforms (Platforms.install). The app sets none of
 * its own: the platforms run with their defaults.
 */
public class AdsPlatformOptions {

    /**
     * The context is unused, and the object keeps no state.
     */
    public AdsPlatformOptions(Context context) {
    }
}
