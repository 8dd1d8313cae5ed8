package com.daltedex.module_plane.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * A coin amount of any size, kept as its decimal digits, shown as a value with a unit of a power
 * of 1000: "999", "12.3K", "4.5M", then B, T, aa, ab ... For example "12345" has value 12.345
 * and unit "K".
 */
public class CoinValue {

    private static final String[] UNITS = {"", "K", "M", "B", "T"};

    private String mDigits;
    private int mGroup;
    private float mValue;
    private String mUnit;

    public CoinValue(String digits) {
        createCoinValue(digits);
    }

    /**
     * Sets a new amount in place.
     */
    public void createCoinValue(String digits) {
        // Throws NumberFormatException when the text is not a number.
        BigDecimal amount = new BigDecimal(digits);
        mDigits = amount.toBigInteger().toString();
        // Counts the groups of three digits after the first: "999" gives 0, "1000" gives 1 and
        // "12345" gives 1.
        mGroup = (mDigits.length() - 1) / 3;
        mValue = amount.movePointLeft(mGroup * 3).floatValue();
        mUnit = unitOf(mGroup);
    }

    private static String unitOf(int group) {
        if (group < UNITS.length) {
            return UNITS[group];
        }
        int index = group - UNITS.length;
        // After T, units are two letters: group 5 gives "aa", group 6 gives "ab" and group 31
        // gives "ba".
        return "" + (char) ('a' + index / 26 % 26) + (char) ('a' + index % 26);
    }

    public float getValue() {
        return mValue;
    }

    public String getUnit() {
        return mUnit;
    }

    /**
     * The whole amount as digits, e.g. "12345".
     */
    public String getStringValue() {
        return mDigits;
    }

    public boolean isZero() {
        return new BigDecimal(mDigits).signum() == 0;
    }

    /**
     * The display text: the digits below 1000, else the value cut to one decimal and the unit.
     */
    @Override
    public String toString() {
        if (mUnit.isEmpty()) {
            return mDigits;
        }
        DecimalFormat format = new DecimalFormat("0.0");
        // DOWN cuts off the extra digits, so 12390 shows as "12.3K", not "12.4K".
        format.setRoundingMode(RoundingMode.DOWN);
        // Works from the exact digits rather than the float mValue, so float rounding never
        // reaches the text.
        return format.format(new BigDecimal(mDigits).movePointLeft(mGroup * 3)) + mUnit;
    }
}
