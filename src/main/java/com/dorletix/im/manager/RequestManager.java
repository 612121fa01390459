/*
 * Turns client actions into protocol requests. Each method builds an SJBRequest with
 * RequestFactory and queues it on the shared RequestQueue, except requestSync, which only
 * broadcasts the heartbeat action. History methods take sequence ranges given by a start and an
 * end.
 */
package com.dorletix.im.manager;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.listeners.listenerManager.UnreadCountManager;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.packets.RequestFactory;
import com.dorletix.im.packets.RequestHeader;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.token.TokenReader;

/***
 * 交互模块（引导请求的Manager）
 */
public class RequestManager{

	private static RequestManager mInstance = null;

	public static RequestManager getInstance() {
		if (mInstance == null) {
			synchronized (RequestManager.class) {
				if (mInstance == null) {
					mInstance = new RequestManager();
				}
			}
		}
		return mInstance;
	}

	/***
	 * 发送消息(抽象接口，用于发送任意消息类型) 走长连接发送消息
	 */
	public void sendMessage(long chatid, String content, long tempId) {
		SJBRequest mSJBRequest = RequestFactory.createSendTextMessageRequest(chatid,
				content, tempId);
		Logger2.e("----before-- - %s",mSJBRequest);
		// Queued on RequestQueue, unlike the heartbeat sync, which IMSYNCManager sends through
		// ImSessionManager.
		RequestQueue.getInstance().send(mSJBRequest);
	}

	/**
	 * 发送sync消息
	 */
	public void requestSync(Context _context) {
		Intent intent = new Intent();
		intent.setAction("ACTION_HEART_BEAT");
		// This is the same action that IMSYNCManager's alarm fires, so a registered listener sends
		// a sync at once; the null permission lets any receiver get it.
		_context.sendBroadcast(intent,
				null);
	}

	/**
	 * 手动发送read标志
	 */
	public void requestMarkAsRead(long chatId, long endId) {
		// Clears the local unread count before the request is queued; requestMarkAsRead2 sends the
		// same request but leaves the count alone.
		UnreadCountManager.getInstance().updateUnreadCount(chatId, 0L);
		SJBRequest mSJBRequest = RequestFactory.createMarkAsReadRequest(chatId, endId);
		RequestQueue.getInstance().send(mSJBRequest);
	}

	/**
	 * 手动发送read标志
	 */
	public void requestMarkAsRead2(long chatId, long endId) {
		SJBRequest mSJBRequest = RequestFactory.createMarkAsReadRequest(chatId, endId);
		RequestQueue.getInstance().send(mSJBRequest);
	}

	/**
	 * 长连接登录
	 */
	public void requestLogin() {
		TokenReader tokeReader = TokenReader.getInstance();
		// Copies the open id and access token from TokenReader onto the shared header before the
		// login request is built.
		RequestHeader.getInstance().setOpenId(tokeReader.getOpenId());
		RequestHeader.getInstance().setToken(tokeReader.getAccessToken());
		SJBRequest mSJBRequest = RequestFactory.createLoginRequest();
		Logger2.e("gackor--requestLogin-mSJBRequest:%s",mSJBRequest);
		RequestQueue.getInstance().send(mSJBRequest);
	}

	/**
	 * 请求历史记录
	 */
	public void requestHistory(long chatId, long start, long end) {
		SJBRequest mSJBRequest = RequestFactory.createChatHistoryRequest(chatId, start,end);
		RequestQueue.getInstance().send(mSJBRequest);
	}

	/**
	 * 获取在线好友
	 */
	public void requestOnlineState() {
		SJBRequest mSJBRequest = RequestFactory.createQueryOnlineStatusRequest();
		RequestQueue.getInstance().send(mSJBRequest);
	}

	/**
	 * 请求一定长度户局
	 */
	public void requestHistoryLength(long chatId, long start, long len) {
		// End is start plus len, so start 100 with len 20 asks for 100 to 120.
		SJBRequest mSJBRequest = RequestFactory.createChatHistoryRequest(chatId, start,start+len);
		RequestQueue.getInstance().send(mSJBRequest);
	}

	/**
	 * 请求seqNo之前的10条历史记录
	 */
	public void requestHistory(long chatId, long seqNo) {
		// For seqNo 20 this requests 10 to 19. For seqNo 5, start -5 is clamped to 1, giving 1 to
		// 4. For seqNo 1 or lower nothing is sent.
		long start = seqNo - 10;
		long end = seqNo - 1;
		// 最小值
		if (start < 1) {
			start = 1;
		}
		// 结束位置无效时不请求
		if (end < 1) {
			return;
		}
		SJBRequest mSJBRequest = RequestFactory.createChatHistoryRequest(chatId, start, end);
		RequestQueue.getInstance().send(mSJBRequest);
	}
	
	public void createChat(long chatId){
		SJBRequest mRequest  =  RequestFactory.createCreateChatRequest(chatId);
		RequestQueue.getInstance().send(mRequest);
	}
}
