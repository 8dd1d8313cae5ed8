package com.daltedex.module_plane.listener;

/**
 * Kept by DialogManager (addLotteryTipListener); nothing calls it yet.
 */
public interface OnUnlockPlaneAdCloseListener {
}
