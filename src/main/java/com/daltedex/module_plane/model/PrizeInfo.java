/*
 * Serializable draw result as parsed by Gson; only the is_ok JSON key is renamed, so the other
 * fields map by their own names.
 */
package com.daltedex.module_plane.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 抽奖信息实体类
 */
public class PrizeInfo implements Serializable {
    public int prize;
    //当前奖品累计个数
    public float prize_count;
    //当前奖品累计次数
    public int win_count;

    public int is_sup;


    public int win_count_iphone11; //手机iphone 当前累计次数
    public int win_chance_iphone11; //中奖几率
    public WinTime win_time;
    public boolean con;
    public boolean hi_lucky;
    @SerializedName("is_ok")
    public boolean isOk;
    public String msg;

    /**
     * Inner type holding two counts that sit under win_time.
     */
    public class WinTime implements Serializable {
        public int prize;
        public int iphone11;
    }

    /**
     * The string leaves out is_sup, win_time, isOk and msg.
     */
    @Override
    public String toString() {
        return "PrizeInfo{" +
                "prize=" + prize +
                ", prize_count=" + prize_count +
                ", win_count=" + win_count +
                ", con=" + con +
                ", win_count_iphone11=" + win_count_iphone11 +
                ", win_chance_iphone11=" + win_chance_iphone11 +
                ", hi_lucky=" + hi_lucky +
                '}';
    }
}
