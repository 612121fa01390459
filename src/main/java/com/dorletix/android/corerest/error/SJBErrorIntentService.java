/*
 * Each intent is handled on the IntentService worker thread, one at a time; it calls
 * ErrorReporter.checkAndUpload with the application context when NetworkUtils reports a network,
 * and otherwise only logs and returns.
 */
package com.dorletix.android.corerest.error;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dorletix.android.common.utils.NetworkUtils;

public class SJBErrorIntentService extends IntentService {

    /**
     * The system needs this no-argument form to instantiate the service; the fixed name labels the
     * worker thread.
     */
    public SJBErrorIntentService() {
        this("error_intent");
    }

    public SJBErrorIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Log.d("hwr", "开始上报");
            ErrorReporter.checkAndUpload(getApplicationContext());
            Log.d("hwr", "结束上报");
        } else {
            Log.d("hwr", "无网络");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
