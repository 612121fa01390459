package com.dorletix.android.dorletixBase.task;

/**
 * Stages of a background task reported to its owner. The arguments are untyped; the task and its
 * owner agree on what they carry.
 */
public interface TaskCallback {

    void onTaskStart(Object... params);

    void onTaskProgress(Object... params);

    void onTaskFinish(Object... params);
}
