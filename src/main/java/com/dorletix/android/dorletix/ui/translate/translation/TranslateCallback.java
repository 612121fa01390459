/*
 * Receives TranslatePresenter's results: source, target and recognized speech text.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

public interface TranslateCallback {

	public void showSourceText(String text);

	public void showTargetText(String text);

	public void showSpeechText(String text);
}
