/*
 * Package-private callback for receiving an animation's progress as a float factor.
 */
package com.dorletix.android.libshijiebang.widgets;

interface OnAnimProgress {
    void updateProgress(float factor);

}
