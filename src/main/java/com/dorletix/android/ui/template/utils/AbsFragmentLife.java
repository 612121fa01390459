package com.dorletix.android.ui.template.utils;

/**
 * Every IFragmentLife callback is empty here, so a subclass for support-library fragments
 * overrides only the callbacks it needs.
 */
public class AbsFragmentLife implements IFragmentLife{

    @Override
    public void onCreate(android.support.v4.app.Fragment mFragment) {

    }

    @Override
    public void onResume(android.support.v4.app.Fragment mFragment) {

    }

    @Override
    public void onStart(android.support.v4.app.Fragment mFragment) {

    }

    @Override
    public void onPause(android.support.v4.app.Fragment mFragment) {

    }

    @Override
    public void onStop(android.support.v4.app.Fragment mFragment) {

    }

    @Override
    public void onDestroy(android.support.v4.app.Fragment mFragment) {

    }
}
