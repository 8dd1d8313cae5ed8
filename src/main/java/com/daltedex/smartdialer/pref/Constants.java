package com.daltedex.smartdialer.pref;

/**
 * Its app name has the same value as StatConst.USAGE_TYPE.
 */
public class Constants {

    /**
     * This app's name at the A/B test client.
     */
    public static final String MATRIX_APP_NAME = "matrix_planefactory";
}
