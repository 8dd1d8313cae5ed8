/*
 * Defines integer ad placement ids for the plane module, each computed as one base value plus a
 * fixed offset. The base is read from the app manifest's metadata through ManifestMetaInfoUtil
 * when the class is first initialized, so every id moves with it. The offsets are all distinct,
 * which lets code such as RewardAdPresenter tell placements apart by comparing ids.
 */
package com.daltedex.module_plane.commercial;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.commercial.ManifestMetaInfoUtil;

public class AdConstants {

    /**
     * Evaluated during static initialization, so BaseUtil must already hold the app context the
     * first time any field of this class is read. Because the value comes from a method call, none
     * of these fields are compile-time constants and they cannot serve as switch case labels.
     */
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());

    public static final int TU_TEST = MATRIX_TU_PREFIX + 1;
    public static final int UNLOCK_TARMAC_TU = MATRIX_TU_PREFIX + 201;
    public static final int UPGRADE_TU = MATRIX_TU_PREFIX + 202;
    public static final int UNLOCK_PLANE_TU = MATRIX_TU_PREFIX + 203;
    public static final int SUPRIZE_BAG_TU = MATRIX_TU_PREFIX + 204;
    public static final int OFFLINE_ERAN_TU = MATRIX_TU_PREFIX + 205;
    public static final int AUTO_MERGER_TU = MATRIX_TU_PREFIX + 206;
    public static final int DOUBLE_EARN_TU = MATRIX_TU_PREFIX + 207;
    public static final int TU_BUY_PLANE_IN_SHOP = MATRIX_TU_PREFIX + 208;
    public static final int UPGRADE_FREE_TU = MATRIX_TU_PREFIX + 209;
    public static final int RELVIE_TU = MATRIX_TU_PREFIX + 210;
    public static final int GAME_FINISH_TU = MATRIX_TU_PREFIX + 211;
    public static final int DOUBLE_SPEED_TU = MATRIX_TU_PREFIX + 212;
    public static final int TU_SUPER_BUFF = MATRIX_TU_PREFIX + 213;
    public static final int TU_PLANE_GIFT = MATRIX_TU_PREFIX + 214;
    public static final int TU_SKILL_SELCLECT = MATRIX_TU_PREFIX + 215;
    public static final int TU_BUY_QUICKLY = MATRIX_TU_PREFIX + 216;

    public static final int TU_LEVEL_UP_FULL = MATRIX_TU_PREFIX + 19;
    public static final int TU_PLANE_LEVEL_UP_FULL = MATRIX_TU_PREFIX + 20;
    public static final int TU_OPEN_SHOP_FULL = MATRIX_TU_PREFIX + 17;

    public static final int AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX + 230;
    public static final int AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX + 31;
    public static final int AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 280;

    public static final int AD_LOTTERY_PAN_TU = MATRIX_TU_PREFIX + 70;
    public static final int AD_LOTTERY_NAGA_ICON_TU = MATRIX_TU_PREFIX + 85;

    public static final int AD_TUJIAN_DETAIL_TU = MATRIX_TU_PREFIX + 221;
    public static final int AD_LOTTERY_RED_PACKET_TU = MATRIX_TU_PREFIX + 702;
    public static final int AD_LOTTERY_RED_PACKET_SUCCESS_TU = MATRIX_TU_PREFIX + 603;
    public static final int AD_GOLD_EGG = MATRIX_TU_PREFIX + 704;
    public static final int AD_LOTTERY_DOUBLE_PATCH_TU = MATRIX_TU_PREFIX + 700;
    public static final int TU_DIAMOND_GIFT_1 = MATRIX_TU_PREFIX + 22;
    public static final int TU_DIAMOND_GIFT_2 = MATRIX_TU_PREFIX + 23;
    public static final int AD_TASK_REFRESH_TU = MATRIX_TU_PREFIX + 224;
    public static final int AD_TASK_CHANGE_TU = MATRIX_TU_PREFIX + 225;
    /**
     * RewardAdPresenter fetches from these two placements as alternatives to its main placement;
     * see its fetchSpecialTu1 and fetchSpecialTu2.
     */
    public static final int AD_SPECIAL_TU_1 = MATRIX_TU_PREFIX + 290;//特殊广告位1
    public static final int AD_SPECIAL_TU_2 = MATRIX_TU_PREFIX + 291;//特殊广告位2
    public static final int AD_GET_SKILL_TU = MATRIX_TU_PREFIX + 15;
}
