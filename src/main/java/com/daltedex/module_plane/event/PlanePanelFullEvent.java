package com.daltedex.module_plane.event;

/**
 * Posted on the RxBus when the box countdown finds every stand taken.
 */
public class PlanePanelFullEvent {
}
