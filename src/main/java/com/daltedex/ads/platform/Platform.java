package com.daltedex.ads.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad network. It asks its SDK for the ads of a placement and hands them over as AD objects whose
 * raw is the SDK's ad. The style says which kind of ad the placement serves (reward, express, ...).
 */
public abstract class Platform {

    /**
     * Hears the answer of one fetch, once, on the main thread; an empty list means no ad.
     */
    public interface FetchListener {
        void onFetched(List<AD> ads);
    }

    /**
     * Bound to the main looper, so deliveries and timers posted through it run on the main thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract int getId();

    /**
     * Fetches the ads of a placement. Conditions are "key=value" pairs joined by '&' (for example
     * the size of an express ad); listener hears the SDK's events of the delivered ads.
     */
    public abstract void fetch(Context context, String placementId, String style, String requestId,
                               String conditions, ADListener listener, FetchListener fetchListener);

    /**
     * Shows a splash ad of the placement in the container. Platforms without splash ads report an
     * error at once.
     */
    public void splash(Context context, ViewGroup container, String requestId, String placementId, ADListener listener) {
        // Called synchronously, so the listener hears the error before splash returns.
        listener.onADError("platform " + getId() + " has no splash ad");
    }

    /**
     * The platform id comes from getId, so each ad carries the id of the platform that built it.
     */
    protected AD newAD(Object raw, String placementId, String requestId, int type, boolean express) {
        // The SDKs here deliver no texts or images with their ads.
        return new AD(getId(), raw, placementId, requestId, type, express, "", "", null, null);
    }

    /**
     * Answers with the ad (none when null) on a later turn of the main loop, as the SDKs' loads do.
     */
    protected void deliver(final FetchListener fetchListener, AD ad) {
        // The list is built before posting, so the listener always gets a non-null list, which is
        // empty when ad is null.
        final List<AD> ads = new ArrayList<>();
        if (ad != null) {
            ads.add(ad);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                fetchListener.onFetched(ads);
            }
        });
    }

    /**
     * The int value of key in conditions, or defaultValue when it is missing.
     */
    protected static int condition(String conditions, String key, int defaultValue) {
        if (conditions == null) {
            return defaultValue;
        }
        // Example: "express_width=640&express_height=100" with key "express_height" gives 100; a
        // missing key gives defaultValue.
        for (String pair : conditions.split("&")) {
            // A limit of 2 keeps any further '=' in the value. A pair with no '=' has one part and
            // is skipped.
            String[] parts = pair.split("=", 2);
            // The first pair with the key decides. A later duplicate is never read, even when the
            // first value fails to parse.
            if (parts.length == 2 && parts[0].equals(key)) {
                try {
                    return Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }
}
