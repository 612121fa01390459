package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * A link with `needLogin=true` while signed out: the login screen, which opens the link after sign-in.
 */
public class LoginRequiredHandler extends BaseHandler {
    public LoginRequiredHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, LoginActivity.class);
        // LoginActivity routes push_schema once signed in
        intent.putExtra("from_push", true);
        intent.putExtra("push_schema", link.getUrl());
        active = true;
        return intent;
    }
}
