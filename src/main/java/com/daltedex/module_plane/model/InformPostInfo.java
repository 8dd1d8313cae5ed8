package com.daltedex.module_plane.model;

/**
 * Result of posting the winner's personal information (LotteryService.postInform); the reply's
 * result carries nothing the app reads.
 */
public class InformPostInfo {
}
