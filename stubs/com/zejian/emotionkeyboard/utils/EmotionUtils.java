/*
 * Stand-in for the emotion-keyboard library's emoji renderer (com.zejian.emotionkeyboard, not
 * served by any registry). The library swapped its emoji codes for its own images; this stand-in
 * has no emoji images, so the text is shown as it is.
 */
package com.zejian.emotionkeyboard.utils;

import android.content.Context;
import android.widget.TextView;

public class EmotionUtils {
    public static void showEmotions(Context context, TextView textView) {
    }
}
