package com.daltedex.module_plane.view.widget.dragpanel.model;

/**
 * The cell after the last stand that unlocks one more stand by a video.
 */
public class ModelPlus extends ModelBase {

    /**
     * All three false: the plus cell is never dragged, swapped with or merged.
     */
    @Override
    public boolean canSwap() {
        return false;
    }

    @Override
    public boolean canDrag() {
        return false;
    }

    @Override
    public boolean canMerge() {
        return false;
    }

    @Override
    public int getType() {
        return TYPE_PLUS;
    }
}
