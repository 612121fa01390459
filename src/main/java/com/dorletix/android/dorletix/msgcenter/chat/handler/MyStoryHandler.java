package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.ui.sns.doa.MineDoashareActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `mystory`: my shared stories.
 */
public class MyStoryHandler extends BaseHandler {
    public MyStoryHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MineDoashareActivity.class);
        active = true;
        return intent;
    }
}
