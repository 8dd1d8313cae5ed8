package com.daltedex.module_plane.event;

/**
 * Posted on the RxBus when a golden egg props prize is to be used; type is the prize type.
 */
public class GoldEggPropsEvent {
    /**
     * The prize type as a string; it is the event's only data.
     */
    public String type;

    public GoldEggPropsEvent(String type) {
        this.type = type;
    }
}
