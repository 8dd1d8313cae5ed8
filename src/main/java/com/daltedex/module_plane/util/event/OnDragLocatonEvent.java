package com.daltedex.module_plane.util.event;

/**
 * Posted on the RxBus while a plane is dragged: state 1 = inside the stand grid, 2 = outside.
 */
public class OnDragLocatonEvent {
    private int state;

    /**
     * The state is not checked, so values other than 1 and 2 pass through unchanged.
     */
    public OnDragLocatonEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
