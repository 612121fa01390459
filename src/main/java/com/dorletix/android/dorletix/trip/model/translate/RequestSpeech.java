/*
 * config and audio are created at construction, so callers can fill them through
 * getConfig().setLanguageCode and getAudio().setContent without null checks. The inner fields have
 * no getters, so only the serializer reads them.
 */
package com.dorletix.android.dorletix.trip.model.translate;

/**
 * 语音识别请求体：{"config":{"languageCode":...},"audio":{"content":base64}}，由 Gson 序列化
 */
public class RequestSpeech {
    private Config config = new Config();
    private Audio audio = new Audio();

    public Config getConfig() {
        return config;
    }

    public Audio getAudio() {
        return audio;
    }

    public static class Config {
        private String languageCode;

        public void setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
        }
    }

    public static class Audio {
        /**
         * Expected to hold the audio already encoded; this class does not encode it.
         */
        private String content;

        public void setContent(String content) {
            this.content = content;
        }
    }
}
