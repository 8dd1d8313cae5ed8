package com.daltedex.module_plane.listener;

import com.daltedex.module_plane.model.CoinValue;

/**
 * Told by CoinManager about the new coin balance, on the main thread.
 */
public interface CoinChangeListener {

    /**
     * Receives the whole new balance, not the amount that changed.
     */
    void onCoinChanged(CoinValue coinValue);
}
