package com.dorletix.android.ui.template.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that do nothing, to be registered with
 * {@link Application#registerActivityLifecycleCallbacks}. Subclasses override the steps they need;
 * creation also arrives without the saved state, as {@link #onActivityCreated(Activity)}.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
