/*
 * Defines the success, failure and finish hooks that a favorite request reports its result
 * through.
 */
package com.dorletix.android.dorletix.ui.recommend.favorite;

public abstract class ActionCallback {

    /**
     * 操作成功
     */
    public abstract void onSuccess();

    /**
     * 操作失败
     */
    public abstract void onFailure();


    /**
     * 请求结束后调用，成功和失败时都会调用
     */
    public void onFinish(){}
}
