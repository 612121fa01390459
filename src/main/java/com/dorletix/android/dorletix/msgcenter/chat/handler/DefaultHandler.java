/*
 * Sends message-centre and unmatched links to MsgCenterActivity, with the tab chosen by
 * MsgCenterActivity.tabOfMsgType from the link's msgType query value.
 */
package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `msgcenter?msgType=` and unknown paths: the message centre, on the tab of msgType.
 */
public class DefaultHandler extends BaseHandler {
    public DefaultHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MsgCenterActivity.class);
        // params can be null when the link has no query; the check passes null to tabOfMsgType
        // instead of calling get on null.
        intent.putExtra(MsgCenterActivity.TAB_INDEX_EXTRA, MsgCenterActivity.tabOfMsgType(params == null ? null : params.get("msgType")));
        active = true;
        return intent;
    }
}
