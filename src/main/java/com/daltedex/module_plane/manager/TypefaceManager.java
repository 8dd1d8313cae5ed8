package com.daltedex.module_plane.manager;

import android.graphics.Typeface;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Lazily loads one bundled bold rounded font from the app assets and caches it in a shared
 * instance. If loading throws, the error is printed, null is returned, and the next call tries
 * again.
 */
public class TypefaceManager {

    /**
     * Declared volatile so that a thread skipping the lock sees a fully built instance.
     */
    private static volatile TypefaceManager INSTANCE;

    private Typeface mHanRoundedCN;

    private TypefaceManager() {

    }

    public static TypefaceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (TypefaceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TypefaceManager();
                }
            }
        }
        return INSTANCE;
    }

    public Typeface getTypeface() {
        if (mHanRoundedCN == null) {
            try {
                // The field is set only when createFromAsset succeeds, so a failed load leaves it
                // null for the next attempt.
                mHanRoundedCN = Typeface.createFromAsset(BaseUtil.getAppContext().getAssets(), "fonts/ResourceHanRoundedCN-Bold.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mHanRoundedCN;
    }
}
