package com.daltedex.module_plane.view.widget.dragpanel.model;

/**
 * An earning plane; two of the same level merge into the next level.
 */
public class ModelPlane extends ModelBase {

    /**
     * Final, so a plane model never changes level; another level needs another model instance.
     */
    private final int mPlaneLevel;

    public ModelPlane(int planeLevel) {
        mPlaneLevel = planeLevel;
    }

    public int getPlaneLevel() {
        return mPlaneLevel;
    }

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
        return true;
    }

    @Override
    public int getType() {
        return TYPE_PLANE;
    }
}
