package com.dorletix.android.dorletix.utils;

import android.content.Context;

import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.libshijiebang.api.ApiUrls;

/**
 * Opens the service staff's duty calendar (the sales duty page of the API server) in the web
 * screen; the chat's calendar button and its "work time" note lead here.
 */
public class SaleCalendarHelper {

    public static void open(Context context) {
        HelperH5Activity.openUrl(context, ApiPaths.API_HOST + ApiUrls.SALES_DUTY_PATH);
    }
}
