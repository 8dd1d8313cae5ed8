package com.daltedex.module_plane.view.widget.intro;

import android.view.View;

import com.daltedex.plane_module.R;

/**
 * The last step of the forced intro: the whole screen dimmed with a good-game wish; a tap
 * anywhere ends the intro.
 */
public class FinishIntroElement extends WelcomeIntroElement {

    public FinishIntroElement(View view, String taskName) {
        // Only the text differs; taps reach the listener set through setOnClickListener.
        super(view, taskName, R.string.intro_finish_text);
    }
}
