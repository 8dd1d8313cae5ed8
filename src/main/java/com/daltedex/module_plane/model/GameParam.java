package com.daltedex.module_plane.model;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.manager.PlaneManager;

/**
 * Mutable settings for one game run: bullet setup, attack, speed, level, relive and action state,
 * and a count of speed-boost watches.
 */
public class GameParam {

    public int bulletLevel;
    public int bulletCount;
    public int bulletType;
    public int bulletColumn;
    public float attack;
    public float speed;
    public boolean buySpeed = false;
    public int level;
    public int reliveCount;
    public boolean reliveSet;
    public int action;
    public int speedWatchedTimes;

    /**
     * Adds one to speedWatchedTimes each call, with no upper limit.
     */
    public void addWatchedTimes() {
        speedWatchedTimes += 1;
    }

    @Override
    public String toString() {
        // Builds a numbered string joined by hyphens, such as "1:3-2:1-3:10.0-4:2.5-...", mixing
        // these fields with stored prefs and values read from PlaneManager's BeatPlaneInfo.
        String data = "1:" + bulletLevel;
        data += "-2:" + bulletType;
        data += "-3:" + attack;
        data += "-4:" + speed;
        data += "-5:" + level;
        data += "-6:" + reliveCount;
        data += "-7:" + action;
        // Sound prefs are written as 1 or 0 and default to 1 when they are unset.
        data += "-8:" + (PrefUtil.getKeyBoolean("play_bgm", true) ? 1 : 0);
        data += "-9:" + (PrefUtil.getKeyBoolean("play_short", true) ? 1 : 0);
        data += "-10:" + PlaneManager.getInst().getBeatPlaneInfo().bulletSpeed;
        // The current max and min pass values come from prefs, each defaulting to 1.
        data += "-11:" + PrefUtil.getKeyInt("cur_game_max_pass", 1);
        data += "-12:" + PrefUtil.getKeyInt("cur_game_min_pass", 1);
        data += "-13:" + PlaneManager.getInst().getBeatPlaneInfo().propGold;
        data += "-14:" + PlaneManager.getInst().getBeatPlaneInfo().propUpgrade;
        data += "-15:" + PlaneManager.getInst().getBeatPlaneInfo().propBlood;
        return data;
    }

    /**
     * Values for the action field.
     */
    public static class GameAction {
        public static final int CONTINUE = 1;
        public static final int QUIT     = 2;
        public static final int PAUSE    = 3;
        public static final int RESTART  = 4;
        public static final int COUNTDOWN = 5;
    }
}
