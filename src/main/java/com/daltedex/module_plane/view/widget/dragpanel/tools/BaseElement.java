package com.daltedex.module_plane.view.widget.dragpanel.tools;

import android.graphics.Rect;
import android.view.View;

/**
 * A target view and its rectangle. By default the rectangle is the view's place on the screen,
 * since the intro covers are full-screen windows of their own.
 */
public class BaseElement {

    protected View view;
    /**
     * Screen coordinates, so the rectangle lines up with a full-screen cover, not the target's
     * parent.
     */
    protected int[] location = new int[2];
    protected Rect rect = new Rect();

    public BaseElement(View view) {
        this.view = view;
    }

    public void reset() {
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Measures the target again and returns the rectangle itself, so a caller may widen it.
     */
    public Rect getRect() {
        reset();
        return rect;
    }

    /**
     * Whether the point lies in the rectangle as last measured (and widened).
     */
    public boolean contains(float x, float y) {
        // Uses the rectangle from the last reset; fractional coordinates are truncated toward
        // zero.
        return rect.contains((int) x, (int) y);
    }
}
