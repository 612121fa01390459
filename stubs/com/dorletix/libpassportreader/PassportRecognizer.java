/*
 * STAND-IN for the passport-reader library (com.dorletix.libpassportreader, not served), which
 * reads the machine-readable zone of a passport photo with an OCR engine. No OCR engine is here,
 * so recognize() finds no text; parse() reads a two-line passport MRZ (ICAO 9303, 44 characters a
 * line) for real.
 */
package com.dorletix.libpassportreader;

import android.content.Context;
import android.graphics.Bitmap;

public class PassportRecognizer {

    /** The MRZ text found in the picture, or null: this stand-in has no OCR engine. */
    public static String recognize(Context context, Bitmap bitmap, boolean rotated) {
        return null;
    }

    /** The passport read from MRZ text, or null when the text is no passport MRZ. */
    public static PassportInfo parse(String mrz) {
        if (mrz == null) {
            return null;
        }
        String line1 = null;
        String line2 = null;
        for (String raw : mrz.split("\\r?\\n")) {
            String line = raw.replace(" ", "").toUpperCase();
            if (line.length() < 44) {
                continue;
            }
            if (line1 == null && line.startsWith("P")) {
                line1 = line.substring(0, 44);
            } else if (line1 != null && line2 == null) {
                line2 = line.substring(0, 44);
            }
        }
        if (line1 == null || line2 == null) {
            return null;
        }
        String[] names = line1.substring(5).split("<<", 2);
        String lastName = names[0].replace('<', ' ').trim();
        String firstName = names.length > 1 ? names[1].replace('<', ' ').trim() : "";
        String number = line2.substring(0, 9).replace("<", "");
        if (!checkDigit(line2.substring(0, 9), line2.charAt(9))
                || !checkDigit(line2.substring(13, 19), line2.charAt(19))
                || !checkDigit(line2.substring(21, 27), line2.charAt(27))) {
            return null;
        }
        String nation = line2.substring(10, 13).replace("<", "");
        String birthday = date(line2.substring(13, 19), false);
        String sex = line2.charAt(20) == 'F' ? "1" : "0";
        String valid = date(line2.substring(21, 27), true);
        return new PassportInfo(lastName, firstName, birthday, number, sex, valid, nation);
    }

    /** yyMMdd as yyyy/MM/dd; expiry dates are in this century, birth dates in the last 100 years. */
    private static String date(String yymmdd, boolean expiry) {
        int yy = Integer.parseInt(yymmdd.substring(0, 2));
        int year;
        if (expiry) {
            year = 2000 + yy;
        } else {
            int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) % 100;
            year = yy > thisYear ? 1900 + yy : 2000 + yy;
        }
        return year + "/" + yymmdd.substring(2, 4) + "/" + yymmdd.substring(4, 6);
    }

    /** The ICAO 9303 check digit (weights 7, 3, 1). */
    private static boolean checkDigit(String field, char check) {
        int[] weights = {7, 3, 1};
        int sum = 0;
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            int v;
            if (c >= '0' && c <= '9') {
                v = c - '0';
            } else if (c >= 'A' && c <= 'Z') {
                v = c - 'A' + 10;
            } else {
                v = 0;
            }
            sum += v * weights[i % 3];
        }
        return check == (char) ('0' + sum % 10);
    }
}
