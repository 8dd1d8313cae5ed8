/*
 * Checks an achievement condition by splitting it at ">=", looking up the named counter and
 * comparing it with the parsed number. Counters come from DataStatManager, except the video count,
 * which is read from prefs. A name that starts with plane_level_ carries a level number after the
 * prefix.
 */
package com.daltedex.module_plane.achievement;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.stat.DataStatManager;

/**
 * Evaluates achievement conditions of the form "<counter>>=<number>".
 */
public class AchievementUtil {

    private static final String PLANE_LEVEL_PREFIX = "plane_level_";

    /**
     * @return true when the counter has reached the number; false for an empty, malformed or
     * unknown condition
     */
    public static boolean condCheck(String cond) {
        if (TextUtils.isEmpty(cond)) {
            return false;
        }
        String[] parts = cond.split(">=");
        // Exactly one ">=" is needed: "a>=1>=2" splits into three parts and "a>1" into one, and
        // both give false.
        if (parts.length != 2) {
            return false;
        }
        try {
            // With "merge_plane>=100", 120 merges give true and 99 give false. An unknown name
            // gives null and so false. A decimal or out-of-range number, or a level after
            // plane_level_ that is not a number, throws NumberFormatException, which the catch
            // turns into false.
            Long value = counter(parts[0].trim());
            return value != null && value >= Long.parseLong(parts[1].trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Long counter(String name) {
        DataStatManager stat = DataStatManager.getInstance();
        if (name.startsWith(PLANE_LEVEL_PREFIX)) {
            // For example, "plane_level_30" passes 30 to getSumSpecLevelPlane.
            return stat.getSumSpecLevelPlane(Integer.parseInt(name.substring(PLANE_LEVEL_PREFIX.length())));
        }
        switch (name) {
            case "buy_plane":
                return stat.getBuyPlane();
            case "merge_plane":
                return stat.getMergePlane();
            case "game_finished":
                return stat.getGameFinished();
            case "max_score":
                return stat.getGameMaxScore();
            case "beat_plane":
                return stat.getSumBeatPlane();
            case "max_plane_level":
                return stat.getMaxPlaneLevel();
            case "user_level":
                return stat.getUserLevel();
            case "paper_box_open":
                return stat.getPaperPlaneBoxOpen();
            case "surprise_box_open":
                return stat.getSurpriseBoxOpen();
            case "making_box_click":
                return stat.getPlaneMakingBoxClick();
            case "set_skill":
                return stat.getSetPlaneSkill();
            case "video_watched":
                // counted by RewardAdPresenter after each completed rewarded video
                return (long) PrefUtil.getKeyInt("reward_watched_total_count", 0);
            default:
                return null;
        }
    }
}
