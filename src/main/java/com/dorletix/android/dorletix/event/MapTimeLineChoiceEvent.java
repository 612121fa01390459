package com.dorletix.android.dorletix.event;

/**
 * The day picked on the map timeline (MapChoiceFragment, TimeLineDetailFragment → TimelineActivity).
 */
public class MapTimeLineChoiceEvent {

    private final int position;

    public MapTimeLineChoiceEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
