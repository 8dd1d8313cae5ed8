package com.daltedex.module_plane.view.widget.stickyintro;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The full-screen layer the idle hints are shown in. It is not clickable, so every touch still
 * reaches the game below it.
 */
public class StickyIntroContainerView extends FrameLayout {

    public StickyIntroContainerView(Context context) {
        super(context);
        // Its children must not be clickable either, or they would take the touches.
        setClickable(false);
    }
}
