/*
 * Builds the intent for a chat link: it always targets IMChatActivity and adds the other user's id
 * only when the second path segment parses as a long.
 */
package com.dorletix.android.dorletix.msgcenter.chat.handler;

import android.content.Context;
import android.content.Intent;

import android.net.Uri;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;

import java.util.List;
import com.dorletix.android.dorletix.msgcenter.chat.BaseHandler;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;

/**
 * `chat/<uid>`: the chat with that user.
 */
public class ChatHandler extends BaseHandler {
    public ChatHandler(Context context, DeepLink link) {
        super(context, link);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, IMChatActivity.class);
        List<String> segments = Uri.parse(link.getUrl()).getPathSegments();
        // Index 1 is the segment after the first, e.g. segments [chat, 42] give uid 42L; with
        // fewer than two segments no uid extra is added.
        if (segments.size() > 1) {
            try {
                intent.putExtra(IMChatActivity.EXTRA_OTHER_UID, Long.parseLong(segments.get(1)));
            } catch (NumberFormatException e) {
                Logger2.d(e, "Bad uid in chat link: %s", link.getUrl());
            }
        }
        active = true;
        return intent;
    }
}
