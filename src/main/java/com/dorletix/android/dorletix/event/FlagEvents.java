/*
 * Groups two nested event types: one carrying a boolean flag, one carrying nothing.
 */
package com.dorletix.android.dorletix.event;

public class FlagEvents {
    public static class ToggleEvent {
        public boolean flag;

        public ToggleEvent(boolean flag) {
            this.flag = flag;
        }
    }

    public static class EmptyToggleEvent {
    }
}
