package com.dorletix.android.dorletix.event;

/**
 * The page shown by the introduction pager changed (CenterIntroduceAdapter).
 */
public class IntroducePageSelectedEvent {
    public final int position;

    public IntroducePageSelectedEvent(int position) {
        this.position = position;
    }
}
