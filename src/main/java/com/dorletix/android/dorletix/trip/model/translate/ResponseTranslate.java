/*
 * A read-only nested reply. data, translations and translatedText may each be null when the reply
 * lacks them. Code reading the first translation must check each level before indexing.
 */
package com.dorletix.android.dorletix.trip.model.translate;

import java.util.List;

/**
 * 文本翻译接口的回应：{"data":{"translations":[{"translatedText":...}]}}
 */
public class ResponseTranslate {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Translation> translations;

        public List<Translation> getTranslations() {
            return translations;
        }
    }

    public static class Translation {
        private String translatedText;

        public String getTranslatedText() {
            return translatedText;
        }
    }
}
