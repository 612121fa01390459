/*
 * Pairs a TripDetail voice object with a text string; both are set in the constructor and can be
 * replaced later through setters.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.googlemap.model.TripDetail;

/**
 * 语音播放内容传递信息
 */

public class VoicePayload {
    private TripDetail.Voice voice;
    private String text;

    /**
     * Neither argument is checked, so either may be null and the matching getter then returns
     * null.
     */
    public VoicePayload(TripDetail.Voice voice, String text) {
        this.voice = voice;
        this.text = text;
    }

    public TripDetail.Voice getVoice() {
        return voice;
    }

    public void setVoice(TripDetail.Voice voice) {
        this.voice = voice;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
