package com.daltedex.module_plane.model;

/**
 * Reward of one game: diamonds and coins.
 */
public class GameRewardCell {
    public int diamond;
    /**
     * Stays null until a caller sets it.
     */
    public CoinValue coinValue;
}
