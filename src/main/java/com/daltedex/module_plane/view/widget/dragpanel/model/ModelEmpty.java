/*
 * Placeholder cell model that reports TYPE_EMPTY and returns false for swap, drag and merge alike.
 */
package com.daltedex.module_plane.view.widget.dragpanel.model;

/**
 * 空盒子
 */
public class ModelEmpty extends ModelBase {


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
        return TYPE_EMPTY;
    }
}
