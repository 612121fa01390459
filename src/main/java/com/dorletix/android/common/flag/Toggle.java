/*
 * Holds an enabled state that can be read and changed through its getter and setter.
 */
package com.dorletix.android.common.flag;

public class Toggle {
    private boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
