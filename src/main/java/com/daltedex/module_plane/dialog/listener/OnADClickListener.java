package com.daltedex.module_plane.dialog.listener;

/**
 * Told how the rewarded ad that a dialog started went.
 */
public interface OnADClickListener {
    /**
     * Reports an ad video that ran all the way to its end.
     */
    void onAdComplete();

    void onAdFail();

    void onAdClose();
}
