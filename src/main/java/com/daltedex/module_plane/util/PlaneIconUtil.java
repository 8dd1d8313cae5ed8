/*
 * Maps game numbers to drawable resource ids: plane icons and small top icons for levels 1 to 30,
 * five-image bullet sets for indexes 1 to 10, and backgrounds for levels 1 to 5. Every method
 * falls back to its first entry for any number outside its range, so no method returns 0 or null.
 * The ranges are independent: passing 12 yields the level-12 icon but the level-1 background. Any
 * level above 30 needs a new case in both icon methods, or it shows level-1 art.
 */
package com.daltedex.module_plane.util;

import com.daltedex.plane_module.R;

public class PlaneIconUtil {

    /**
     * Returns an R.drawable id such as an ImageView takes; level n maps to icon_plane_n.
     */
    public static int getPlaneIconByLevel(int level) {
        // The starting 0 is always overwritten, because every case and the default assign an id.
        int _respoureId = 0;
        switch (level) {
            // Level 1 and the default share one icon, so 0, negatives and 31 all look like level
            // 1.
            case 1:
                _respoureId = R.drawable.icon_plane_1;
                break;
            case 2:
                _respoureId = R.drawable.icon_plane_2;
                break;
            case 3:
                _respoureId = R.drawable.icon_plane_3;
                break;
            case 4:
                _respoureId = R.drawable.icon_plane_4;
                break;
            case 5:
                _respoureId = R.drawable.icon_plane_5;
                break;
            case 6:
                _respoureId = R.drawable.icon_plane_6;
                break;
            case 7:
                _respoureId = R.drawable.icon_plane_7;
                break;
            case 8:
                _respoureId = R.drawable.icon_plane_8;
                break;
            case 9:
                _respoureId = R.drawable.icon_plane_9;
                break;
            // Levels past 9 keep their own icon here, unlike the background table, which stops at
            // 5.
            case 10:
                _respoureId = R.drawable.icon_plane_10;
                break;
            case 11:
                _respoureId = R.drawable.icon_plane_11;
                break;
            case 12:
                _respoureId = R.drawable.icon_plane_12;
                break;
            case 13:
                _respoureId = R.drawable.icon_plane_13;
                break;
            case 14:
                _respoureId = R.drawable.icon_plane_14;
                break;
            case 15:
                _respoureId = R.drawable.icon_plane_15;
                break;
            case 16:
                _respoureId = R.drawable.icon_plane_16;
                break;
            case 17:
                _respoureId = R.drawable.icon_plane_17;
                break;
            case 18:
                _respoureId = R.drawable.icon_plane_18;
                break;
            case 19:
                _respoureId = R.drawable.icon_plane_19;
                break;
            case 20:
                _respoureId = R.drawable.icon_plane_20;
                break;
            case 21:
                _respoureId = R.drawable.icon_plane_21;
                break;
            case 22:
                _respoureId = R.drawable.icon_plane_22;
                break;
            case 23:
                _respoureId = R.drawable.icon_plane_23;
                break;
            case 24:
                _respoureId = R.drawable.icon_plane_24;
                break;
            case 25:
                _respoureId = R.drawable.icon_plane_25;
                break;
            case 26:
                _respoureId = R.drawable.icon_plane_26;
                break;
            case 27:
                _respoureId = R.drawable.icon_plane_27;
                break;
            case 28:
                _respoureId = R.drawable.icon_plane_28;
                break;
            case 29:
                _respoureId = R.drawable.icon_plane_29;
                break;
            // Level 30 is the last level with its own art; 31 and above drop to the default.
            case 30:
                _respoureId = R.drawable.icon_plane_30;
                break;
            // Covers 0, negatives and every level above 30.
            default:
                _respoureId = R.drawable.icon_plane_1;
                break;
        }
        return _respoureId;
    }

    /**
     * 顶部状态栏 小图标
     */
    public static int getPlaneTopIconByLevel(int level) {
        // Same fallback rule as getPlaneIconByLevel; the small icon for level n is ic_plane_top_n.
        int _respoureId = 0;
        switch (level) {
            case 1:
                _respoureId = R.drawable.ic_plane_top_1;
                break;
            case 2:
                _respoureId = R.drawable.ic_plane_top_2;
                break;
            case 3:
                _respoureId = R.drawable.ic_plane_top_3;
                break;
            case 4:
                _respoureId = R.drawable.ic_plane_top_4;
                break;
            case 5:
                _respoureId = R.drawable.ic_plane_top_5;
                break;
            case 6:
                _respoureId = R.drawable.ic_plane_top_6;
                break;
            case 7:
                _respoureId = R.drawable.ic_plane_top_7;
                break;
            case 8:
                _respoureId = R.drawable.ic_plane_top_8;
                break;
            case 9:
                _respoureId = R.drawable.ic_plane_top_9;
                break;
            case 10:
                _respoureId = R.drawable.ic_plane_top_10;
                break;
            case 11:
                _respoureId = R.drawable.ic_plane_top_11;
                break;
            case 12:
                _respoureId = R.drawable.ic_plane_top_12;
                break;
            case 13:
                _respoureId = R.drawable.ic_plane_top_13;
                break;
            case 14:
                _respoureId = R.drawable.ic_plane_top_14;
                break;
            case 15:
                _respoureId = R.drawable.ic_plane_top_15;
                break;
            case 16:
                _respoureId = R.drawable.ic_plane_top_16;
                break;
            case 17:
                _respoureId = R.drawable.ic_plane_top_17;
                break;
            case 18:
                _respoureId = R.drawable.ic_plane_top_18;
                break;
            case 19:
                _respoureId = R.drawable.ic_plane_top_19;
                break;
            case 20:
                _respoureId = R.drawable.ic_plane_top_20;
                break;
            case 21:
                _respoureId = R.drawable.ic_plane_top_21;
                break;
            case 22:
                _respoureId = R.drawable.ic_plane_top_22;
                break;
            case 23:
                _respoureId = R.drawable.ic_plane_top_23;
                break;
            case 24:
                _respoureId = R.drawable.ic_plane_top_24;
                break;
            case 25:
                _respoureId = R.drawable.ic_plane_top_25;
                break;
            case 26:
                _respoureId = R.drawable.ic_plane_top_26;
                break;
            case 27:
                _respoureId = R.drawable.ic_plane_top_27;
                break;
            case 28:
                _respoureId = R.drawable.ic_plane_top_28;
                break;
            case 29:
                _respoureId = R.drawable.ic_plane_top_29;
                break;
            // Matches case 30 of getPlaneIconByLevel, so both icon sets cover the same levels.
            case 30:
                _respoureId = R.drawable.ic_plane_top_30;
                break;
            // A level without a small icon uses the level-1 one, mirroring the large-icon
            // fallback.
            default:
                _respoureId = R.drawable.ic_plane_top_1;
                break;
        }
        return _respoureId;
    }

    /**
     * Builds a new five-element array on each call, so a caller that changes it does not affect
     * later calls. Index n yields ic_bullet_n_1 to ic_bullet_n_5 in that order.
     */
    public static int[] getPlaneBulletByIndex(int index) {
        // The null start is always replaced, because every case and the default allocate an array.
        int[] bulletRes = null;
        switch (index) {
            // Array positions 0 to 4 hold the images numbered 1 to 5, so position i refers to
            // suffix i+1.
            case 1: {
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_1_1;
                bulletRes[1] = R.drawable.ic_bullet_1_2;
                bulletRes[2] = R.drawable.ic_bullet_1_3;
                bulletRes[3] = R.drawable.ic_bullet_1_4;
                bulletRes[4] = R.drawable.ic_bullet_1_5;
            }
            // The break sits after the block. Without it, case 1 would fall through and be
            // overwritten by the set from case 2.
            break;
            case 2: {
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_2_1;
                bulletRes[1] = R.drawable.ic_bullet_2_2;
                bulletRes[2] = R.drawable.ic_bullet_2_3;
                bulletRes[3] = R.drawable.ic_bullet_2_4;
                bulletRes[4] = R.drawable.ic_bullet_2_5;
            }
            break;
            case 3: {
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_3_1;
                bulletRes[1] = R.drawable.ic_bullet_3_2;
                bulletRes[2] = R.drawable.ic_bullet_3_3;
                bulletRes[3] = R.drawable.ic_bullet_3_4;
                bulletRes[4] = R.drawable.ic_bullet_3_5;
            }
            break;
            case 4: {
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_4_1;
                bulletRes[1] = R.drawable.ic_bullet_4_2;
                bulletRes[2] = R.drawable.ic_bullet_4_3;
                bulletRes[3] = R.drawable.ic_bullet_4_4;
                bulletRes[4] = R.drawable.ic_bullet_4_5;
            }
            break;
            case 5: {
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_5_1;
                bulletRes[1] = R.drawable.ic_bullet_5_2;
                bulletRes[2] = R.drawable.ic_bullet_5_3;
                bulletRes[3] = R.drawable.ic_bullet_5_4;
                bulletRes[4] = R.drawable.ic_bullet_5_5;
            }
            break;
            case 6: {
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_6_1;
                bulletRes[1] = R.drawable.ic_bullet_6_2;
                bulletRes[2] = R.drawable.ic_bullet_6_3;
                bulletRes[3] = R.drawable.ic_bullet_6_4;
                bulletRes[4] = R.drawable.ic_bullet_6_5;
            }
            break;
            case 7: {
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_7_1;
                bulletRes[1] = R.drawable.ic_bullet_7_2;
                bulletRes[2] = R.drawable.ic_bullet_7_3;
                bulletRes[3] = R.drawable.ic_bullet_7_4;
                bulletRes[4] = R.drawable.ic_bullet_7_5;
            }
            break;
            case 8: {
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_8_1;
                bulletRes[1] = R.drawable.ic_bullet_8_2;
                bulletRes[2] = R.drawable.ic_bullet_8_3;
                bulletRes[3] = R.drawable.ic_bullet_8_4;
                bulletRes[4] = R.drawable.ic_bullet_8_5;
            }
            break;
            case 9: {
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_9_1;
                bulletRes[1] = R.drawable.ic_bullet_9_2;
                bulletRes[2] = R.drawable.ic_bullet_9_3;
                bulletRes[3] = R.drawable.ic_bullet_9_4;
                bulletRes[4] = R.drawable.ic_bullet_9_5;
            }
            break;
            // Index 10 is the last bullet set; 11 and up get the index-1 set from the default.
            case 10: {
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_10_1;
                bulletRes[1] = R.drawable.ic_bullet_10_2;
                bulletRes[2] = R.drawable.ic_bullet_10_3;
                bulletRes[3] = R.drawable.ic_bullet_10_4;
                bulletRes[4] = R.drawable.ic_bullet_10_5;
            }
            break;
            // Repeats the case 1 assignments instead of falling through, giving the same five ids
            // for any unknown index.
            default:
                bulletRes = new int[5];
                bulletRes[0] = R.drawable.ic_bullet_1_1;
                bulletRes[1] = R.drawable.ic_bullet_1_2;
                bulletRes[2] = R.drawable.ic_bullet_1_3;
                bulletRes[3] = R.drawable.ic_bullet_1_4;
                bulletRes[4] = R.drawable.ic_bullet_1_5;
                break;
        }
        return bulletRes;
    }

    /**
     * Only five backgrounds exist, so levels 6 and up share the level-1 background. Each case
     * returns directly, so no break is needed.
     */
    public static int getPlaneGameByLevel(int level) {
        switch (level) {
            case 1: {
                return R.drawable.ic_game_bg_1;
            }
            case 2: {
                return R.drawable.ic_game_bg_2;
            }
            case 3: {
                return R.drawable.ic_game_bg_3;
            }
            case 4: {
                return R.drawable.ic_game_bg_4;
            }
            case 5: {
                return R.drawable.ic_game_bg_5;
            }
            // Also taken for 0 and negatives.
            default: {
                return R.drawable.ic_game_bg_1;
            }
        }
    }
}
