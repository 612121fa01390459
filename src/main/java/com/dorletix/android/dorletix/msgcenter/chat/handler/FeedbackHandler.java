/*
 * Maps the feedback link to FeedBackActivity with no extras, since nothing from the link is read,
 * then sets the inherited active flag and returns the inherited intent it has filled.
 */
package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.libshijiebang.ui.FeedBackActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `feedback`: the feedback screen.
 */
public class FeedbackHandler extends BaseHandler {
    public FeedbackHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, FeedBackActivity.class);
        active = true;
        return intent;
    }
}
