/*
 * Plain holder for the beat-plane game's tuning values: enemy and plane info strings, prop
 * interval, level caps, bullet speed and drop rates.
 */
package com.daltedex.module_plane.model;

public class BeatPlaneInfo {

    //敌机等级
    public String enemyInfo;
    //飞机等级
    public String planeInfo;
    //道具出现间隔
    public int propsAppearIntervals;
    //最大关卡
    public int maxLevelPass;
    //最大小关
    public int maxGroupPass;
    //敌机子弹速度
    public int bulletSpeed;
    public int propUpgrade;
    //金币掉落率
    public int propGold;
    //血包掉落率
    public int propBlood;
    public int enemyGrowDuration;

}
