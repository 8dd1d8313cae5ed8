/*
 * Holds the level rules for planes: diamonds paid per level-up, whether a count hits the
 * next-level threshold, a count that grows with level up to 16, and the experience needed per
 * level. checkIfUpgrade and getMaxExpience use the same thresholds, so a change to one must be
 * mirrored in the other.
 */
package com.daltedex.module_plane.util;

public class LevelUtil {
    public static int getLevelupDiamond(int level) {
        if (level < 10) {
            // Below 10, odd levels pay 2 and even levels pay 0; for example, level 3 gives 2 and
            // level 4 gives 0. From 10 on, every level pays 3.
            return level % 2 == 0 ? 0 : 2;
        } else {
            return 3;
        }
    }

    public static boolean checkIfUpgrade(int originLevel, int currnetCount) {
        if (originLevel == 1) {
            // This is an equality test, not at-least: level 3 upgrades at exactly 9 but not at 10.
            return currnetCount == 3;
        } else if (originLevel == 2) {
            return currnetCount == 4;
        } else if (originLevel == 3) {
            return currnetCount == 9;
        } else if (originLevel == 4) {
            return currnetCount == 14;
        } else if (originLevel == 5) {
            return currnetCount == 19;
        } else if (originLevel == 6) {
            return currnetCount == 24;
        } else if (originLevel == 7) {
            return currnetCount == 29;
        } else if (originLevel == 8) {
            return currnetCount == 34;
        } else if (originLevel == 9) {
            return currnetCount == 39;
        } else if (originLevel >= 10) {
            // Level 10 needs (10-1)*5+1 = 46, and level 12 needs 56. Levels of 0 or below return
            // false.
            return currnetCount == (originLevel - 1) * 5 + 1;
        } else {
            return false;
        }
    }

    public static int getCurrentStandCount(int currentLevel) {
        if (currentLevel < 13) {
            // Level 5 gives 8 and level 12 gives 15; from 13 on the value stays 16.
            return currentLevel + 3;
        }
        return 16;
    }

    /**
     * 计算飞机升级所需要
     */
    public static int getMaxExpience(int currentLevel) {
        int need = 0;
        if (currentLevel == 1) {
            need = 3;
        } else if (currentLevel == 2) {
            need = 4;
        } else if (currentLevel == 3) {
            need = 9;
        } else if (currentLevel == 4) {
            need = 14;
        } else if (currentLevel == 5) {
            need = 19;
        } else if (currentLevel == 6) {
            need = 24;
        } else if (currentLevel == 7) {
            need = 29;
        } else if (currentLevel == 8) {
            need = 34;
        } else if (currentLevel == 9) {
            need = 39;
        } else if (currentLevel >= 10) {
            // Levels of 0 or below leave need at 0.
            need = (currentLevel - 1) * 5 + 1;
        }
        return need;
    }
}
