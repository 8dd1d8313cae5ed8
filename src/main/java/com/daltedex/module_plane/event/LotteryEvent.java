package com.daltedex.module_plane.event;

/**
 * Posted on the RxBus when the lottery totals changed (a prize was claimed).
 */
public class LotteryEvent {
}
