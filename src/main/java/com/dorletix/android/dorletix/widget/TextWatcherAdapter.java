package com.dorletix.android.dorletix.widget;

/**
 * The name the mini helper uses for {@link SimpleTextWatcher}: a TextWatcher whose callbacks do
 * nothing until overridden.
 */
public abstract class TextWatcherAdapter extends SimpleTextWatcher {
}
