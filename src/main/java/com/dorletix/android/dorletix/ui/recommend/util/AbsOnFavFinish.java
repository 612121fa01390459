/*
 * Callback for favorite requests; FavUtil calls onFinish after every server response or network
 * error, but onFail only on network errors.
 */
package com.dorletix.android.dorletix.ui.recommend.util;

public abstract class AbsOnFavFinish {
    public void onFinish(){

    }
    public abstract void onSuccess();

    public abstract void onFail();
}
