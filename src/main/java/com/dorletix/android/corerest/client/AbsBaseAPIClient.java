package com.dorletix.android.corerest.client;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorletix.android.common.utils.SJBLog;
import com.dorletix.android.corerest.handler.BaseApiHandler;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;

public abstract class AbsBaseAPIClient {
    public static AsyncHttpClient client = HttpSingleton.INSTANCE.get();
    protected String API_SERVER_URL;

    protected void get(Context _context, String hostUrl,
                       String mathodUrl, RequestParams requestParams,
                       Header[] headers, AsyncHttpResponseHandler responseHandler ,boolean useSsl){
        request(_context,RequestType.GET ,hostUrl,mathodUrl ,requestParams ,headers ,"",responseHandler,useSsl);
    }

    protected void post(Context _context, String hostUrl,
                        String mathodUrl, RequestParams requestParams,
                        Header[] headers, String contentType, AsyncHttpResponseHandler responseHandler ,boolean useSsl){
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
                           Header[] headers, String contentType, AsyncHttpResponseHandler responseHandler ,boolean useSsl){
        if (useSsl){
            // verify server certificates and host names with the system defaults
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        }

        if (headers != null && headers.length > 0){
            for (Header h : headers) {
                if (h != null && !TextUtils.isEmpty(h.getValue())){
                    client.addHeader(h.getName(),h.getValue());
                    SJBLog.d("%s","header = "+h.toString());
                }
            }
        }

        SJBLog.e("%s",hostUrl+mathodUrl+",params>>"+requestParams.toString());

        if(responseHandler instanceof BaseApiHandler){
            try {
                ((BaseApiHandler)responseHandler).setRequestUrl(mathodUrl+requestParams.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        switch (_type){
            case GET:
                client.get(_context,hostUrl+mathodUrl ,requestParams , responseHandler);
                break;
            case POST:
                client.post(_context, hostUrl + mathodUrl, null, requestParams, contentType, responseHandler);
                break;
            case DELETE:
                client.delete(_context, hostUrl + mathodUrl, null, requestParams, responseHandler);
                break;
            case PUT:
                client.put(_context, hostUrl + mathodUrl, requestParams, responseHandler);
        }
    }



    protected void doGet(Context ctx, String hostUrl, String paramsUrl, RequestParams params, Header[] headers, boolean useSsl, AsyncHttpResponseHandler responseHandler) {
        get(ctx,hostUrl,paramsUrl,params,headers,responseHandler,useSsl);
    }

    protected void doPost(Context ctx, String hostUrl, String mathodUrl, RequestParams params, Header[] headers, String contentType, boolean useSsl, AsyncHttpResponseHandler responseHandler) {
        post(ctx,hostUrl,mathodUrl,params,headers,contentType,responseHandler,useSsl);
    }

    protected void doRequest(Context ctx, RequestType _requestType, String hostUrl, String mathodUrl, RequestParams params, Header[] headers, String contentType, boolean useSsl, AsyncHttpResponseHandler responseHandler) {
        request(ctx,_requestType,hostUrl,mathodUrl,params,headers,contentType,responseHandler,useSsl);
    }
}
