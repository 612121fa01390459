/*
 * Formats unread counts for a badge TextView and makes random ids from UUIDs.
 */
package com.dorletix.android.dorletix.im.util;

import android.view.View;
import android.widget.TextView;

import java.util.UUID;

/**
 * 输出未读小红点内容
 */
public class BadgeUtils {
    public static void setBadgeCount(TextView textView, int unread) {
        // Zero or negative hides the badge, keeping its layout space; 1 to 99 shows the number,
        // and 150 shows 99+.
        if (unread <= 0) {
            textView.setText("0");
            textView.setVisibility(View.INVISIBLE);
        } else if (unread < 100) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(unread + "");
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("99+");
        }
    }

    public static String randomId() {
        // A UUID string has 36 characters including 4 dashes, so this leaves 32 lowercase hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
