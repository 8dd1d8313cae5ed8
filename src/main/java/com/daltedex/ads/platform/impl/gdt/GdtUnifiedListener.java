package com.daltedex.ads.platform.impl.gdt;

/**
 * Hears the click and exposure of a GDT unified ad shown by the app.
 */
public interface GdtUnifiedListener {
    /**
     * The methods take no ad, so one listener cannot tell two ads apart.
     */
    void onAdClicked();

    void onAdExposed();
}
