package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `route`, `supers`, `helper`: the home screen on its advisor (mini helper) tab.
 */
public class RouteHandler extends BaseHandler {
    public RouteHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, HomeActivity.class);
        intent.putExtra(HomeActivity.TAB_INDEX_EXTRA, HomeActivity.TAB_ADVISOR);
        active = true;
        return intent;
    }
}
