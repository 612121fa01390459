/*
 * Carries one boolean, which the no-argument constructor leaves true.
 */
package com.dorletix.android.dorletix.event;

public class FlagEvent {
    public boolean enabled = true;

    public FlagEvent() {
    }

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
