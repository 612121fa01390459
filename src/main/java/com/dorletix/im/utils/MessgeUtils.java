/*
 * Decides whether a sync response echoes a chat message this user just sent, by matching chat id,
 * sender and text.
 */
package com.dorletix.im.utils;

import com.dorletix.im.packets.RequestHeader;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.packets.SJBRespone;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.ChatUnread;
import com.dorletix.messaging.protocol.im.SendMessage;

public class MessgeUtils {
	public static boolean isSameRequest(SJBRequest mSendRequest, SJBRespone mRespone) {
		// Any pair other than an IM send request answered by a sync push with unread data counts
		// as the same, so the result starts true.
		boolean isSame = true;
		if (mSendRequest.getType() == Type.IM_SEND_MESSAGE
				&& mRespone.getType() == Type.SYNC && mRespone.hasUnread()) {
			SendMessage mSendMessage = mSendRequest.getImSendMessage();
			ChatUnread mUnread = mRespone.getImPushData().getChatUnread();
			// It is a mismatch if the chats differ, the unread message is missing, another user
			// sent it, or its text differs from what was sent.
			if (mSendMessage == null || mUnread.getChatId() != mSendMessage.getChatId()
					|| mUnread.getMessage() == null 
					|| mUnread.getMessage().getSenderId() != RequestHeader.getInstance().getUid()
					|| !mUnread.getMessage().getContent().equals(mSendMessage.getMessage().getContent()))
				isSame = false;
		}
		return isSame;
	}
}
