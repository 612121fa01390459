/*
 * When an activity is destroyed, runs the base teardown first, then has the shared API client
 * cancel requests tied to that activity.
 */
package com.dorletix.android.libshijiebang.utils;

import android.app.Activity;

import com.dorletix.android.corerest.client.AbsBaseAPIClient;
import com.dorletix.android.ui.template.utils.AbsActivityLife;

/**
 * 默认在acitivity销毁时，取消http请求。可以在代码里设置不取消HTTP 请求
 */

public class BaseActivityWithNetLife extends AbsActivityLife {

    @Override
    public void onDestroy(Activity _activity) {
        super.onDestroy(_activity);
        cancelHttpRequest(_activity);
    }

    private void cancelHttpRequest(Activity _activity) {
        if (isCancelHttpRequest()) {
            AbsBaseAPIClient.client.cancelRequests(_activity, true);
        }
    }

    /**
     * Subclasses override this to return false and keep requests running past onDestroy.
     */
    public boolean isCancelHttpRequest() {
        return true;
    }

}
