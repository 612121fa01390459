/*
 * Decides whether a feature is on; isEnabled ignores the Context and always returns true.
 */
package com.dorletix.android.dorletix.config;

import android.content.Context;

public class FeatureSwitch {

    public static boolean isEnabled(Context context){
        return true;
    }
}
