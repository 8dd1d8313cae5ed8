package com.daltedex.module_plane.view.widget.dragpanel.model;

/**
 * A red packet: a tap takes it off the stand and opens it.
 */
public class ModelDiamondGift extends ModelBase {

    /**
     * A red packet stays on its stand: it never swaps, drags or merges.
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
        return TYPE_DIAMOND_GIFT;
    }
}
