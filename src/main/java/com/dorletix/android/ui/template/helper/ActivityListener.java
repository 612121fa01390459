package com.dorletix.android.ui.template.helper;

import com.dorletix.android.ui.template.base.BaseActivity;

/**
 * Lifecycle callbacks of every BaseActivity, added with {@link BaseActivity#addListener}. Each gets
 * the activity whose step is running.
 */
public interface ActivityListener {
    void onCreated(BaseActivity activity);

    void onResumed(BaseActivity activity);

    void onPaused(BaseActivity activity);

    void onStopped(BaseActivity activity);

    void onDestroyed(BaseActivity activity);
}
