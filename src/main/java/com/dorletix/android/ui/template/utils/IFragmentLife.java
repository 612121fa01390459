package com.dorletix.android.ui.template.utils;

/**
 * The same lifecycle callbacks as IActivityLife, but taking a support-library Fragment instead of
 * an Activity.
 */
public interface IFragmentLife {
    public void onCreate(android.support.v4.app.Fragment mFragment);
    public void onResume(android.support.v4.app.Fragment mFragment);
    public void onStart(android.support.v4.app.Fragment mFragment);
    public void onPause(android.support.v4.app.Fragment mFragment);
    public void onStop(android.support.v4.app.Fragment mFragment);
    public void onDestroy(android.support.v4.app.Fragment mFragment);

}
