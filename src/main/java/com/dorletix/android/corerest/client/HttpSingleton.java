/*
 * Enum singleton with three constants. Each constant creates and keeps its own HttpClient, so
 * INSTANCE, WEBVIEW_INSTANCE and OTHER never share a client or its cookie store. Callers reach a
 * client through get().
 */
package com.dorletix.android.corerest.client;

import com.dorletix.android.corerest.base.HttpClient;
import com.dorletix.android.corerest.base.MemoryCookieStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 保持HttpSingleton,实例.<br>
 * 每个枚举值持有一个 HttpClient.
 */
public enum HttpSingleton {
    INSTANCE, WEBVIEW_INSTANCE, OTHER;

    public static final String LOCK = "lock";

    public static ExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
        // The pool has zero core threads and no upper limit, and threads stop after 60 seconds
        // idle. The SynchronousQueue holds no tasks, so each submit either reuses an idle thread
        // or starts a new one.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                threadFactory);
    }

    private HttpSingleton() {
        // An enum constructor runs once for each constant when the enum is initialized, which
        // creates three clients in total.
        mClient = new HttpClient();
    }

    private HttpClient mClient=null;

    private MemoryCookieStore myCookieStore;

    public HttpClient get() {

        return mClient;
    }

}
