package com.dorletix.android.dorletix.widget.popwindow.language;

/**
 * A language of the translate screen (raw/language.json, Gson): its translation code (e.g.
 * "zh-CN"), its speech-recognition code (e.g. "zh", empty when speech is not offered) and its
 * Chinese name shown in the lists.
 */
public class Language {
    private String code;
    private String languageCode;
    private String cName;

    public String getCode() {
        return code;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getcName() {
        return cName;
    }
}
