package com.daltedex.module_plane.view.widget.dragpanel.model;

/**
 * An unlocked stand with nothing on it: a drop there moves the dragged item.
 */
public class ModelTarmac extends ModelBase {

    /**
     * Swappable so a dragged item can land here; not draggable, having nothing to carry.
     */
    @Override
    public boolean canSwap() {
        return true;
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
        return TYPE_TARMAC;
    }
}
