package com.dorletix.android.dorletix.event;

/**
 * The scroll direction seen by ScrollBehavior (→ ChoiceConfirmActivity): up or down.
 */
public class BehaviorEvent {
    public final boolean isUp;

    public BehaviorEvent(boolean isUp) {
        this.isUp = isUp;
    }
}
