package com.dorletix.android.corerest.client;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.corerest.base.HttpClient;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;

import com.dorletix.android.corerest.base.Header;

import java.util.Map;

public abstract class AbsBaseAPIClient {
    /**
     * Static, so one HttpClient from HttpSingleton, fetched when the class is initialized, serves
     * every subclass instance.
     */
    public static HttpClient client = HttpSingleton.INSTANCE.get();
    /**
     * Host used by subclass overloads that take no hostUrl; null until a subclass assigns it, as
     * DorletixApiImpl's constructor does.
     */
    protected String API_SERVER_URL;

    protected void get(Context _context, String hostUrl,
                       String mathodUrl, RequestParams requestParams,
                       Header headers, ResponseHandler responseHandler ,boolean useSsl){
        request(_context,RequestType.GET ,hostUrl,mathodUrl ,requestParams ,headers ,"",responseHandler,useSsl);
    }

    protected void post(Context _context, String hostUrl,
                        String mathodUrl, RequestParams requestParams,
                        Header headers, String contentType, ResponseHandler responseHandler ,boolean useSsl){
        request(_context,RequestType.POST ,hostUrl,mathodUrl ,requestParams ,headers ,contentType,responseHandler,useSsl);
    }

    /**
     * http request
     * @param _context context
     * @param _type http type
     * @param hostUrl http host url
     * @param mathodUrl the request url
     * @param requestParams the request params
     * @param headers the headers you want add to
     * @param contentType the content type of the request body
     * @param responseHandler the handler
     * @param useSsl the ssl connect
     */
    protected void request(Context _context,RequestType _type , String hostUrl,
                           String mathodUrl, RequestParams requestParams,
                           Header headers, String contentType, ResponseHandler responseHandler ,boolean useSsl){
        // useSsl: OkHttp verifies server certificates and host names with the system defaults.
        Header sent = new Header();
        // Entries with empty or null values are skipped, e.g. {token:"abc", lang:""} sends only
        // token; a null or empty headers argument sends no headers.
        if (headers != null && headers.size() > 0){
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h != null && !TextUtils.isEmpty(h.getValue())){
                    sent.put(h.getKey(),h.getValue());
                    Logger2.d("%s","header = "+h.toString());
                }
            }
        }

        // requestParams must not be null, as its toString is used here and again for the handler's
        // URL.
        Logger2.e("%s",hostUrl+mathodUrl+",params>>"+requestParams.toString());

        // The handler's URL is mathodUrl plus the params string, without the host; an exception
        // here is only printed and the call still proceeds.
        if(responseHandler instanceof BaseApiHandler){
            try {
                ((BaseApiHandler)responseHandler).setRequestUrl(mathodUrl+requestParams.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // GET and DELETE reach the client without a Context, while POST passes the caller's
        // Context along.
        switch (_type){
            case GET:
                client.get(hostUrl+mathodUrl, sent, requestParams, responseHandler);
                break;
            case POST:
                client.post(_context, hostUrl + mathodUrl, sent, requestParams, responseHandler);
                break;
            case DELETE:
                client.delete(hostUrl + mathodUrl, sent, requestParams, responseHandler);
                break;
            case PUT:
                client.post(_context, hostUrl + mathodUrl, sent, requestParams, responseHandler);
        }
    }



    /**
     * doGet and doPost take useSsl before the handler and reach request through get and post;
     * doRequest calls request directly.
     */
    protected void doGet(Context ctx, String hostUrl, String paramsUrl, RequestParams params, Header headers, boolean useSsl, ResponseHandler responseHandler) {
        get(ctx,hostUrl,paramsUrl,params,headers,responseHandler,useSsl);
    }

    protected void doPost(Context ctx, String hostUrl, String mathodUrl, RequestParams params, Header headers, String contentType, boolean useSsl, ResponseHandler responseHandler) {
        post(ctx,hostUrl,mathodUrl,params,headers,contentType,responseHandler,useSsl);
    }

    protected void doRequest(Context ctx, RequestType _requestType, String hostUrl, String mathodUrl, RequestParams params, Header headers, String contentType, boolean useSsl, ResponseHandler responseHandler) {
        request(ctx,_requestType,hostUrl,mathodUrl,params,headers,contentType,responseHandler,useSsl);
    }
}
