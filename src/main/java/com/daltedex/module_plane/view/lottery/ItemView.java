package com.daltedex.module_plane.view.lottery;

/**
 * A cell of the lottery wheel that can be highlighted while the wheel passes over it.
 */
public interface ItemView {
    /**
     * The wheel clears the old cell before focusing the next, so at most one cell is highlighted.
     */
    void setFocus(boolean hasFocus);
}
