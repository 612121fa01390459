package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `selectroute?locationId=&locationName=&theme=`: the selected routes.
 */
public class SelectRouteHandler extends BaseHandler {
    public SelectRouteHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, SelectActivity.class);
        intent.putExtra(SelectActivity.EXTRA_LOCATION_ID, params.get("locationId"));
        intent.putExtra(SelectActivity.EXTRA_LOCATION_NAME, params.get("locationName"));
        intent.putExtra(SelectActivity.EXTRA_THEME_NAME, params.get("theme"));
        active = true;
        return intent;
    }
}
