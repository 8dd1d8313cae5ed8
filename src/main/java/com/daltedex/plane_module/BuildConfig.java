package com.daltedex.plane_module;

/**
 * Build constants of the game module: a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
