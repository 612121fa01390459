package com.dorletix.android.libshijiebang.analytics;

import java.text.DecimalFormat;

public class NumberFormatter {

    public static String formatThousands(String price){
        long l = Long.valueOf(price);
        DecimalFormat d = new DecimalFormat("#,###");
        return d.format(l);
    }
}
