/*
 * Sends the contactlist link to the traveller list screen; nothing in the link's path or query is
 * read, and the handler sets the inherited active flag before returning the inherited intent it
 * has filled.
 */
package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MineContactListActivity;

/**
 * `contactlist`: the travellers (常用旅客信息).
 */
public class ContactListHandler extends BaseHandler {
    public ContactListHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MineContactListActivity.class);
        active = true;
        return intent;
    }
}
