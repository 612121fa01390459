/*
 * Holds the client's fixed connection settings and the process-wide application context and app
 * key; init must run before code that reads IMConfig.context, such as IMManager.isClosedByClient.
 */
package com.dorletix.im;

import android.app.Application;
import android.content.Context;

import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.service.IMService;

public class IMConfig {

    /**
     * 输入输出缓冲区
     */
    public static final int BUFFER_SIZE = 512;

    /**
     * 连接超时
     */
    public static final int TIMEOUT_MS = 30000;

    /**
     * 心跳包间隔
     */
    public static final int HEARTBEAT_SECONDS = 30;

    public static final String SESSION_TYPE_KEY = "SESSION_TYPE";
    public static final String SESSION_CLOSE_KEY = "SESSION_CLOSE";

    public static final int RETRY_COUNT = 10; //重连次数

    /**
     * 是否打印 日志
     */
    public static boolean enabled = true;


    /**
     * 初始化，保存应用上下文
     * @param application
     */
    public static void init(Application application) {
        // The context is stored first because IMService.setUp is handed this same context two
        // lines later.
        context = application.getApplicationContext();
        ServerConfig.init();
        IMService.setUp(context);
    }

    public static Context context;

    public static String appKey;
}
