/*
 * Runnable that hides the ad container and clears adVisible, which changes how
 * ShareDOAPOAListActivity handles back and EmptyEvent.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.view.View;

class AdHider implements Runnable{
	final ShareDOAPOAListActivity activity;
	
	AdHider(ShareDOAPOAListActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.containerLayout.setVisibility(View.GONE);

        activity.adVisible = false;
	}
}
