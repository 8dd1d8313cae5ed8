package com.daltedex.module_plane.event;

/**
 * Posted on the RxBus when the game finish screen closes, with the diamonds and coins (display
 * text) that the game gave.
 */
public class GameExitEvent {
    /**
     * Diamonds granted. Coins arrive as display text, not as a number.
     */
    public long diamondCount;
    public String coinCount;

    public GameExitEvent(long diamondCount, String coinCount) {
        this.diamondCount = diamondCount;
        this.coinCount = coinCount;
    }
}
