package com.daltedex.ads.platform.impl;

import android.util.SparseArray;

import com.daltedex.ads.platform.Platform;

/**
 * The installed platforms by id.
 */
public class PlatformHolder {
    /**
     * A SparseArray has no locking of its own. Every access goes through the synchronized static
     * methods, which lock on the class.
     */
    private static final SparseArray<Platform> sPlatforms = new SparseArray<>();

    /**
     * A second platform with the same id replaces the first.
     */
    public static synchronized void register(Platform platform) {
        sPlatforms.put(platform.getId(), platform);
    }

    /**
     * The platform with the id, or null when none is installed.
     */
    public static synchronized Platform getPlatform(int id) {
        return sPlatforms.get(id);
    }
}
