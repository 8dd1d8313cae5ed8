package com.daltedex.permission;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.activity.BaseActivity;

/**
 * Shows, one after the other, the steps that turn a permission on; the close button leaves.
 */
public class AnimStepsPermissionActivity extends BaseActivity {

    private static final long STEP_DELAY = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anim_steps_permission);
        findViewById(R.id.anim_steps_close).setOnClickListener(new AnimStepsPermissionActivity$1(this));
        ViewGroup steps = findViewById(R.id.anim_steps);
        for (int i = 0; i < steps.getChildCount(); i++) {
            View step = steps.getChildAt(i);
            step.setAlpha(0f);
            step.animate().alpha(1f).setStartDelay(i * STEP_DELAY).setDuration(STEP_DELAY / 2);
        }
    }
}
