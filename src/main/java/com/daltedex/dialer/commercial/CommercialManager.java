package com.daltedex.dialer.commercial;

/**
 * Holds the host's adapter of the commercial module, loaded once at app start.
 */
public class CommercialManager {
    /**
     * Null until load runs, so getWrapper returns null before that.
     */
    private static AbsCommercialWrapper sWrapper;

    public static void load(AbsCommercialWrapper wrapper) {
        sWrapper = wrapper;
    }

    public static AbsCommercialWrapper getWrapper() {
        return sWrapper;
    }
}
