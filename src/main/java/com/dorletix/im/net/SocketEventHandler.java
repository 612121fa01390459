/*
 * Reacts to Apache MINA connection events for the instant-messaging socket. Session creation and
 * closing are reported to IMSocketManager, and an unexpected close triggers a reconnect broadcast
 * through ImSessionManager when a network is available. Each incoming SJBResponse is matched to
 * its pending SJBRequest through RequestQueue and passed to MessageDispatcher, followed by a
 * half-second pause. The created, closed, received and sent callbacks wrap their work in
 * try/catch, so their errors are logged instead of reaching MINA.
 */
package com.dorletix.im.net;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.im.IMConfig;
import com.dorletix.im.listeners.listenerManager.IMSocketManager;
import com.dorletix.im.manager.ImSessionManager;
import com.dorletix.im.manager.MessageDispatcher;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.config.DebugLogBuffer;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * MINA IoHandler 事件监听 
 * 
 */
public class SocketEventHandler extends IoHandlerAdapter {

	@Override
	public void inputClosed(IoSession session) throws Exception {
		super.inputClosed(session);
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		Logger2.debug("imdebug sessionCreated");
		DebugLogBuffer.log("ImHandler sessionCreated"," session:"+session);
		try {
			IMSocketManager.getInstance().onSocketCreated();
		} catch (Exception e) {
			Logger2.error("imdebug error 12: sessionCreated session =" + session + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		Logger2.debug("imdebug sessionOpened");
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		DebugLogBuffer.log("ImHandler sessionClosed"," session:"+session);
		try {
			Logger2.error("imdebug error 14: sessionClosed session =" + session);
	        IoSession closedSession = session.getCloseFuture().getSession();
	        Logger2.debug("imdebug count  %d",closedSession.getService().getManagedSessionCount());
	        // Only a session marked "SESSION_CLOSE" counts as a deliberate close. Any other value,
	        // including a missing attribute (read as "null"), is treated as unexpected.
	        Object sessionType = closedSession.getAttribute("SESSION_TYPE");
			DebugLogBuffer.log("ImHandler sessionClosed"," session type:"+sessionType);
			if(!"SESSION_CLOSE".equals(String.valueOf(sessionType))){
				boolean network = NetworkUtils.isNetworkAvailable(IMConfig.context);
				// A reconnect is requested only when a network is available; otherwise the socket
				// is just reported closed.
				if(network){
					ImSessionManager.getInstance().broadcastConnectServer();
				}
			}
			// The socket manager is told of the close whether or not a reconnect was requested.
			IMSocketManager.getInstance().onSocketClosed();
		} catch (Exception e) {
			Logger2.error("imdebug error 11: sessionClosed session =" + session + e.getMessage());
	        e.printStackTrace();
		}
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		Logger2.debug("imdebug sessionIdle");
	}

	@Override  
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {  
		// This only logs the failure and does not close the session.
		Logger2.exception(cause, "imdebug error 13 MINA IoSession exceptionCaught: %s",session+cause.getMessage());
		DebugLogBuffer.log("ImHandler exceptionCaught"," session:"+session + " Throwable:"+cause.getMessage());
		DebugLogBuffer.log("ImHandler exceptionCaught session:"+session + " Throwable:"+cause.getMessage());
    } 

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		Logger2.debug("imdebug receive: " + message);
		try {
			// Messages of any other type are logged above and otherwise ignored.
			if (message instanceof SJBResponse) {
				SJBResponse response = (SJBResponse) message;
				// Pairs the response with the request it answers, so that both are dispatched
				// together.
				SJBRequest request = RequestQueue.getInstance().findRequest(response);

				 MessageDispatcher.getInstance().dispatchResponse(response, request);

				// 阻塞当前线程 - 放慢消息接收分发速度
				try {
					// Sleeping blocks the MINA thread that delivers this session's messages, so
					// each response holds up the next one by at least 500 ms.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Logger2.error("imdebug error 9: messageReceived message =" + message + e.getMessage());
	        e.printStackTrace();
		}
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		try {
			Logger2.debug("imdebug sent: " + message);
			if (message instanceof SJBRequest) {
			}
		} catch (Exception e) {
			Logger2.error("imdebug error 8: messageSent message =" + message + e.getMessage());
	        e.printStackTrace();
		}
	}

}
