package com.daltedex.module_plane.view.widget.dragpanel.model;

/**
 * A closed surprise box: a tap offers a plane two levels higher.
 */
public class ModelBoxSurprise extends ModelBase {

    /**
     * Behaves exactly as the plane box: moves and swaps freely but never merges.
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
        return TYPE_BOX_SURP;
    }
}
