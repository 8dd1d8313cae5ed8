package com.daltedex.module_plane.listener;

/**
 * Rewards chosen in the airdrop dialogs.
 */
public interface OnAirdropBoxListener {

    /**
     * SuperBuffDialogExp passes its time, or twice that time after a completed video.
     */
    void onReceiveSuperBuff(int seconds);

    void onReceivePlaneGift(int planeNum);

    /**
     * SuperBuffDialogExp passes true on every dismiss, rewarded or not.
     */
    void onLotteryWindowClose(boolean whetherChange);
}
