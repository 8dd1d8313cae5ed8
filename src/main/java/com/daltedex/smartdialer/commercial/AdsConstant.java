/*
 * Defines ad platform identifiers and ad slot type codes; the two slot codes are computed once, at
 * class load, by adding fixed offsets to a prefix read from the manifest through the application
 * context.
 */
package com.daltedex.smartdialer.commercial;

import com.daltedex.smartdialer.TPApplication;

public class AdsConstant {

    public static final int MATRIX_FATE_TU_PREFIX;

    /**
     *  没有广告
     */
    public static final int PLATFORM_ID_NONE = 0;

    public static final int PLATFORM_ID_DAVINCI = 1;

    /**
     *  百度
     */
    public static final int PLATFORM_ID_BAIDU = 100;

    /**
     *  腾讯
     */
    public static final int PLATFORM_ID_TENCENT = 101;

    /**
     * 字节跳动
     */
    public static final int PLATFORM_ID_TOUTIAO = 107;

    public static final int PLATFORM_ID_NAGA = 118;

    /**
     * 开机广告位标识
     */
    public static final int TYPE_STARTUP_ADS;
    public static final int TYPE_SPLASH_ADS;

    static {
        // The prefix must be assigned before the two slot codes that add to it; a prefix of 1000
        // would give 1026 and 1093.
        MATRIX_FATE_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(TPApplication.getAppContext());
        TYPE_STARTUP_ADS = MATRIX_FATE_TU_PREFIX + 26;
        TYPE_SPLASH_ADS = MATRIX_FATE_TU_PREFIX + 93;
    }
}
