package com.daltedex.module_plane.model;

/**
 * One row of the plane shop: the plane, how it is paid for, its price text and whether it can be
 * bought yet.
 */
public class PlaneInShop {
    public static final int BUY_TYPE_COIN = 0;
    public static final int BUY_TYPE_DIAMOND = 1;
    public static final int BUY_TYPE_AD = 2;

    /**
     * One of the BUY_TYPE_ constants; callers set coin and isUnLocked afterwards.
     */
    public int buyType;
    public Plane plane;
    public String coin;
    public boolean isUnLocked;

    public PlaneInShop(int buyType, Plane plane) {
        this.buyType = buyType;
        this.plane = plane;
    }
}
