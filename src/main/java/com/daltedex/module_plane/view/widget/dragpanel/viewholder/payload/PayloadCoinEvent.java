package com.daltedex.module_plane.view.widget.dragpanel.viewholder.payload;

import com.daltedex.module_plane.model.CoinValue;

/**
 * Partial rebind of a plane cell: the coins the plane just produced.
 */
public class PayloadCoinEvent {

    /**
     * Fixed at construction; each production of coins is its own payload.
     */
    private final CoinValue mCoinValue;

    public PayloadCoinEvent(CoinValue coinValue) {
        mCoinValue = coinValue;
    }

    public CoinValue getCoinValue() {
        return mCoinValue;
    }
}
