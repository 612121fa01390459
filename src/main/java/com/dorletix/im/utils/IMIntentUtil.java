/*
 * Sends a broadcast Intent carrying only the given action and returns that Intent.
 */
package com.dorletix.im.utils;

import android.content.Context;
import android.content.Intent;

public class IMIntentUtil {

	public static Intent getBrocastIntent(Context _context, String action) {
		Intent mIntent = new Intent();
		mIntent.setAction(action);
		_context.sendBroadcast(mIntent);
		return mIntent;
	}	
}
