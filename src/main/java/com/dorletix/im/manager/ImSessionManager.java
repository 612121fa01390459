package com.dorletix.im.manager;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.base.TimeoutHttpClient;
import com.dorletix.im.IMConfig;
import com.dorletix.im.IMManager;
import com.dorletix.im.codec.CodecFactory;
import com.dorletix.im.analysis.IMMonitor;
import com.dorletix.im.analysis.IMMonitorManager;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.config.DebugLogBuffer;
import com.dorletix.im.config.DnsResolver;
import com.dorletix.im.config.ErrorReporter;
import com.dorletix.im.config.ImReportStats;
import com.dorletix.im.account.AccessTokenManager;
import com.dorletix.im.listeners.listenerManager.IMSocketManager;
import com.dorletix.im.listeners.listenerManager.OperationResultManager;
import com.dorletix.im.net.SocketEventHandler;
import com.dorletix.im.packets.AuthManager;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.service.ChatService;
import com.dorletix.messaging.protocol.channel.Type;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TJSONProtocol;
import org.json.JSONArray;

/**
 * 管理socket连接: connector初始化, 连接与重连, 以及通过socket或http发送请求
 */
public class ImSessionManager extends ServiceBase implements ChatService.IMServiceListener {

    private static volatile ImSessionManager instance;

    public static final String CODEC_NAME = "CODEC_NAME";
    public static final String LOGGER_NAME = "LOGGER_NAME";

    public static final int MSG_RECONNECT = 1;
    public static final int MSG_REQUEST_LOGIN = 2;

    private IoSession session;

    private long reconnectCount = 0;

    private ChatService chatService = new ChatService();
    
    private List<String> actions = new ArrayList<String>();

    private AtomicBoolean connecting = new AtomicBoolean(false);


    private volatile boolean syncConnecting = false;

    private volatile boolean loginPending = false;
    private volatile boolean httpLoginInProgress = false;
    private volatile boolean httpConnected = false;

    private String localAddress;

    public static final int MSG_LOGIN_ALT = 2;

    private final Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every handled message clears connecting, which connect() set. Until then
            // CONTECT_SERVER and ACTION_RELOGIN broadcasts are ignored.
            connecting.getAndSet(false);
            int what = msg.what;
            // connect() posts MSG_RECONNECT after a failed attempt, so this keeps retrying until a
            // connect succeeds.
            if (what == MSG_RECONNECT) {
                connectAsync();
            } else if (what == MSG_REQUEST_LOGIN) {
                requestLogin();
            } else if (what == MSG_LOGIN_ALT) {
                // closeSession can wait up to ten seconds, so it runs on connectExecutor instead
                // of the handler's thread.
                connectExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        closeSession();
                        IMManager.getInstance().initUserInfo();
                    }
                });
            }

        }
    };


    private ImSessionManager(){
        // MINA's addLast rejects a name already in the chain, so each filter is added only if
        // absent. The logger goes first, so it sees encoded bytes rather than decoded requests.
        DefaultIoFilterChainBuilder chain = connector.getFilterChain();

        if (!chain.contains(LOGGER_NAME)) {
            chain.addLast(LOGGER_NAME, new LoggingFilter());
        }
        if (!chain.contains(CODEC_NAME)) {
            chain.addLast(CODEC_NAME, new ProtocolCodecFilter(new CodecFactory()));
        }

        // 20 ms between connect-timeout checks.
        connector.setConnectTimeoutCheckInterval(20L);
        connector.setHandler(new SocketEventHandler());

        // Both buffers are 1024 * 1024 = 1,048,576 bytes.
        connector.getSessionConfig().setReceiveBufferSize(1024 * 1024);
        connector.getSessionConfig().setReadBufferSize(1024 * 1024);

    }

    public boolean isHttpConnected() {
        return httpConnected;
    }

    public synchronized void setLoginPending(boolean loginPending){
        this.loginPending = loginPending;
    }
    public synchronized void setHttpLoginInProgress(boolean loginInProgress){
        this.httpLoginInProgress = loginInProgress;
    }

    /**
     * Action strings must match the cases in onReceive; "CONTECT_SERVER" is spelled the same in
     * broadcastConnectServer. Each call appends again, so calling twice lists every action twice.
     */
    public void registerActions() {
        actions.add("ACTION_SESSION_CONVERSATIONS");
        actions.add("ACTION_LOGOUT");
        actions.add("ACTION_RELOGIN");
        actions.add("CONTECT_SERVER");
        actions.add(ConnectivityManager.CONNECTIVITY_ACTION);
        chatService.registerReceiver(context, actions, -1, this);
    }
    /**
     * Sends nothing while context is unset.
     */
    public void broadcastConnectServer() {
        Intent intent = new Intent();
        intent.setAction("CONTECT_SERVER");
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    public void broadcastLogout() {
        Intent intent = new Intent();
        intent.setAction("ACTION_LOGOUT");
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
    public void broadcastRelogin(){
        Intent intent = new Intent();
        intent.setAction("ACTION_RELOGIN");
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onLogout() {

    }
    @Override
    public void initialize() {

    }
    @Override
    public void onReceive(String intentAction, Intent des, BroadcastReceiver myOuter) {
        switch (intentAction){
            // Losing the network closes the session off the receiver's thread. Regaining it starts
            // a reconnect, which connectAsync drops if a connect is already running.
            case ConnectivityManager.CONNECTIVITY_ACTION:
                DebugLogBuffer.log("server ConnectivityManager.CONNECTIVITY_ACTION:"
                        , " checkNetwork:"
                        + NetworkUtils.checkNetwork(context));
                Logger2.debug("网络发生改变  ，现在状态----》 %b", NetworkUtils.checkNetwork(context));
                if (!NetworkUtils.checkNetwork(context)) {
                    // 断网 关闭session
                    disconnectOnNetworkLoss();

                } else {
                    connectAsync();
                }
                break;
            case "CONTECT_SERVER":
                DebugLogBuffer.log("server IMActions.CONTECT_SERVER");
                if (!connecting.get()) {
                    connectAsync();
                }
                break;

            case "ACTION_RELOGIN":
                DebugLogBuffer.log("server IMActions.ACTION_RELOGIN");
                if(!connecting.get()){
                    connectExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before re-login, because requestHttpLogin and LOGIN requests
                            // in sendOverHttp are skipped while it is true.
                            ImSessionManager.getInstance().setLoginPending(false);
                            closeSession();
                            IMManager.getInstance().initUserInfo();
                        }
                    });
                }
                break;

            case "ACTION_LOGOUT":
                DebugLogBuffer.log("server IMActions.ACTION_LOGOUT");
                // closeSession can wait up to ten seconds, so it runs on connectExecutor.
                connectExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        closeSession();
                    }
                });
                break;

            default:
                break;
        }


    }

    private void disconnectOnNetworkLoss() {
        connectExecutor.submit(new Runnable() {
            @Override
            public void run() {
                closeSession();
            }
        });
    }

    /** socket是否处于连接状态 */
    public boolean isConnected2() {
        // connector becomes null after dispose, which makes this false.
        return connector != null && session != null && session.isConnected();
    }


    private void requestHttpLogin() {
        // httpLoginInProgress is set here and cleared only through setHttpLoginInProgress, so at
        // most one http login starts until then.
        if (loginPending) {
            return;
        } else if (httpLoginInProgress) {
            return;
        } else {
            httpLoginInProgress = true;
            DebugLogBuffer.log("server requestLogin 尝试http登录");
            RequestSender.getInstance().syncLocalState();
        }
    }


    public void requestLogin() {
        DebugLogBuffer.log("server requestLogin");
        RequestSender.getInstance().syncLocalState();

    }

    public static ImSessionManager getInstance(){
        if (instance == null) {
            synchronized (ImSessionManager.class) {
                if (instance == null){
                    instance = new ImSessionManager();
                }
            }
        }
        return instance;
    }

    /** 关闭当前session */
    private synchronized void closeSession(){
        DebugLogBuffer.log("server closeSession");
        // A session that exists but is no longer connected is left as is; session is cleared only
        // on this path.
        if (isConnected2()) {
            resetSessionInfo();
            // Set before close, so the attribute is already present when close events reach the
            // handler.
            session.setAttribute("SESSION_TYPE", "SESSION_CLOSE");
            CloseFuture future = session.getCloseFuture();
            // close(false) lets queued writes flush before closing. session is cleared afterwards
            // even if ten seconds pass without the close finishing.
            future.getSession().close(false);
            // 最多等待十秒
            future.awaitUninterruptibly(10L, TimeUnit.SECONDS);
            session = null;
        }

        DebugLogBuffer.log("server closeSessioned");
    }

    /** 重置session的各属性   */
    private void resetSessionInfo() {
        DebugLogBuffer.log("server resetSessioInfo");
    }


    public void dispose(){
        connectExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The null check makes a second dispose a no-op. closeSession runs before
                // connector.dispose, so the session closes while the connector is still alive.
                if (connector != null) {

                    DebugLogBuffer.log("server dispose");
                    Logger2.debug(" //等待连接断开");
                    closeSession();
                    connector.dispose();    // 回收资源
                    connector = null;
                }
            }
        });
    }

    private void connect() {
        // syncConnecting stops a second connect while one is blocked below. connecting stays true
        // until the handler processes this attempt's msg.
        if (connector == null || isConnected2()) {
            return;
        }
        synchronized (this) {
            if (syncConnecting) {
                String name = Thread.currentThread().getName();
                long id = Thread.currentThread().getId();
                DebugLogBuffer.log("connect syncConnectBusy", " ThreadName:" + name,
                        " id" + id);
                return;
            } else {
                syncConnecting=true;
                //修改状态
                connecting.getAndSet(true);
                DebugLogBuffer.log("connect syncConnectBusy true");
            }
        }

        IMSocketManager.getInstance().onSocketConnecting();

        // Posted in finally, with MSG_REQUEST_LOGIN on success or MSG_RECONNECT on failure.
        Message msg = new Message();
        String ip = ServerConfig.getHost();

        DebugLogBuffer.log("server connect", " ip:" + ip);

        try {
            Logger2.debug("---- server connecting ip:"+ip);
            // 得到session
            InetSocketAddress address = new InetSocketAddress(ip,ServerConfig.PORT);
            ConnectFuture connectFuture = connector.connect(address);
            // 等待连接成功
            connectFuture.awaitUninterruptibly();
            session = connectFuture.getSession();
            // A success resets the backoff, so the next delay is 0.
            reconnectCount = 0;
            // getLocalHost is the only call here that declares UnknownHostException. If it throws,
            // session is already set, so the result is MSG_REQUEST_LOGIN while it is connected.
            localAddress = InetAddress.getLocalHost().getHostAddress();
            Logger2.debug("---- server connected ip:"+ip);
            DebugLogBuffer.log("server connect success", " ip:" + ip);
            msg.what = MSG_REQUEST_LOGIN;

        } catch (UnresolvedAddressException e) {
            // DNS错误
            DnsResolver.getInstance().fetchIpFromGoogle();
            // Reached when the host could not be resolved while the InetSocketAddress was built.
            IMSocketManager.getInstance().onSocketConnectFailed();
            Logger2.exception(e, "connect server fail UnresolvedAddressException ip:" + ip);

            DebugLogBuffer.log("server connect error UnresolvedAddressException", " " +
                    "e" +
                    ":" +
                    e
                    .getMessage
                            ());
            msg.what = MSG_RECONNECT;
        }  catch (UnknownHostException e) {
            // Only getLocalHost throws it; with the session up, the finally block posts the login.
            if (isConnected2()) {
                msg.what = MSG_REQUEST_LOGIN;
                return;
            }
            // DNS错误
            e.printStackTrace();
            DnsResolver.getInstance().fetchIpFromGoogle();
            IMSocketManager.getInstance().onSocketConnectFailed();
            Logger2.exception(e, "connect server fail UnknownHostException ip:" + ip);

            DebugLogBuffer.log("server connect error UnknownHostException", " " +
                    "e" +
                    ":" +
                    e
                    .getMessage
                            ());
            msg.what = MSG_RECONNECT;
        } catch (Exception e) {
            IMSocketManager.getInstance().onSocketConnectFailed();
            msg.what = MSG_RECONNECT;
            DebugLogBuffer.log("server connect error Exception", " " +
                    "e"
                    + ":" +
                    e.getMessage
                            ());
        } finally {
            // A failed attempt tries an http login first, so requests can still go out while the
            // socket is down.
            if (msg.what == MSG_RECONNECT) {
                // 重连时先请求http登录
                requestHttpLogin();
            }
            DebugLogBuffer.log("connect syncConnectBusy false");
            // Cleared before msg is posted, so the handler's connectAsync is not refused by its
            // syncConnecting check.
            syncConnecting = false;
            /** 延时后发送连接请求 */
            handler.sendMessageDelayed(msg, getReconnectDelay());
        }
    }

    /** 重连时间随重连次数增长, 取(0, 2^reconnectCount]内的随机值, 不超过TIMEOUT_SECONDS */
    private long getReconnectDelay() {
        // The first attempt, or the first after a success, runs at once.
        if (reconnectCount == 0){
            return 0;
        }
        // Delay is 1 + floor(random * 2^reconnectCount), so 1..2^n, capped at TIMEOUT_SECONDS.
        // With reconnectCount 3 it is 1..8; at the cap of 5 it is 1..32.
        long compute = (long)Math.pow(2.0, reconnectCount);
        double dynamicTime = Math.random() * compute;
        return Math.min(ServerConfig.TIMEOUT_SECONDS, 1 + (long)dynamicTime);
    }



    private void connectAsync() {
        // Dropped while connect() runs. Its failure path reposts MSG_RECONNECT, so retries still
        // continue.
        if (syncConnecting) {
            String name = Thread.currentThread().getName();
            long id = Thread.currentThread().getId();
            DebugLogBuffer.log("asyncConnect syncConnectBusy", " ThreadName:" + name,
                    " id" + id);
            return;
        }

        connectExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // getReconnectDelay is random on every call, so the logged delay can differ from
                // the one used for scheduling.
                connectExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        DebugLogBuffer.log("asyncConnect ",
                                " reconnectCount:" + reconnectCount,
                                " getConnectTime:" + getReconnectDelay());
                        connect();
                    }
                }, getReconnectDelay(), TimeUnit.SECONDS);

                /** 重连次数最多计到5 */
                if (reconnectCount < 5) {
                    // Incremented after scheduling, so the first attempt uses count 0 (no delay)
                    // and the next uses 1. The cap of 5 keeps the delay at 1..32 before
                    // TIMEOUT_SECONDS applies.
                    reconnectCount++;
                }
            }
        });
    }


    /**
     * Held for the whole send. Across sendExecutor's ten threads, only one request writes or falls
     * back to http at a time.
     */
    Object sessionLock = new Object();

    public void dispatchRequest(SJBRequest request){

        RequestQueue.getInstance().send(request);
    }




    /**
     * connectExecutor runs the tasks that block on connect or close; sendExecutor keeps sends off
     * the caller's thread.
     */
    private ScheduledThreadPoolExecutor connectExecutor = new ScheduledThreadPoolExecutor(10);

    private ScheduledThreadPoolExecutor sendExecutor = new ScheduledThreadPoolExecutor(10);

    /**
     * One I/O processor thread.
     */
    private NioSocketConnector connector = new NioSocketConnector(1);

    /**
     * 通过socket发送Request至服务端, 未连接时改走http并触发重连
     * @param request
     */
    public void sendToServer(final SJBRequest request){

        Runnable sendRunnable = new Runnable() {

            @Override
            public void run() {
                synchronized (sessionLock) {
                    // Monitoring starts before any check, so requests that fail for lack of
                    // network are monitored too.
                    IMMonitor monitor = new IMMonitor(request.type + "");
                    monitor.setReqType("socket");
                    monitor.setUniqId(request.uniqId);
                    /** 请求开始监测 */
                    IMMonitorManager.getInstance().startMonitor(request, monitor);


                    DebugLogBuffer.log("sendToServer", " _request:" + request.type + " uniqId:"
                            + request.uniqId + " imSendMessage:" + request.imSendMessage);
                    // Cleared before the attempt; nothing in this method sets it back to true.
                    request.setSendOK(false);


                    ImReportStats.getInstance().countRequest(request);
                    boolean checkNetwork = NetworkUtils.checkNetwork(context);
                    // With no network the request is only marked NONET. There is no http fallback
                    // and no reconnect.
                    if (!checkNetwork) {
                        DebugLogBuffer.log("sendToServer error", " checkNetwork:false");
                        request.setErrorInfo("NONET");
                        ErrorReporter.reportSocketError(request, "NONET", "checkNetwork false");
                        return;
                    }
                    IoSession currentSession = session;
                    if (currentSession == null || !isConnected2()) {
                        DebugLogBuffer.log("sendToServer error",
                                " session:" + session,
                                " isConnected()" + isConnected2());
                        Logger2.error("imdebug sendToServer error request:" + request);
                        // 没有session时通过http发送
                        sendOverHttp(request);
                        // Sent at once rather than delayed; the handler calls connectAsync, which
                        // applies the backoff.
                        Message msg = new Message();
                        msg.what = MSG_RECONNECT;
                        handler.sendMessage(msg);
                    } else {

                        WriteFuture future = currentSession.write(request);
                        // Waits at most TIMEOUT_SECONDS. A timeout without an exception leaves the
                        // request with only setSendOK(false).
                        future.awaitUninterruptibly(ServerConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS);
                        if (!future.isWritten()) {
                            final Throwable exception = future.getException();
                            if (exception != null) {
                                Logger2.error("imdebug sendToServer error Exception:"
                                        + future.getException()
                                        + " request:" + request);
                                DebugLogBuffer.log("sendToServer error", " e:" + future.getException());
                                request.setErrorInfo(exception.getClass().getSimpleName());
                                Message msg = new Message();
                                // A write failure with an exception asks for login again instead
                                // of reconnecting.
                                msg.what = MSG_REQUEST_LOGIN;
                                handler.sendMessage(msg);
                                ErrorReporter.reportSocketError(request, exception.getClass().getSimpleName(), "sendError:" + exception.getMessage(), exception);
                            }
                        }
                    }
                }
            }
        };

        sendExecutor.submit(sendRunnable);

    }

    /**
     * 通过http发送Request至服务端
     * @param request
     */
    public void sendOverHttp(final SJBRequest request){

        // With IM disabled, nothing is sent and no monitor is started.
        if(!IMConfig.enabled){return;}


        IMMonitor monitor = new IMMonitor("" + request.type);
        monitor.setReqType("http");
        monitor.setUniqId(request.uniqId);
        /** 请求开始监测 */
        IMMonitorManager.getInstance().startMonitor(request ,monitor);



        if (!NetworkUtils.checkNetwork(this.context)){
            request.setErrorInfo("NONET");
            ErrorReporter.reportHttpError(request,"NONET","checkNetwork false");
            return;
        }
        // A LOGIN is skipped when a token exists and a login is already pending, so the pending
        // login is not duplicated.
        if (request.type == Type.LOGIN
                && !TextUtils.isEmpty(AccessTokenManager.getInstance().getTokenString())
                && loginPending){
            return;
        }
        TSerializer serializer = new TSerializer(new TJSONProtocol.Factory());
        String serialize = null;
        try {
            serialize = serializer.toString(request);
            // Wraps the body after the four header fields 1, "Request", 1, 0. The reply uses the
            // same shape, so its body is at index 4.
            final StringBuilder builder = new StringBuilder()
                    .append("[1,\"Request\",1,0,")
                    .append(serialize).append("]");
            TimeoutHttpClient httpClient = new TimeoutHttpClient(100000L, 100000L);
            String url = ServerConfig.getApiBaseUrl() + "/?type="
                    + request.getType()
                    + "&openid=" + AuthManager.getInstance().getOauthId();
            DebugLogBuffer.log("sendToServer http", " _request:" + request.toString());
            httpClient.post(null,url, null, builder.toString(), "IO", new TextResponseHandler() {
                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String content) {
                    try {
                        // Set before parsing, so a reply that fails to parse still marks http as
                        // reachable.
                        httpConnected = true;
                        OperationResultManager.getInstance().notifySuccess();
                        final JSONArray jsonArray = new JSONArray(content);
                        String jsonResponse = jsonArray.getString(4);
                        TDeserializer deserializer = new TDeserializer(new TJSONProtocol.Factory());
                        SJBResponse response = new SJBResponse();
                        deserializer.deserialize(response, jsonResponse, "utf-8");
                        com.dorletix.im.packets.SJBRequest _request = RequestQueue.getInstance().findRequest(response);
                        Type reqtype = request.type;
                        response.isFromHttp();
                        MessageDispatcher.getInstance().dispatchResponse(response, _request);
                        // Any reply other than SYNC triggers a heartbeat.
                        if (response.type != Type.SYNC) {
                            HeartbeatManager.getInstance().sendHeartbeat();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        request.setErrorInfo(e.getClass().getSimpleName());
                        ErrorReporter.reportHttpError(request, e.getClass().getSimpleName(), "post JSONException:" + e.getMessage() + " -request:" + builder.toString(), e);
                    }
                }

                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String content, Throwable error) {
                    String errorMessage = " throwable null";
                    if (error != null) {
                        errorMessage = error.getMessage();
                    }
                    // errorInfo is set only when a Throwable is supplied.
                    httpConnected = false;
                    OperationResultManager.getInstance().notifyFailure();
                    DebugLogBuffer.log("sendToServer http error", request.type + " e:" + errorMessage);
                    if (error != null) {
                        ErrorReporter.reportHttpError(request, error.getClass().getSimpleName(), "post onFailure:" + errorMessage, error);
                        request.setErrorInfo(error.getClass().getSimpleName());
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            // Serialization or posting failed before any reply arrived; this is handled like an
            // http failure.
            httpConnected = false;
            OperationResultManager.getInstance().notifyFailure();
            request.setErrorInfo(e.getClass().getSimpleName());
            ErrorReporter.reportHttpError(request, e.getClass().getSimpleName(), "post Exception:" + e.getMessage(), e);
        }


    }

    public String getLocalAddress() {
        return localAddress;
    }
}
