/*
 * Mutable boolean wrapper; everyone holding the object sees changes to its public enabled field.
 */
package com.dorletix.android.corerest.holder;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
