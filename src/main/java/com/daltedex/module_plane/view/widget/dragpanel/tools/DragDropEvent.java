package com.daltedex.module_plane.view.widget.dragpanel.tools;

/**
 * One step of a drag sent by DragDropHelper: an android.view.DragEvent ACTION_ value and the
 * finger's point on the screen.
 */
public class DragDropEvent {

    /**
     * Coordinates are raw screen points, comparable with getLocationOnScreen; a cancelled drag
     * ends at (0, 0).
     */
    private final int mAction;
    private final float mRawX;
    private final float mRawY;

    public DragDropEvent(int action, float rawX, float rawY) {
        mAction = action;
        mRawX = rawX;
        mRawY = rawY;
    }

    public int getAction() {
        return mAction;
    }

    public float getRawX() {
        return mRawX;
    }

    public float getRawY() {
        return mRawY;
    }
}
