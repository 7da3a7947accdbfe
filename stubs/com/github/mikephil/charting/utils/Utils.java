// Stand-in for MPAndroidChart 2.2 (not served by any registry), written from the app's calls.
package com.github.mikephil.charting.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utils {

    /**
     * The number rounded to digitCount decimals, thousands separated by ',' if asked, and
     * separateChar as the decimal mark ('\0' keeps '.').
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands, char separateChar) {
        String text = new BigDecimal(number).setScale(digitCount, RoundingMode.HALF_UP).toPlainString();
        int end = text.indexOf('.') < 0 ? text.length() : text.indexOf('.');
        StringBuilder sb = new StringBuilder(text);
        if (end < sb.length() && separateChar != '\0') {
            sb.setCharAt(end, separateChar);
        }
        for (int i = end - 3; separateThousands && i > (text.startsWith("-") ? 1 : 0); i -= 3) {
            sb.insert(i, ',');
        }
        return sb.toString();
    }
}
