package com.daltedex.module_plane.event;

/**
 * Posted on the RxBus when the golden egg prize dialog closes.
 */
public class EggPrizeDialogCloseEvent {
}
