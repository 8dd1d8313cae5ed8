/*
 * Keeps the shared game state in static fields and turns it into messages for the Unity side.
 * sGameParam holds the loadout of the current run: it is built from the plane at the airport's
 * current level and then adjusted by the update methods. updateGameAction sends its toString form
 * to Unity through U3dPlayerActivity.sendUnityMessage, and sGameResult is filled by the activity
 * when a game ends. Most updaters create sGameParam on first use, and bullet count, column, attack
 * and speed boosts are doubled on days when needDouble holds.
 */
package com.daltedex.module_plane.util;

import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.model.GameParam;
import com.daltedex.module_plane.model.GameResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UnityUtil {

    /**
     * Item ids that checkItemBought tells apart.
     */
    public static final int ITEM_REBORN = 5;
    public static final int ITEM_SPEED = 4;
    public static final int ITEM_ATTACK = 3;
    public static final int ITEM_COUNT = 2;
    public static final int ITEM_COLUMN = 1;

    public static GameParam sGameParam;
    public static GameResult sGameResult;

    public static void updateGameAction(int action) {
        if (sGameParam == null) {
            sGameParam = getNewGameParam();
        }
        // A restart throws away all boosts by rebuilding the parameters from the plane's base
        // values before the action is applied.
        if (action == GameParam.GameAction.RESTART) { /// 重新开始游戏
            PrefUtil.setKey("key_game_relive", true);
            sGameParam = getNewGameParam();
            sGameParam.action = action;
        } else {
            sGameParam.action = action;
        }
        // Every action change, restarts included, is pushed to Unity with the full parameter set.
        U3dPlayerActivity.sendUnityMessage("DataInfo", "AndroidToU3dCallBack", sGameParam.toString());
    }

    public static void updateBucketType(int type) {
        if (sGameParam == null) {
            sGameParam = getNewGameParam();
        }
        sGameParam.bulletType = type;
    }

    public static void updateBucketLevel(int level) {
        if (sGameParam == null) {
            sGameParam = getNewGameParam();
        }
        sGameParam.bulletLevel = level;
    }

    public static void updateBucketCount(int count) {
        // Example: with needDouble true, a count of 3 is stored as 6; the value replaces the
        // previous count rather than adding to it.
        boolean needDouble = needDouble();
        if (sGameParam == null) {
            sGameParam = getNewGameParam();
        }
        if (needDouble) {
            count = count * 2;
        }
        sGameParam.bulletCount = count;
    }

    public static void updateBucketColumn(int column) {
        boolean needDouble = needDouble();
        if (sGameParam == null) {
            sGameParam = getNewGameParam();
        }
        if (needDouble) {
            column = 2 * column;
        }
        sGameParam.bulletColumn = column;
    }

    public static void updateAttatckTimes(float times) {
        boolean needDouble = needDouble();
        if (sGameParam == null) {
            sGameParam = getNewGameParam();
        }
        if (needDouble) {
            times = times * 2;
        }
        // Attack builds up across calls as a multiple of the base plane's attack. Example: base 10
        // with times 0.5 adds 5, or 10 when doubled.
        sGameParam.attack += times * PlaneManager.getInst().getPlaneByLevel(sGameParam.level).attack;
    }

    public static void updateSpeedTimes(float times, boolean isAd) {
        boolean needDouble = needDouble();
        if (sGameParam == null) {
            sGameParam = getNewGameParam();
        }
        // 看广告加速最多 3 次
        if (isAd && sGameParam.speedWatchedTimes == 3) {
            return;
        }
        // Only paid boosts set buySpeed, which checkItemBought needs before it reports speed as
        // bought; ad boosts count toward the cap of three instead.
        if (!isAd) {
            sGameParam.buySpeed = true;
        }
        if (needDouble) {
            times = times * 2;
        }
        sGameParam.speed += times * PlaneManager.getInst().getPlaneByLevel(sGameParam.level).speed;
        if (isAd) {
            sGameParam.addWatchedTimes();
        }
    }

    public static boolean checkItemBought(int item) {
        if (sGameParam == null) {
            return false;
        }
        // Bought status compares against the base of the plane in the game, sGameParam.level, to
        // which the boosts were added.
        int level = sGameParam.level;
        switch (item) {
            case ITEM_REBORN:
                return sGameParam.reliveSet;
            case ITEM_SPEED:
                // Speed counts as bought only when it is above base and a non-ad boost has been
                // applied.
                return sGameParam.speed > PlaneManager.getInst().getPlaneByLevel(level).speed && sGameParam.buySpeed;
            case ITEM_ATTACK:
                return sGameParam.attack > PlaneManager.getInst().getPlaneByLevel(level).attack;
            case ITEM_COUNT:
                // getNewGameParam does not set bulletCount or bulletColumn, so both start at
                // whatever GameParam gives them and count as bought only above 1.
                return sGameParam.bulletCount > 1;
            case ITEM_COLUMN:
                return sGameParam.bulletColumn > 1;
        }
        return false;
    }

    public static void updateReliveCount(int count) {
        if (sGameParam == null) {
            sGameParam = getNewGameParam();
        }
        sGameParam.reliveSet = true;
        sGameParam.reliveCount = count;
    }

    public static void createGameParam() {
        sGameParam = getNewGameParam();
    }

    public static void createGameResult() {
        // Created once and then reused by every later game in the process.
        if (sGameResult == null) {
            sGameResult = new GameResult();
        }
    }

    public static void tmpStop() {
        U3dPlayerActivity.sendUnityMessage("MainCamera", "ReturnBtnMessage", "");
    }

    public static void reborn() {
        U3dPlayerActivity.sendUnityMessage("hero", "ReBorn", "");
    }

    private static boolean needDouble() {
        // The pref key holds today's date in local time, so each new day reads a fresh count
        // starting at 0, and doubling applies only once that day's count reaches 20.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        long time = System.currentTimeMillis();
        String formatDate = simpleDateFormat.format(new Date(time));
        return PrefUtil.getKeyInt("reward_watched_count_" + formatDate, 0) >= 20;
    }

    private static GameParam getNewGameParam() {
        int level = AirportManager.getInstance().getCurrentUsedLevel();
        GameParam gameParam = new GameParam();
        // Bullet level and action start at 1, and reliveCount starts at the plane's blood value.
        gameParam.bulletLevel = 1;
        gameParam.bulletType = PlaneManager.getInst().getPlaneByLevel(level).bullet_type;
        gameParam.attack = PlaneManager.getInst().getPlaneByLevel(level).attack;
        gameParam.speed = PlaneManager.getInst().getPlaneByLevel(level).speed;
        gameParam.level = level;
        gameParam.action = 1;
        gameParam.reliveCount = PlaneManager.getInst().getPlaneByLevel(level).blood;
        return gameParam;
    }

    public static void startGame(Context context) {
        createGameParam();
        // Fresh parameters are built before the activity starts, so each run begins from the
        // plane's base values.
        PrefUtil.setKey("key_game_relive", true);
        Intent intent = new Intent(context, U3dPlayerActivity.class);
        context.startActivity(intent);
    }
}
