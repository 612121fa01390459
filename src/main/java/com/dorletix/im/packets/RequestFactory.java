package com.dorletix.im.packets;

import com.dorletix.im.MessageCache;
import com.dorletix.im.storage.IMStateStore;
import com.dorletix.im.manager.ImSessionManager;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.ProtocolMessage;
import com.dorletix.messaging.protocol.DeviceType;
import com.dorletix.messaging.protocol.Sync;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.ChatHistoryRange;
import com.dorletix.messaging.protocol.im.MarkAsRead;
import com.dorletix.messaging.protocol.im.Message;
import com.dorletix.messaging.protocol.im.SendMessage;

public class RequestFactory {
	/**
	 * 0﻿:﻿ 将登录认证对象设置到request中 <br>
	 * 1:﻿ 包含uid：正常账号登录<br>
	 * 2:﻿ 包含visitor：游客登录<br>
	 * 3:﻿ 都不含：离线登录<br>
	 */
	public static SJBRequest createLoginRequest() {
		Sync sync  = new Sync();
		sync.setImChatListState(IMStateStore.getInstance().getChatListState());
		sync.setImMessageState(IMStateStore.getInstance().getMessageState());
		sync.setImUnreadState(IMStateStore.getInstance().getUnreadState());
		return new SJBRequest.RequestBuilder().setType2(Type.LOGIN).setSync2(sync).build();
	}

	public static SJBRequest createSyncRequest() {
		Sync sync  = new Sync();
		sync.setImChatListState(IMStateStore.getInstance().getChatListState());
		sync.setImMessageState(IMStateStore.getInstance().getMessageState());
		sync.setImUnreadState(IMStateStore.getInstance().getUnreadState());
		return new SJBRequest.RequestBuilder().setType2(Type.SYNC).setSync2(sync).build();
	}

	/**
	 * 创建获取父账号信息请求
	 *
	 * @param myUid
	 *            主账号的uid
	 * @param parentUid
	 *            想要查询的父账号uid
	 */
	public static SJBRequest createQueryParentAccountRequest(long myUid, long parentUid) {
		return new SJBRequest.RequestBuilder().setType2(Type.IM_QUERY_PARENT_ACCOUNT).setMyuid2(myUid)
				.setParentUid2(parentUid).build();
	}

	public static SJBRequest createCreateChatRequest(long uid) {
		return new SJBRequest.RequestBuilder().setType2(Type.IM_CREATE_CHAT).setUid2(uid).build();
	}

	public static SJBRequest createQueryOnlineStatusRequest() {
		return new SJBRequest.RequestBuilder().setType2(Type.IM_QUERY_ONLINE_STATUS).build();
	}

	public static SJBRequest createSendTextMessageRequest(long chatId, String text, long localId) {
		Message message = new Message(ProtocolMessage.toJSON(text));
		message.setDeviceType(DeviceType.ANDROID);
		message.setIp(ImSessionManager.getInstance().getLocalAddress());
		SendMessage sendMessage = new SendMessage();
		sendMessage.setChatId(chatId);
		sendMessage.setMessage(message);
		// 发送消息之前，先缓存起来
		MessageCache.getInstance().cacheSendMessage(localId, sendMessage);
		return new SJBRequest.RequestBuilder().setType2(Type.IM_SEND_MESSAGE).setImSendMessage2(sendMessage).build();
	}
	public static SJBRequest createSendMessageRequest(long chatId, ChatMessage chatMessage) {
		Message message = new Message(ProtocolMessage.toJson(chatMessage));
		message.setDeviceType(DeviceType.ANDROID);
		message.setIp(ImSessionManager.getInstance().getLocalAddress());
		SendMessage sendMessage = new SendMessage();
		sendMessage.setChatId(chatId);
		sendMessage.setMessage(message);
		// 发送消息之前，先缓存起来
		MessageCache.getInstance().cacheSendMessage(chatMessage.getLocalId(), sendMessage);
		SJBRequest request = new SJBRequest.RequestBuilder().setType2(Type.IM_SEND_MESSAGE).setImSendMessage2(sendMessage).build();
		request.setTempId(chatMessage.getLocalId());
		return request;
	}

	public static SJBRequest createMarkAsReadRequest(long chatId, long messageId) {
		MarkAsRead markAsRead = new MarkAsRead(chatId, messageId);
		return new SJBRequest.RequestBuilder().setType2(Type.IM_MARK_AS_READ).setImMarkAsRead2(markAsRead).build();
	}

	public static SJBRequest createChatHistoryRequest(long chatId, long startId, long endId) {
		ChatHistoryRange historyRange = new ChatHistoryRange();
		historyRange.setChatId(chatId);
		if (startId > 0) {
			historyRange.setStartId(startId);
		}
		if (endId > 0) {
			historyRange.setEndId(endId);
		}
		return new SJBRequest.RequestBuilder().setType2(Type.IM_LOAD_CHAT_HISTORY).setImChatHistoryRange2(historyRange)
				.build();
	}
}
