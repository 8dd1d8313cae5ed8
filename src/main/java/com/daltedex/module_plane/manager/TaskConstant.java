/*
 * Holds the fixed catalogue of task keys and maps each key to its reward type, reward amount,
 * title, description, icon and target through chains of string comparisons. Two sets of keys
 * exist: five daily tasks and twenty-four-letter-group challenge tasks (A to D). Daily lookups
 * first check for an empty name and fall back to a default. Challenge lookups call equals on the
 * argument directly. Every method is static and keeps no state, so callers can use any method in
 * any order.
 */
package com.daltedex.module_plane.manager;

import android.text.TextUtils;

import com.daltedex.module_plane.model.TaskBean;
import com.daltedex.plane_module.R;

import java.util.ArrayList;
import java.util.List;

public class TaskConstant {

    /**
     * Daily task keys. TaskManager joins each one with a date to build the preference keys that
     * hold that day's progress and claimed flag.
     */
    public static final String TASK_VIDEO_VIEWER = "task_video_viewer";
    public static final String TASK_FIGHT_MASTER = "task_fight_master";
    public static final String TASK_SHOPPING_CRAZY = "task_shopping_crazy";
    public static final String TASK_PLANE_MAKER = "task_plane_maker";
    public static final String TASK_AIR_KING = "task_air_king";

    /**
     * Challenge keys. Only the A and B groups appear in getAllChallengeStringList. The C and D
     * groups are resolved only by the per-key lookup methods.
     */
    public static final String TASK_A_1 = "task_a_1";
    public static final String TASK_A_2 = "task_a_2";
    public static final String TASK_A_3 = "task_a_3";
    public static final String TASK_A_4 = "task_a_4";
    public static final String TASK_A_5 = "task_a_5";
    public static final String TASK_A_6 = "task_a_6";

    public static final String TASK_B_1 = "task_b_1";
    public static final String TASK_B_2 = "task_b_2";
    public static final String TASK_B_3 = "task_b_3";
    public static final String TASK_B_4 = "task_b_4";
    public static final String TASK_B_5 = "task_b_5";
    public static final String TASK_B_6 = "task_b_6";

    public static final String TASK_C_1 = "task_c_1";
    public static final String TASK_C_2 = "task_c_2";
    public static final String TASK_C_3 = "task_c_3";

    public static final String TASK_D_1 = "task_d_1";
    public static final String TASK_D_2 = "task_d_2";
    public static final String TASK_D_3 = "task_d_3";

    /**
     * Builds a new list on every call: A_1, B_1, A_4, in that order. A caller may modify the
     * returned list without affecting later calls.
     */
    public static List<String> getInitTaskList() {
        List<String> list = new ArrayList<>();
        list.add(TASK_A_1);
        list.add(TASK_B_1);
        list.add(TASK_A_4);
        return list;
    }

    /**
     * Only the video viewer task pays diamonds. Every other daily key, an empty or null name, and
     * any unknown name all fall through to RT_COIN.
     */
    public static int getTaskRewardType(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return TaskBean.RT_COIN;
        }
        if (taskName.equals(TASK_VIDEO_VIEWER)) {
            return TaskBean.RT_DIAMOND;
        }else if (taskName.equals(TASK_FIGHT_MASTER)) {
            return TaskBean.RT_COIN;
        } else if (taskName.equals(TASK_SHOPPING_CRAZY)) {
            return TaskBean.RT_COIN;
        } else if (taskName.equals(TASK_PLANE_MAKER)) {
            return TaskBean.RT_COIN;
        } else if (taskName.equals(TASK_AIR_KING)) {
            return TaskBean.RT_COIN;
        }
        return TaskBean.RT_COIN;
    }

    /**
     * The amount is read together with getTaskRewardType. For example, TASK_VIDEO_VIEWER gives 3
     * of RT_DIAMOND and TASK_AIR_KING gives 50000 of RT_COIN. An empty or unknown name returns 0.
     */
    public static int getTaskRewardContent(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return 0;
        }
        if (taskName.equals(TASK_VIDEO_VIEWER)) {
            return 3;
        }else if (taskName.equals(TASK_FIGHT_MASTER)) {
            return 20000;
        } else if (taskName.equals(TASK_SHOPPING_CRAZY)) {
            return 10000;
        } else if (taskName.equals(TASK_PLANE_MAKER)) {
            return 10000;
        } else if (taskName.equals(TASK_AIR_KING)) {
            return 50000;
        }
        return 0;
    }

    /**
     * An empty, null or unknown name returns an empty string rather than null, so callers can
     * display the result directly.
     */
    public static String getTaskTitle(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return "";
        }
        if (taskName.equals(TASK_VIDEO_VIEWER)) {
            return "视频达人";
        } else if (taskName.equals(TASK_FIGHT_MASTER)) {
            return "战斗大师";
        } else if (taskName.equals(TASK_SHOPPING_CRAZY)) {
            return "我是购物狂";
        } else if (taskName.equals(TASK_PLANE_MAKER)) {
            return "飞机制造家";
        } else if (taskName.equals(TASK_AIR_KING)) {
            return "空战王者";
        }
        return "";
    }

    /**
     * Follows the same fallback as getTaskTitle: an empty or unknown name gives an empty string.
     */
    public static String getTaskDesc(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return "";
        }
        if (taskName.equals(TASK_VIDEO_VIEWER)) {
            return "观看3次视频";
        } else if (taskName.equals(TASK_FIGHT_MASTER)) {
            return "完成5次飞机大战";
        } else if (taskName.equals(TASK_SHOPPING_CRAZY)) {
            return "购买10架飞机";
        } else if (taskName.equals(TASK_PLANE_MAKER)) {
            return "合成10次飞机";
        } else if (taskName.equals(TASK_AIR_KING)) {
            return "飞机大战分数达到20000分";
        }
        return "";
    }

    /**
     * The fallback icon for an empty or unknown name is the same drawable as the video viewer
     * icon, so an unknown task still shows an image.
     */
    public static int getTaskIcon(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return R.drawable.ic_v;
        }
        if (taskName.equals(TASK_VIDEO_VIEWER)) {
            return R.drawable.ic_v;
        } else if (taskName.equals(TASK_FIGHT_MASTER)) {
            return R.drawable.ic_fight_master;
        } else if (taskName.equals(TASK_SHOPPING_CRAZY)) {
            return R.drawable.ic_shopping_crazy;
        } else if (taskName.equals(TASK_PLANE_MAKER)) {
            return R.drawable.ic_plane_maker;
        } else if (taskName.equals(TASK_AIR_KING)) {
            return R.drawable.ic_air_king;
        }
        return R.drawable.ic_v;
    }

    /**
     * The value -1 marks an empty or unknown name, and no real target takes that value.
     * TASK_AIR_KING's 20000 is a score threshold, while the other targets are counts.
     */
    public static int getTaskTarget(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return -1;
        }
        if (taskName.equals(TASK_VIDEO_VIEWER)) {
            return 3;
        } else if (taskName.equals(TASK_FIGHT_MASTER)) {
            return 5;
        } else if (taskName.equals(TASK_SHOPPING_CRAZY)) {
            return 10;
        } else if (taskName.equals(TASK_PLANE_MAKER)) {
            return 10;
        } else if (taskName.equals(TASK_AIR_KING)) {
            return 20000;
        }
        return -1;
    }


//********************************  挑战任务  ****************************//

    /*** 所有的挑战任务 **/
    public static List<String> getAllChallengeStringList() {
        // Returns twelve keys, A_1 to A_6 followed by B_1 to B_6, in a new list each call. The C
        // and D keys are not included.
        List<String> list = new ArrayList<>();
        list.add(TASK_A_1);
        list.add(TASK_A_2);
        list.add(TASK_A_3);
        list.add(TASK_A_4);
        list.add(TASK_A_5);
        list.add(TASK_A_6);
        list.add(TASK_B_1);
        list.add(TASK_B_2);
        list.add(TASK_B_3);
        list.add(TASK_B_4);
        list.add(TASK_B_5);
        list.add(TASK_B_6);
        return list;
    }


    /** 挑战任务的奖励类型 都设置成钻石 **/
    public static int getChallengeRewardType(String taskName) {
        // The argument is never read, so any value, including null, yields RT_DIAMOND.
        return TaskBean.RT_DIAMOND;
    }

    /** 挑战任务的奖励数量 **/
    public static int getChallengeRewardContent(String taskName) {
        // Unlike the daily lookups, there is no empty check: a null name throws
        // NullPointerException from equals. An unknown name returns 0. Within each group the
        // amount grows with difficulty: A_1 to A_3 and B_1 to B_3 pay 3, A_4 to A_6 and B_4 to B_6
        // pay 5, C pays 3, 5, 8, and D pays 3, 6, 12.
        if (taskName.equals(TASK_A_1)) {
            return 3;
        } else if (taskName.equals(TASK_A_2)) {
            return 3;
        } else if (taskName.equals(TASK_A_3)) {
            return 3;
        } else if (taskName.equals(TASK_A_4)) {
            return 5;
        } else if (taskName.equals(TASK_A_5)) {
            return 5;
        } else if (taskName.equals(TASK_A_6)) {
            return 5;
        } else if (taskName.equals(TASK_B_1)) {
            return 3;
        } else if (taskName.equals(TASK_B_2)) {
            return 3;
        } else if (taskName.equals(TASK_B_3)) {
            return 3;
        } else if (taskName.equals(TASK_B_4)) {
            return 5;
        } else if (taskName.equals(TASK_B_5)) {
            return 5;
        } else if (taskName.equals(TASK_B_6)) {
            return 5;
        }

        else if (taskName.equals(TASK_C_1)) {
            return 3;
        } else if (taskName.equals(TASK_C_2)) {
            return 5;
        } else if (taskName.equals(TASK_C_3)) {
            return 8;
        } else if (taskName.equals(TASK_D_1)) {
            return 3;
        } else if (taskName.equals(TASK_D_2)) {
            return 6;
        } else if (taskName.equals(TASK_D_3)) {
            return 12;
        }
        return 0;
    }

    /** 挑战任务的目标 **/
    public static int getChallengeTarget(String taskName) {
        // A null name throws here too, and an unknown name returns 0. Each target equals the
        // number shown in the matching getChallengeTitle text. For example, TASK_A_1 returns 50
        // and its title names 50, and TASK_D_3 returns 50000 with a title naming 50000.
        if (taskName.equals(TASK_A_1)) {
            return 50;
        } else if (taskName.equals(TASK_A_2)) {
            return 20;
        } else if (taskName.equals(TASK_A_3)) {
            return 10;
        } else if (taskName.equals(TASK_A_4)) {
            return 70;
        } else if (taskName.equals(TASK_A_5)) {
            return 30;
        } else if (taskName.equals(TASK_A_6)) {
            return 18;
        } else if (taskName.equals(TASK_B_1)) {
            return 25;
        } else if (taskName.equals(TASK_B_2)) {
            return 15;
        } else if (taskName.equals(TASK_B_3)) {
            return 7;
        } else if (taskName.equals(TASK_B_4)) {
            return 40;
        } else if (taskName.equals(TASK_B_5)) {
            return 25;
        } else if (taskName.equals(TASK_B_6)) {
            return 13;
        }

        else if (taskName.equals(TASK_C_1)) {
            return 50000;
        } else if (taskName.equals(TASK_C_2)) {
            return 80000;
        } else if (taskName.equals(TASK_C_3)) {
            return 100000;
        } else if (taskName.equals(TASK_D_1)) {
            return 10000;
        } else if (taskName.equals(TASK_D_2)) {
            return 20000;
        } else if (taskName.equals(TASK_D_3)) {
            return 50000;
        }
        return 0;
    }

    /** 挑战任务的title **/
    public static String getChallengeTitle(String taskName) {
        // This method needs a non-null name as well. When the title text changes,
        // getChallengeTarget must change with it, because the two are kept in step only by hand.
        if (taskName.equals(TASK_A_1)) {
            return "累计击落50架初级飞机";
        } else if (taskName.equals(TASK_A_2)) {
            return "累计击落20架中级飞机";
        } else if (taskName.equals(TASK_A_3)) {
            return "累计击败10架高级飞机";
        } else if (taskName.equals(TASK_A_4)) {
            return "累计击败70架初级飞机";
        } else if (taskName.equals(TASK_A_5)) {
            return "累计击败30架中级飞机";
        } else if (taskName.equals(TASK_A_6)) {
            return "累计击败18架高级飞机";
        } else if (taskName.equals(TASK_B_1)) {
            return "一局游戏中击落25架初级飞机";
        } else if (taskName.equals(TASK_B_2)) {
            return "一局游戏中击落15架中级飞机";
        } else if (taskName.equals(TASK_B_3)) {
            return "一局游戏中击败7架高级飞机";
        } else if (taskName.equals(TASK_B_4)) {
            return "一局游戏中击败40架初级飞机";
        } else if (taskName.equals(TASK_B_5)) {
            return "一局游戏中击败25架中级飞机";
        } else if (taskName.equals(TASK_B_6)) {
            return "一局游戏中击败13架高级飞机";
        }

        else if (taskName.equals(TASK_C_1)) {
            return "在飞机大战中累计获得50000分";
        } else if (taskName.equals(TASK_C_2)) {
            return "在飞机大战中累计获得80000分";
        } else if (taskName.equals(TASK_C_3)) {
            return "在飞机大战中累计获得100000分";
        } else if (taskName.equals(TASK_D_1)) {
            return "在一局游戏中获得10000分";
        } else if (taskName.equals(TASK_D_2)) {
            return "在一局游戏中获得20000分";
        } else if (taskName.equals(TASK_D_3)) {
            return "在一局游戏中获得50000分";
        }

        // Any key outside the A to D challenge set, including the daily keys, gets an empty title.
        return "";
    }

}
