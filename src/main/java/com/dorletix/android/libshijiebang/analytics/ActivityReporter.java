/*
 * Reports every created activity through BaseClient.instance.report as part of the lifecycle
 * handler. Subclasses can override isReportEnabled, which returns true here, to turn reporting
 * off.
 */
package com.dorletix.android.libshijiebang.analytics;

import android.app.Activity;

import com.dorletix.android.corerest.client.BaseClient;
import com.dorletix.android.ui.template.lifecycle.ActivityLifecycleHandler;

public class ActivityReporter extends ActivityLifecycleHandler {

	@Override
	public void onActivityCreated(Activity activity) {
		super.onActivityCreated(activity);
		reportActivity(activity);
	}

	private void reportActivity(Activity activity) {
		if (isReportEnabled()) {
            BaseClient.instance.report(activity, true);
		}
	}

	public boolean isReportEnabled() {
        return true;
	}

}
