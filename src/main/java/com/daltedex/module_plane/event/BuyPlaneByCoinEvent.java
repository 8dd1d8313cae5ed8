package com.daltedex.module_plane.event;

/**
 * Posted on the RxBus when a plane was bought with coins.
 */
public class BuyPlaneByCoinEvent {
}
