/*
 * Opens HelperH5Activity on the address in the link's targetUrl query value, passed under
 * TAG_URL_KEY; the rest of the link is not read, and the active flag is set before the intent is
 * returned.
 */
package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `h5?targetUrl=`: the web screen on that address.
 */
public class H5Handler extends BaseHandler {
    public H5Handler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, HelperH5Activity.class);
        intent.putExtra(HelperH5Activity.TAG_URL_KEY, params.get("targetUrl"));
        active = true;
        return intent;
    }
}
