package com.daltedex.module_plane.listener;

/**
 * Told by DiamondManager about the new diamond balance.
 */
public interface DiamondChangeListener {

    /**
     * Receives the whole new balance, not the amount added or spent.
     */
    void onDiamondChanged(long diamond);
}
