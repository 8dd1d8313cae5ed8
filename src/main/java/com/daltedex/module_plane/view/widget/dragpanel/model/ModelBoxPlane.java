package com.daltedex.module_plane.view.widget.dragpanel.model;

/**
 * A closed paper-plane box: a tap opens it into its plane.
 */
public class ModelBoxPlane extends ModelBase {

    /**
     * Draggable and swappable like a plane, but never a merge partner, even with another box.
     */
    @Override
    public boolean canSwap() {
        return true;
    }

    @Override
    public boolean canDrag() {
        return true;
    }

    @Override
    public boolean canMerge() {
        return false;
    }

    @Override
    public int getType() {
        return TYPE_BOX_PLANE;
    }
}
