/*
 * Formats a whole-number string with thousands grouping, e.g. "1234567" becomes "1,234,567";
 * non-numeric input throws.
 */
package com.dorletix.android.libshijiebang.analytics;

import java.text.DecimalFormat;

public class NumberFormatter {

    public static String formatThousands(String price){
        long value = Long.valueOf(price);
        DecimalFormat format = new DecimalFormat("#,###");
        return format.format(value);
    }
}
