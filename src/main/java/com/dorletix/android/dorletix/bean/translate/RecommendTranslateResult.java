package com.dorletix.android.dorletix.bean.translate;

/**
 * A common sentence offered for the place (getSentence reply, Gson): the list shows only its
 * source text, and picking it translates it.
 */
public class RecommendTranslateResult extends TranslateResult {
}
