package com.dorletix.android.dorletix.ui.main;

import android.content.Context;

import com.dorletix.android.common.DebugPrefKeys;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

/**
 * Debug aid: with the debug server switched on (DebugListActivity) and a test page stored under
 * {@link #H5_TEST_URL_KEY}, picking the advisor tab or the debug entry opens that page; otherwise
 * it does nothing.
 */
public class TestConfig {

    public static final String H5_TEST_URL_KEY = "sp_debug_h5_test_url";

    public static void openH5Test(Context context) {
        if (!AppPrefs.getInstance().getBooleanOrDefault(DebugPrefKeys.serverFlagKey, false)) {
            return;
        }
        String url = AppPrefs.getInstance().getString(H5_TEST_URL_KEY);
        if (url != null && url.length() > 0) {
            HelperH5Activity.openUrl(context, url);
        }
    }
}
