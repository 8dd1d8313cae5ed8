package com.daltedex.smartdialer.usage;

/**
 * Its usage type has the same value as Constants.MATRIX_APP_NAME.
 */
public class StatConst {

    /**
     * The usage type under which this app's statistics are recorded.
     */
    public static final String USAGE_TYPE = "matrix_planefactory";
}
