/*
 * Wraps one OkHttpClient to send GET, DELETE and POST requests, either asynchronously with results
 * passed to a ResponseHandler or synchronously returning the raw Response. Each request builder
 * merges defaultHeaders into the caller's Header, converts it with ResponseHeaders.toHeaders and
 * hands the built request to enqueue or execute. enqueue reports on the main thread through
 * mainHandler unless the thread name is "IO". The configuration methods replace okHttpClient with
 * a rebuilt copy, so a client returned earlier by getOkHttpClient keeps its old settings.
 */
package com.dorletix.android.corerest.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.HttpClients;
import com.dorletix.android.corerest.base.dns.OkHttpDns;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * HTTP 请求统一接口
 */
public class HttpClient {

    /**
     * Merged into every outgoing header set; setUserAgent and setHost write into it, so requests
     * built afterwards carry those values.
     */
    Header defaultHeaders = new Header();
    /**
     * Also installed as the client's cookie jar, so cookies saved from responses can be read back
     * through getCookieStore.
     */
    MemoryCookieStore cookieStore;
    OkHttpClient okHttpClient;
    /**
     * Both values are in milliseconds: 20 s to connect and 30 s between reads.
     */
    private static final long CONNECT_TIMEOUT = 20 * 1000;
    private static final long READ_TIMEOUT = 30 * 1000;
    /**
     * Bound to the main looper so enqueue can run handler callbacks on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Logger2.log(message);
                    }
                });
        // At BODY level the full request and response bodies go to Logger2.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        cookieStore = new MemoryCookieStore();

        // The field has no initialiser, so it is null here and the builder runs in every
        // constructor call.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .cookieJar(cookieStore)
                    .dns(OkHttpDns.getInstance())
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();

        }

        // Called once, with the client as first built; later rebuilds in
        // setRetryOnConnectionFailure or addInterceptor are not passed to it again.
        HttpClients.wrapClient(okHttpClient);
    }

    public void setRetryOnConnectionFailure(boolean retryOnConnectionFailure) {
        if (null != okHttpClient) {
            // newBuilder shares the dispatcher and connection pool with the old client, so
            // cancelRequests still finds calls started before the rebuild.
            okHttpClient = okHttpClient.newBuilder().retryOnConnectionFailure(retryOnConnectionFailure).build();;
        }
    }

    public void addInterceptor(Interceptor interceptor){
        if (null != okHttpClient) {
            // Each call appends one more interceptor after the logging one, so adding the same
            // instance twice runs it twice per request.
            okHttpClient = okHttpClient.newBuilder().addInterceptor(interceptor).build();;
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void get(String url, Header headers, ResponseHandler res) {
        get(url, headers, (String) null, res);
    }

    /**
     * putAll writes the defaults into the caller's own Header object, so that object still holds
     * them after the call.
     */
    public void get(String url, Header headers, String id, ResponseHandler res) {
        if (headers == null) {
            headers = new Header();
        }
        headers.putAll(defaultHeaders);
        Headers okHttpHeaders = ResponseHeaders.toHeaders(headers);
        // The tag is id, or the url when id is null or empty; cancelRequests matches calls on this
        // tag.
        String realId = TextUtils.isEmpty(id) ? url : id;
        enqueue(res, new Request.Builder().url(url).headers(okHttpHeaders).get().tag(realId).build(),null);
    }

    public void get(String url, Header headers, RequestParams params,
                    String id, String threadName, ResponseHandler res) {
        // HttpUrl.get throws on a malformed url, so nothing is queued in that case.
        HttpUrl.Builder httpBuilder = HttpUrl.get(url).newBuilder();
        if (params != null)
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes, and null keys or values become empty strings,
                // so a parameter q with a null value yields "?q=".
                String key = nullToEmpty(entry.getKey());
                String value = nullToEmpty(entry.getValue());
                httpBuilder.addQueryParameter(key, value);
            }
        if (headers == null) {
            headers = new Header();
        }
        headers.putAll(defaultHeaders);
        Headers okHttpHeaders = ResponseHeaders.toHeaders(headers);
        String realId = TextUtils.isEmpty(id) ? url : id;
        enqueue(res, new Request.Builder()
                .url(httpBuilder.build())
                .headers(okHttpHeaders)
                .get()
                .tag(realId)
                .build(), threadName);
    }

    public void get(String url, Header headers, RequestParams params, ResponseHandler res) {
        get(url, headers, params, null, null, res);
    }

    public void get(String url, Header headers, RequestParams params, String threadName, ResponseHandler res) {
        get(url, headers, params, null, threadName, res);
    }

    public void get(String url, RequestParams params, ResponseHandler res) {
        get(url, null, params, null, null, res);
    }

    /**
     * Like the query GET above, sent with the DELETE method.
     */
    public void delete(String url, Header headers, RequestParams params, ResponseHandler res) {
        HttpUrl.Builder httpBuilder = HttpUrl.get(url).newBuilder();
        if (params != null)
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpBuilder.addQueryParameter(nullToEmpty(entry.getKey()), nullToEmpty(entry.getValue()));
            }
        if (headers == null) {
            headers = new Header();
        }
        headers.putAll(defaultHeaders);
        enqueue(res, new Request.Builder()
                .url(httpBuilder.build())
                .headers(ResponseHeaders.toHeaders(headers))
                .delete()
                .tag(url)
                .build(), null);
    }

    public void post(Context context, String url, Header headers, RequestParams params, ResponseHandler res) {
        RequestBody body = null;
        if (params != null) {
            // A multipart form is used when at least one file was added; otherwise the body is
            // url-encoded, and null params send an empty form.
            if (params.hasFile()) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = nullToEmpty(entry.getKey());
                    String value = nullToEmpty(entry.getValue());
                    builder.addFormDataPart(key, value);
                }

                for (Map.Entry<String, RequestParams.FileWrapper> entry : params.fileEntrySet()) {
                    File file = entry.getValue().file;
                    // The part's media type comes from guessContentType on the file name, with
                    // application/octet-stream for a name the platform map does not know.
                    RequestBody fileBody = RequestBody.create(MediaType.parse(guessContentType(file.getName())), file);
                    builder.addFormDataPart(entry.getKey(), file.getName(), fileBody);
                }
                body = builder.build();
            } else {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = nullToEmpty(entry.getKey());
                    String value = nullToEmpty(entry.getValue());
                    builder.add(key, value);
                }
                body = builder.build();
            }
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            body = builder.build();
        }
        if (headers == null) {
            headers = new Header();
        }

        headers.putAll(defaultHeaders);
        Headers okHttpHeaders = ResponseHeaders.toHeaders(headers);

        enqueue(res, new Request.Builder()
                .url(url)
                .headers(okHttpHeaders)
                .post(body)
                .build(), null);
    }

    public void post(Context context, String url, Header headers, String json, ResponseHandler res) {
        post(context, url, headers, json, null, res);
    }

    public void post(Context context, String url, Header headers, String json, String threadName, ResponseHandler res) {

        // The json text is encoded as UTF-8 and sent with this media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        if (headers == null) {
            headers = new Header();
        }

        headers.putAll(defaultHeaders);
        Headers okHttpHeaders = ResponseHeaders.toHeaders(headers);

        enqueue(res, new Request.Builder()
                .url(url)
                .headers(okHttpHeaders)
                .post(body)
                .build(),threadName);
    }

    public void post(Context context, String url, Header headers, Map<String, String> map, ResponseHandler res) {

        if (headers == null) {
            headers = new Header();
        }
        headers.putAll(defaultHeaders);

        Headers okHttpHeaders = ResponseHeaders.toHeaders(headers);

        FormBody.Builder formBuilder = new FormBody.Builder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());

                formBuilder.add(nullToEmpty(entry.getKey()), nullToEmpty(entry.getValue()));
            }
        }
        FormBody body = formBuilder.build();

        enqueue(res, new Request.Builder()
                .url(url)
                .headers(okHttpHeaders)
                .post(body)
                .build(), null);
    }

    /**
     * Blocks the calling thread. Unlike the async GET, keys and values go to addQueryParameter
     * unchanged, and the result is null when the call throws.
     */
    public Response getSync(String url, Header headers, RequestParams params) {

        HttpUrl.Builder httpBuilder = HttpUrl.get(url).newBuilder();
        if (params != null)
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        if (headers == null) {
            headers = new Header();
        }
        headers.putAll(defaultHeaders);

        Headers okHttpHeaders = ResponseHeaders.toHeaders(headers);

        return execute(new Request.Builder()
                .url(httpBuilder.build())
                .headers(okHttpHeaders)
                .get()
                .build());
    }

    /**
     * Blocks the calling thread and always sends a url-encoded form, even when params holds files,
     * because only entrySet is read.
     */
    public Response postSync(Context context, String url, Header headers, RequestParams params) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBuilder.add(nullToEmpty(entry.getKey()), nullToEmpty(entry.getValue()));
            }
        }
        FormBody body = formBuilder.build();

        if (headers == null) {
            headers = new Header();
        }
        headers.putAll(defaultHeaders);

        Headers okHttpHeaders = ResponseHeaders.toHeaders(headers);

        return execute(new Request.Builder()
                .url(url)
                .headers(okHttpHeaders)
                .post(body)
                .build());
    }

    /**
     * Every exception, such as a timeout or connection failure, is printed and becomes a null
     * return, so callers must check for null and close any Response they get.
     */
    @Nullable
    private Response execute(Request request) {
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * tag here is the thread name chosen by the caller, not the request tag used for cancelling.
     */
    private void enqueue(final ResponseHandler handler, Request request,final String tag) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                // "IO" 表示直接在网络线程回调，否则切回主线程
                if ("IO".equals(tag)){
                    // A network failure has no HTTP status, so 800 is passed with null headers and
                    // a null response.
                    handler.onFailure(800,null,null,e);
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(800,null,null,e);
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // isSuccessful means a 2xx code. Any other code goes to onFailure with the code as
                // the exception message, so a 404 arrives as Exception("404").
                if ("IO".equals(tag)){
                    if (response.isSuccessful()) {
                        handler.onSuccess(response.code(), new ResponseHeaders(response.headers()), response);
                    } else {
                        handler.onFailure(response.code(), new ResponseHeaders(response.headers()), response, new Exception(response.code() + ""));
                    }

                }else{
                    // The whole decision is posted to the main thread, so the handler reads the
                    // body there after this callback has returned.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                handler.onSuccess(response.code(), new ResponseHeaders(response.headers()), response);
                            } else {
                                handler.onFailure(response.code(), new ResponseHeaders(response.headers()), response, new Exception(response.code() + ""));
                            }
                        }
                    });
                }
            }
        });
    }

    public MemoryCookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * 忽略 Activity 类型的参数
     */
    public void bindActivity(Activity activity, boolean enable) {
        OkHttpClient currentClient = okHttpClient;
    }

    /**
     * Requests are tagged by url or id, not by context, so none is bound to the context; as
     * bindActivity, this leaves running calls alone.
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
    }

    public void cancelRequest(String tagObj) {
        cancelRequests(tagObj);
    }

    /**
     * Cancels every queued and running call whose tag equals tagObj while holding the dispatcher's
     * monitor. For example, a get sent with id "img1" is cancelled by "img1", not by its url. A
     * null tagObj throws inside the try and is only logged.
     */
    public void cancelRequests(String tagObj) {
        try {
            if (okHttpClient != null) {
                Dispatcher dispatcher = okHttpClient.dispatcher();
                synchronized (dispatcher) {
                    for (Call call : dispatcher.queuedCalls()) {
                        if (tagObj.equals(call.request().tag()))
                            call.cancel();
                    }

                    for (Call call : dispatcher.runningCalls()) {
                        if (tagObj.equals(call.request().tag()))
                            call.cancel();
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.e(ex.getMessage());
        }
    }

    /**
     * Stored in defaultHeaders, so it applies only to requests built after this call.
     */
    public void setUserAgent(String userAgent) {
        defaultHeaders.put(HttpHeaderNames.USER_AGENT, userAgent);
    }

    public void setHost(String host) {
        defaultHeaders.put(HttpHeaderNames.HOST, host);
    }

    /**
     * Looks the type up by the file name's extension in the platform map and falls back to
     * application/octet-stream when the map has no entry.
     */
    private String guessContentType(String filename) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String content = fileNameMap.getContentTypeFor(filename);
        return null == content ? "application/octet-stream" : content;
    }

    /**
     * Keeps null map entries from reaching OkHttp builders; for example, a null value is sent as
     * "".
     */
    private String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

}
