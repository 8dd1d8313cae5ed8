/*
 * One shared instance maps each slot number to the ads added for it, in the order they were added.
 * Both methods lock on that instance, so calls from different threads do not interleave.
 */
package com.daltedex.dialer.commercial.adbase;

import android.util.SparseArray;

import com.daltedex.ads.platform.AD;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ads each slot has exposed, for Metis, until the slot's presenter goes away.
 */
public class MetisAdCacheManager {
    private static final MetisAdCacheManager sInstance = new MetisAdCacheManager();

    private final SparseArray<List<AD>> mCache = new SparseArray<>();

    public static MetisAdCacheManager getInstance() {
        return sInstance;
    }

    public synchronized void addToCache(int tu, AD ad) {
        List<AD> ads = mCache.get(tu);
        // The first ad of a slot creates its list, and repeated ads are kept as separate entries.
        if (ads == null) {
            ads = new ArrayList<>();
            mCache.put(tu, ads);
        }
        ads.add(ad);
    }

    public synchronized void onDestroy(int tu) {
        mCache.remove(tu);
    }
}
