package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `logo?pushSchemaUrl=`: a push opened before the app was started goes through the launcher screen, which opens the link once the home screen is up.
 */
public class LogoHandler extends BaseHandler {
    public LogoHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        // the launcher screen; it hands pushSchemaUrl on to HomeActivity (startWithTabAndUrl)
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        intent.putExtra("pushSchemaUrl", params.get("pushSchemaUrl"));
        active = true;
        return intent;
    }
}
