package com.dorletix.android.ui.template.utils;

import android.app.Activity;

/**
 * Every IActivityLife callback is empty here, so a subclass overrides only the ones it needs.
 */
public class AbsActivityLife implements IActivityLife{

    @Override
    public void onCreate(Activity _activity) {

    }

    @Override
    public void onResume(Activity _activity) {

    }

    @Override
    public void onStart(Activity _activity) {

    }

    @Override
    public void onPause(Activity _activity) {

    }

    @Override
    public void onStop(Activity _activity) {

    }

    @Override
    public void onDestroy(Activity _activity) {

    }
}
