package com.daltedex.module_plane.view.lottery;

import android.animation.TimeInterpolator;

/**
 * A breathing curve: out and back once per cycle (0 → 1 → 0), so a repeating animation never
 * jumps when it starts over.
 */
public class BraetheInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // sin(πt) is 0 at both ends and 1 at t = 0.5; t = 0.25 gives about 0.71.
        return (float) Math.sin(input * Math.PI);
    }
}
