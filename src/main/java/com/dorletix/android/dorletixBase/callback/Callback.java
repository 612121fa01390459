package com.dorletix.android.dorletixBase.callback;

/**
 * Stages of a background job reported to its owner: start, each update (a result), stop. The
 * arguments are untyped; the job and its owner agree on what they carry.
 */
public interface Callback {

    void onStart(Object... args);

    void onUpdate(Object... args);

    void onStop(Object... args);
}
