/*
 * Tracks requests that were sent and still await a response, keyed by uniqId. send registers a
 * request and hands it to ImSessionManager, and the response side looks it up with findRequest and
 * drops it with removeRequest. A Timer started by the constructor runs checkTimeouts every
 * TIMEOUT_MILLIS and passes overdue entries to handleError, which removes them and reacts by type,
 * including re-sending failed messages. The map methods are synchronized on the one instance, so
 * the timer thread and callers take turns.
 */
package com.dorletix.im.packets;

import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.MessageCache;
import com.dorletix.im.analysis.IMMonitorManager;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.config.DebugLogBuffer;
import com.dorletix.im.config.ErrorReporter;
import com.dorletix.im.config.ImReportStats;
import com.dorletix.im.listeners.listenerManager.ChatHistoryManager;
import com.dorletix.im.listeners.listenerManager.HeartbeatManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.UnreadMessageManager;
import com.dorletix.im.manager.ImSessionManager;
import com.dorletix.im.manager.ServiceBase;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.ChatHistoryRange;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RequestQueue extends ServiceBase {
    private static volatile RequestQueue instance;

	/**
	 * 存放已发送出去，正在等待response的request的map
	 */
	private Map<Long, SJBRequest> requestMap = new Hashtable<>();

	public static RequestQueue getInstance() {
		if (instance == null) {
			synchronized (RequestQueue.class) {
				if (instance == null) {
					instance = new RequestQueue();
				}
			}
		}
		return instance;
	}
	/**
	 * Needs no start call: the constructor schedules timeoutTask on this Timer's own thread, first
	 * after TIMEOUT_MILLIS and then at that interval.
	 */
	private Timer timer = new Timer();
	TimerTask timeoutTask = new TimerTask() {
		@Override
		public void run() {
			DebugLogBuffer.log("TimerTask ");
			checkTimeouts();
		}
	};

	@Override
	public void initialize() {

	}

	public RequestQueue() {
		super();
		scheduleTimeout();
	}
	private synchronized void scheduleTimeout() {
		timer.schedule(timeoutTask, ServerConfig.TIMEOUT_MILLIS, ServerConfig.TIMEOUT_MILLIS);
	}

	/**
	 * Overdue means built more than TIMEOUT_MILLIS ago. If that were 10000, a request built at
	 * 1000 is caught by the first check after 11000, so with checks 10000 apart an entry may wait
	 * nearly twice that long. Matches are collected first because handleError removes map entries
	 * and may re-add them, which would break the running entry-set iteration.
	 */
	private synchronized void checkTimeouts() {
		long now = System.currentTimeMillis();
		List<SJBRequest> timeoutRequests = new ArrayList<>();
		for (Map.Entry<Long, SJBRequest> entry : requestMap.entrySet()) {
			SJBRequest request = entry.getValue();
			if (now - request.getSendTime() > ServerConfig.TIMEOUT_MILLIS) {
				timeoutRequests.add(request);
			}
		}

		for (SJBRequest req : timeoutRequests) {
			handleError(req, "timerOut");
		}
	}

	/**
	 * Pending LOGIN and SYNC entries are dropped, not re-sent, and the removal waits until the
	 * loop ends. Re-sent requests keep their map entry, because send's addRequest skips a uniqId
	 * that is already present, and their retry count does not grow.
	 */
	public synchronized void resendRequests() {
		DebugLogBuffer.log("Request sendRequestMap");
		Logger2.debug("imdebug sendRequestMap");
		List<SJBRequest> list = new ArrayList<>();
		List<Long> deleteLong = new ArrayList<>();
		for (Map.Entry<Long, SJBRequest> entry : requestMap.entrySet()) {

			SJBRequest request = entry.getValue();
			if (request != null) {
				if (request.type == Type.LOGIN || request.type == Type.SYNC) {
					deleteLong.add(entry.getKey());
				} else {
					list.add(request);
				}
			}

		}
		for (Long l : deleteLong) {
			requestMap.remove(l);
		}
		for (SJBRequest request : list) {
			send(request);

		}
	}

	/**
	 * Removes the request first, so a later response with its uniqId is no longer matched by
	 * findRequest. The failure is recorded with IMMonitorManager after the type-specific handling.
	 */
	public synchronized void handleError(SJBRequest _request, String msg) {
		Logger2.error("imdebug errorRevMsg: " + _request + " --msg:" + msg);
		// 统计返回的字段
		ImReportStats.getInstance().countResponse(_request);
		removeRequest(_request);
		Type type = _request.type;

		if (TextUtils.isEmpty(_request.getErrorInfo())) { // 没有服务器返回的错误信息时按本地超时处理
			_request.setErrorInfo("TIMEOUT");
			ErrorReporter.reportSocketError(_request, "TIMEOUT", "local timeout");
		}

		switch (type) {
			case LOGIN:
				DebugLogBuffer.log("Request errorRevMsg LOGIN");
				IMLoginManager.getInstance().notifyLoginError();
				break;
			case SYNC:
				DebugLogBuffer.log("Request errorRevMsg SYNC:" + msg);
				HeartbeatManager.getInstance().checkHeartbeat();
				break;
			case IM_QUERY_PARENT_ACCOUNT:
				DebugLogBuffer.log("Request errorRevMsg IM_QUERY_PARENT_ACCOUNT");
				// 本次请求失败后，先不做任何处理
				break;
			case IM_SEND_MESSAGE:
				// The count lives on the request: the first and second failures re-send it, and
				// the third (count 3) gives up and refreshes unread counts, so a message gets two
				// re-sends from here.
				int retryCount = _request.addRetryTime();
				if (retryCount > 2) {
					// 重试超过2次后，不再重发
					DebugLogBuffer.log("Request errorRevMsg IM_SEND_MESSAGE", " addRetryTime count:" + retryCount + " uniqId:" + _request.uniqId);
					// 消息确定发送不出去后，刷新未读数
					UnreadMessageManager.getInstance().notifyUnreadCount(MessageCache.getInstance().removeByMessage(_request.getImSendMessage()));
				} else {
					DebugLogBuffer.log("Request errorRevMsg IM_SEND_MESSAGE retry", " addRetryTime count:" + retryCount);
					// 发送失败后，重新发送该消息
					Logger2.debug("imdebug IM_SEND_MESSAGE retry: " + retryCount + " _request =" + _request);
					// removeRequest above cleared the entry, so send registers it again under the
					// same uniqId.
					send(_request);
				}
				break;
			case IM_MARK_AS_READ:
				DebugLogBuffer.log("Request errorRevMsg IM_MARK_AS_READ");
				break;
			case IM_LOAD_CHAT_HISTORY:
				DebugLogBuffer.log("Request errorRevMsg IM_MARK_AS_READ");
				ChatHistoryRange range = _request.imChatHistoryRange;
				if(range != null) {
					ChatHistoryManager.getInstance().notifyEmptyHistory(range.chatId);
				}
				break;
			default:
				break;
		}

		IMMonitorManager.getInstance().endMonitor(_request, "ERROR"); // 记录所有的失败，如socketerror，或服务端返回error
		return;
	}

	/**
	 * Registers the request before passing it to ImSessionManager, so the entry exists by the time
	 * a response arrives. true only means a non-null request was handed over, not that it reached
	 * the server.
	 */
	public synchronized boolean send(SJBRequest request) {
		if (request == null) {
			return false;
		}
		// 将请求添加到待处理的请求列表中
		this.addRequest(request);
		request.setSendOK(false);
		ImSessionManager.getInstance().sendToServer(request);

		return true;
	}

	/*
	 * 按uniqId将请求加入等待response的map。 uniqId:request的唯一标识
	 */
	private synchronized void addRequest(SJBRequest request) {
		if (request.getUniqId() != 0) {
			long uniqId = request.getUniqId();
			Logger2.debug("imdebug RequestQueue UniqId add:" + request.getType() + " uniqId:" + request.getUniqId());
			// A duplicate uniqId keeps the entry that is already there.
			if (!requestMap.containsKey(uniqId)) {
				requestMap.put(uniqId, request);
			}
		} else {
			Logger2.debug("imdebug error 1: _request =" + request);
		}
	}

	/*
	 * 按uniqId从等待response的map中移除请求。 uniqId:request的唯一标识
	 */
	public synchronized void removeRequest(SJBRequest request) {
		if (request == null) {
			return;
		}
		if (request.getUniqId() != 0) {
			long uniqId = request.getUniqId();
			if (requestMap.containsKey(uniqId)) {
				Logger2.debug("imdebug RequestQueue UniqId remove:" + request.getType() + " " + request.getUniqId());
				requestMap.remove(uniqId);
			} else {
				Logger2.debug("imdebug error 4: _request =" + request);
			}
		} else {
			Logger2.debug("imdebug error 3: _request =" + request);
		}
	}

	/*
	 * 检查返回值是否为已发送的请求的返回值，如果不是，忽略此response（很有可能是服务器重发的响应）。 uniqId:request的唯一标识
	 */
	public synchronized SJBRequest findRequest(SJBResponse response) {
		// Only looks up: the entry stays until removeRequest or handleError runs. A null response,
		// uniqId 0, or an id that is no longer tracked, such as a repeated response, all give
		// null.
		if (response == null) {
			return null;
		}
		SJBRequest request;
		try {
			long uniqId = response.getUniqId();
			if (uniqId == 0) {
				Logger2.debug("imdebug error 5: never happen!! response =" + response);
				return null;
			}

			request = requestMap.get(uniqId);
		} catch (Exception e) {
			Logger2.error("imdebug error 7: never happen!! response =" + response + " " + e.getMessage());
			return null;
		}
		if(request == null) {
			return null;
		}
		return request;
	}

	/**
	 * Drops every pending request without calling handleError, so none of them gets timeout
	 * handling or a retry.
	 */
	public synchronized void clear() {
		requestMap.clear();
	}

	public synchronized boolean isEmpty() {
		int size = requestMap.size();
		if (size <= 0) {
			return true;
		} else {
			return false;
		}
	}
}
