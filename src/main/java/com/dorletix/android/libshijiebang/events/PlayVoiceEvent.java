package com.dorletix.android.libshijiebang.events;

/**
 * Asks the timeline to play (or pause) the voice guide at url.
 */
public class PlayVoiceEvent {

    public final String url;

    public PlayVoiceEvent(String url) {
        this.url = url;
    }
}
