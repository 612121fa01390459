package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `msgnotify`: the message centre, on its notification tab.
 */
public class MsgNotifyHandler extends BaseHandler {
    public MsgNotifyHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MsgCenterActivity.class);
        intent.putExtra(MsgCenterActivity.TAB_INDEX_EXTRA, MsgCenterActivity.TAB_NOTIFY);
        active = true;
        return intent;
    }
}
