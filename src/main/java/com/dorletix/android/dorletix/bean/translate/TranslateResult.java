package com.dorletix.android.dorletix.bean.translate;

/**
 * One translation in the translate screen's list: the text typed or heard, and its translation.
 */
public class TranslateResult {
    private String source;
    private String target;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
