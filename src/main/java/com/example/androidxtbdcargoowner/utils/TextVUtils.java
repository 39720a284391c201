package com.example.androidxtbdcargoowner.utils;

import java.util.Locale;

public class TextVUtils {

    /**
     * Withdrawal fee, in yuan.
     */
    private static final double WITHDRAWAL_FEE = 0.1;

    /**
     * True for null or "". The certification screens store an empty userUpdateFalg once certified.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String format2(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /**
     * The fee charged on withdrawing the given amount.
     */
    public static double getMoneyConversion(double money) {
        return WITHDRAWAL_FEE;
    }

    /**
     * A date as yyyy-MM-dd.
     */
    public static String frontCompWithZore(int year, int month, int day) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }
}
