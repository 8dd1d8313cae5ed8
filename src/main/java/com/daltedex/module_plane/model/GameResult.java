/*
 * Serializable result of one game: score, counts for each plane tier, collected diamond and coin
 * props, plus task and pass flags.
 */
package com.daltedex.module_plane.model;

import java.io.Serializable;

/**
 * 游戏结果实体类
 */
public class GameResult implements Serializable {
    /**
     * Defaults to true, so a result counts as a task unless it is cleared.
     */
    public boolean isTask = true;

    public long score;
    public long juniorPlane;
    public long middlePlane;
    public long highPlane;
    public long propDiamondCount;          //道具钻石
    public long propCoinCount;             //道具金币

    public boolean isGamePass = false;
}
