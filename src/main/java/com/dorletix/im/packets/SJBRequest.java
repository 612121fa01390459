/*
 * Extends the protocol Request with client-side bookkeeping: retry count, error text, build time,
 * a sent flag and a local message id. Requests are made through RequestBuilder. The builder
 * collects the type and payloads, the constructor copies the set ones onto the Request along with
 * device type, authentication, app key and uid, and build then stamps a unique id and a time.
 * RequestQueue uses uniqId, sendTime, retries and errorInfo to match, time out and retry requests.
 */
package com.dorletix.im.packets;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.im.IMConfig;
import com.dorletix.im.constants.ProtocolConfig;
import com.dorletix.messaging.protocol.DeviceType;
import com.dorletix.messaging.protocol.Sync;
import com.dorletix.messaging.protocol.Version;
import com.dorletix.messaging.protocol.channel.Authentication;
import com.dorletix.messaging.protocol.channel.Request;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.ChatHistoryRange;
import com.dorletix.messaging.protocol.im.MarkAsRead;
import com.dorletix.messaging.protocol.im.SendMessage;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 远端协议请求的包装类
 */
public class SJBRequest extends Request {
	/**
	 * 请求重试的次数
	 */
	private int retryTime;
	/**
	 * Left empty when no server error was recorded; RequestQueue.handleError then treats the
	 * failure as a local timeout and stores "TIMEOUT".
	 */
	private String errorInfo;

	/**
	 * 发送时间
	 */
	private long sendTime;

	/**
	 * RequestQueue.send resets this to false on every send; the accessors are synchronized.
	 */
	private boolean isSendOK = false;
	/**
	 * 记录发送消息的临时id
	 */
	private long tempId;

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	/**
	 * Copies only non-null payloads and a non-zero uid. Authentication is always built with
	 * Type.LOGIN, so every request type gets AuthManager's login choice of oauth or visitor
	 * credential.
	 */
	public SJBRequest(SJBRequest.RequestBuilder requestBuilder) {
		if (requestBuilder.getType() != null) {
			setType(requestBuilder.getType());
		}

		if (requestBuilder.getVersion() != null) {
			setVersion(requestBuilder.getVersion());
		}
		// from android,hardcode
		deviceType = DeviceType.ANDROID;

		// 构建Authentication
		setAuthentication(requestBuilder.buildAuthentication(Type.LOGIN));
		if (!StringUtils.isBlank(IMConfig.appKey)) {
			deviceToken = IMConfig.appKey;
		}

		if (requestBuilder.getType() == Type.IM_QUERY_PARENT_ACCOUNT) {// 查询父账号时需要设置父账号id和主机登录id
			setParentUid(requestBuilder.getParentUid());
			setMyuid(requestBuilder.getMyuid());
		}

		// Runs after the parent-account block, so for IM_QUERY_PARENT_ACCOUNT the builder's myuid
		// is replaced by AuthManager's uid, and only parentUid comes from the builder.
		if (requestBuilder.getType() != Type.LOGIN) {// 客户端每次除了登录外都会设置主机的uid
			setMyuid(AuthManager.getInstance().getMyUid());
		}

		if (requestBuilder.getSync() != null) {
			setSync(requestBuilder.getSync());
		}

		if (requestBuilder.getImSendMessage() != null) {
			setImSendMessage(requestBuilder.getImSendMessage());
		}

		if (requestBuilder.getImMarkAsRead() != null) {
			setImMarkAsRead(requestBuilder.getImMarkAsRead());
		}

		if (requestBuilder.getImChatHistoryRange() != null) {
			setImChatHistoryRange(requestBuilder.getImChatHistoryRange());
		}

		if (requestBuilder.getImChatHistoryRange() != null) {
			setImChatHistoryRange(requestBuilder.getImChatHistoryRange());
		}

		if (requestBuilder.getUid() != 0) {
			setUid(requestBuilder.getUid());
		}
	}

	/**
	 * Increments first and returns the new count, so the first call gives 1.
	 */
	public int addRetryTime() {
		this.retryTime = this.retryTime + 1;
		return retryTime;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public int getRetryTime() {
		return retryTime;
	}

	public void setRetryTime(int retryTime) {
		this.retryTime = retryTime;
	}

	public synchronized boolean isSendOK() {
		return isSendOK;
	}

	public long getTempId() {
		return tempId;
	}

	/**
	 * RequestFactory.createSendMessageRequest sets this to the chat message's local id.
	 */
	public void setTempId(long tempId) {
		this.tempId = tempId;
	}

	public synchronized void setSendOK(boolean isSendOK) {
		this.isSendOK = isSendOK;
	}

	/**
	 * Setters end in 2 and return the builder for chaining. Fields left unset stay null or 0 and
	 * are skipped by the SJBRequest constructor, while myuid and parentUid are read only for
	 * IM_QUERY_PARENT_ACCOUNT.
	 */
	public static class RequestBuilder {
		// 协议版本号
		private Version version = ProtocolConfig.currentVersion;

		private long uid = 0;

		private long myuid;

		private long parentUid;

		private Type type; // message type
		private Sync sync; // sync marks
		private SendMessage imSendMessage; // im:send message
		private MarkAsRead imMarkAsRead; // im:mark as read
		private ChatHistoryRange imChatHistoryRange; // im:load chat history

		public long getMyuid() {
			return myuid;
		}

		public SJBRequest.RequestBuilder setMyuid2(long myuid) {
			this.myuid = myuid;
			return this;
		}

		public long getParentUid() {
			return parentUid;
		}

		public SJBRequest.RequestBuilder setParentUid2(long parentUid) {
			this.parentUid = parentUid;
			return this;
		}

		public Version getVersion() {
			return version;
		}

		public SJBRequest.RequestBuilder setVersion2(Version version) {
			this.version = version;
			return this;
		}

		/**
		 * The SJBRequest constructor always calls this with Type.LOGIN.
		 */
		public Authentication buildAuthentication(Type type) {
			return AuthManager.getInstance().buildAuthentication(type);
		}

		public Type getType() {
			return type;
		}

		public SJBRequest.RequestBuilder setType2(Type type) {
			this.type = type;
			return this;
		}

		public Sync getSync() {
			return sync;
		}

		public SJBRequest.RequestBuilder setSync2(Sync sync) {
			this.sync = sync;
			return this;
		}

		public SendMessage getImSendMessage() {
			return imSendMessage;
		}

		public SJBRequest.RequestBuilder setImSendMessage2(SendMessage imSendMessage) {
			this.imSendMessage = imSendMessage;
			return this;
		}

		public MarkAsRead getImMarkAsRead() {
			return imMarkAsRead;
		}

		public SJBRequest.RequestBuilder setImMarkAsRead2(MarkAsRead imMarkAsRead) {
			this.imMarkAsRead = imMarkAsRead;
			return this;
		}

		public ChatHistoryRange getImChatHistoryRange() {
			return imChatHistoryRange;
		}

		public SJBRequest.RequestBuilder setImChatHistoryRange2(ChatHistoryRange imChatHistoryRange) {
			this.imChatHistoryRange = imChatHistoryRange;
			return this;
		}

		public SJBRequest.RequestBuilder setUid2(long uid) {
			this.uid = uid;
			return this;
		}

		public long getUid() {
			return uid;
		}

		private static final AtomicLong LAST_UNIQ_ID = new AtomicLong();

		/**
		 * Takes the current millisecond, or last + 1 if the last id is at or past it, and retries
		 * if another thread changed the value in between. With last 0 and two builds at 5000, the
		 * ids are 5000 and 5001, and a build at 5001 then gets 5002. Ids only grow, even if the
		 * clock steps back, and never reach 0.
		 */
		private static long nextUniqId() {
			long now = System.currentTimeMillis();
			while (true) {
				long last = LAST_UNIQ_ID.get();
				long next = Math.max(now, last + 1);
				if (LAST_UNIQ_ID.compareAndSet(last, next)) {
					return next;
				}
			}
		}

		/**
		 * uniqId comes from the build time in milliseconds, moved ahead when needed so each build
		 * gets a distinct id; sendTime is the build time. RequestQueue matches responses by uniqId
		 * and never tracks an id of 0.
		 */
		public SJBRequest build() {
			SJBRequest request = new SJBRequest(this);
			long uniqId = nextUniqId();
			request.setUniqId(uniqId);
			// Read after the id, so sendTime can fall behind uniqId when the id was pushed ahead;
			// timeouts use this value.
			request.setSendTime(System.currentTimeMillis());
			return request;
		}
	}
}
