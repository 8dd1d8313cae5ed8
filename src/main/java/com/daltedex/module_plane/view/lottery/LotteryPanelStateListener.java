package com.daltedex.module_plane.view.lottery;

import android.view.View;

/**
 * Hears the lottery wheel: its start button was pressed, and the wheel came to rest.
 */
public interface LotteryPanelStateListener {
    /**
     * Called only while the wheel is not spinning; view is the start button.
     */
    void onPanelStateStart(View view);

    /**
     * Called once the wheel rests on the slot given to tryToStop.
     */
    void onPanelStateStop();
}
