package com.dorletix.android.libshijiebang.events;

import com.dorletix.android.libshijiebang.pojo.TripDetail;

/**
 * Asks the timeline screen to play a poa's voice guide, shown under its title.
 */
public class PlayAudioEvent {

    private final TripDetail.Voice voice;
    private final String title;

    public PlayAudioEvent(TripDetail.Voice voice, String title) {
        this.voice = voice;
        this.title = title;
    }

    public TripDetail.Voice getVoice() {
        return voice;
    }

    public String getTitle() {
        return title;
    }
}
