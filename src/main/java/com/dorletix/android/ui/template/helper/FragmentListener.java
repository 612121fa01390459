package com.dorletix.android.ui.template.helper;

import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * Lifecycle callbacks of every BaseFragment, added with {@link BaseFragment#addListener}. Each gets
 * the fragment whose step is running.
 */
public interface FragmentListener {
    void onCreated(BaseFragment fragment);

    void onStarted(BaseFragment fragment);

    void onResumed(BaseFragment fragment);

    void onPaused(BaseFragment fragment);

    void onStopped(BaseFragment fragment);

    void onDestroyed(BaseFragment fragment);
}
