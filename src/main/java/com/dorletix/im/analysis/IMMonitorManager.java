/*
 * Times IM requests and reports each finished one. startMonitor stamps a monitor and parks it in a
 * concurrent map keyed by its uniqId. endMonitor removes it by the request's uniqId, fills in the
 * elapsed time, result code and error info, and posts the report to one shared background looper.
 * Reports therefore run one at a time, off the caller's thread. SYNC and LOGIN requests are
 * skipped at both ends, and exceptions are swallowed so that monitoring never interrupts the
 * request path.
 */
package com.dorletix.im.analysis;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.error.ErrorReporter;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.messaging.protocol.channel.Type;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMMonitorManager {

    private static IMMonitorManager instance;

    /**
     * Static handler on a single HandlerThread that starts when the class loads; all reports queue
     * here in posting order.
     */
    private static Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread("IMMonitor-thread");//多个线程不是同步的,放在多线程同步的一个队列中
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private Context context;

    /**
     * A duplicate uniqId replaces the earlier monitor, and an entry whose endMonitor never comes
     * stays in the map.
     */
    private Map<Long, IMMonitor> pendingMonitors = new ConcurrentHashMap<Long, IMMonitor>();

    public static IMMonitorManager getInstance() {
        if (instance == null) {
            synchronized (IMMonitorManager.class) {
                if (instance == null) {
                    instance = new IMMonitorManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void startMonitor(SJBRequest request, IMMonitor monitor) {
        if (monitor == null) {
            return;
        }

        try{
            //同步和登录请求不监控
            if (request.type == Type.SYNC||request.type == Type.LOGIN) {
                return;
            }

            monitor.monitorStart();
            pendingMonitors.put(monitor.getUniqId(), monitor);
        }catch(Exception e){
            //避免埋点破坏主流程
        }

    }

    public void endMonitor(SJBRequest request, String resultCode) {
        if (request == null) {
            return;
        }
        try{

            //同步和登录请求不监控
            if (request.type == Type.SYNC || request.type == Type.LOGIN) {
                return;
            }

            // Removing rather than reading means each monitor is reported at most once. A missing
            // entry ends the call: it was never started, its type was skipped, or it has already
            // ended.
            IMMonitor monitor = pendingMonitors.remove(request.uniqId);
            if (monitor == null) {
                return;
            }

            monitor.monitorEnd();
            monitor.setResultCode(resultCode);
            //设置错误信息
            String errorInfo = request.getErrorInfo();
            monitor.setErrorInfo(errorInfo);

            // Although it is wrapped in a Thread, it is only posted as a Runnable, so run()
            // executes on the handler's looper thread and no new thread starts.
            Thread threadTask = new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug("IMMonitorManager:"+monitor.toString());
                    String info = GsonProvider.getInstance().getGson().toJson(monitor);
                    // A reqType of "socket" in any letter case goes to the socket category, and
                    // anything else goes to HTTP. The event name joins monitor name and result
                    // code, e.g. "send" and "200" give "send_200".
                    if("socket".equals(monitor.getReqType().toLowerCase()))
                        ErrorReporter.reportMonitorIM("SJBIMMonitor","SJBMonitorSocket",monitor.getMonitorName()+"_"+monitor.getResultCode(), 700006,info,null);
                    else
                        ErrorReporter.reportMonitorIM("SJBIMMonitor","SJBMonitorHttp",monitor.getMonitorName()+"_"+monitor.getResultCode(),700006,info,null);

                }
            });

            handler.post(threadTask);
        }catch(Exception e){

        }
    }
}
