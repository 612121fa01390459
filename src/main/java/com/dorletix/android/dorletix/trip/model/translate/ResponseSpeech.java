/*
 * A read-only nested reply. Any level (results, alternatives) may be null or empty when the reply
 * omits it. Code reaching the first transcript must check each list before indexing it.
 */
package com.dorletix.android.dorletix.trip.model.translate;

import java.util.List;

/**
 * 语音识别接口的回应：{"results":[{"alternatives":[{"transcript":...}]}]}
 */
public class ResponseSpeech {
    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }

    public static class Results {
        private List<Alternatives> alternatives;

        public List<Alternatives> getAlternatives() {
            return alternatives;
        }
    }

    public static class Alternatives {
        /**
         * Null when the reply has no text for this alternative.
         */
        private String transcript;

        public String getTranscript() {
            return transcript;
        }
    }
}
