/*
 * Builds and sends the app's HTTP calls to a REST backend, mostly one public method per endpoint
 * path. Nearly every method starts from getParamsWithOpenID(), adds only the optional values that
 * are non-empty or non-null, and passes path, parameters, getCommonHeaders() and the caller's
 * callback to an inherited base request method, either the plain variant or a baseCheckToken
 * variant. The commonRequest family adds caching and offline fallback on top. It derives a cache
 * key from path plus parameters, configures a CommonRequestHandler, and registers a reload
 * callback that repeats the same call. With no network it serves the cached object or reports an
 * error. One shared instance comes from getInstance(), though the public constructor allows
 * others.
 */
package com.dorletix.android.libshijiebang.rest;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.client.HttpSingleton;
import com.dorletix.android.corerest.client.RequestType;
import com.dorletix.android.corerest.client.DorletixApiImpl;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.corerest.service.BaseDorletixApiService;
import com.dorletix.android.libshijiebang.Handler.CommonRequestHandler;
import com.dorletix.android.libshijiebang.Handler.LoadPDFHandler;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.rest.requestconfig.RequestConfig;
import com.dorletix.android.dorletixBase.utils.SJBToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Endpoint methods here only assemble parameters; the transport, headers and token handling come
 * from BaseDorletixApiService.
 */
public class DorletixApiService extends BaseDorletixApiService{

    /**
     * The holder class is initialised on first call, so the JVM creates the shared instance lazily
     * and exactly once, even under concurrent calls.
     */
    public static DorletixApiService getInstance(){
        return SingtonHolder.INSTANCE;
    }
    /**
     * Assigns the inherited sAPI field a new DorletixApiImpl each time an instance is built,
     * including the one held in SingtonHolder.
     */
    public DorletixApiService(){
        sAPI= new DorletixApiImpl();
    }

    /**
     * Parameters start empty rather than from getParamsWithOpenID(), so no open id is sent. A null
     * or empty mobile still posts the request, just without the mobile field.
     */
    public synchronized void sendVerification(Context _context, String mobile, ResponseHandler responseHandler) {
        RequestParams mParams = new RequestParams();
        if (!TextUtils.isEmpty(mobile)) {
            mParams.put("mobile", mobile);
        }
        basePostRequest(_context,"/register/vcode/send/", mParams, getCommonHeaders(), responseHandler);
    }

    /**
     * flag 0 checks a mobile number and flag 1 checks a nickname. Any other value, e.g. 2, keeps
     * the mobile path but posts no parameter at all.
     */
    public synchronized void checkUserInPut(Context _context,int flag,String value,ResponseHandler responseHandler) {
        RequestParams mParams = new RequestParams();
        String requestPar = "/register/mobile/check/";
        if (flag == 0) {
            mParams.put("mobile",value);
        } else if (flag == 1){
            mParams.put("nick",value);
            // The path is switched only in the nickname branch, so the mobile path doubles as the
            // default.
            requestPar = "/register/nick/check/";
        }
        basePostRequest(_context,requestPar, mParams, getCommonHeaders(), responseHandler);
    }

    /**
     * Each field is included only when non-empty, so a mobile-only registration sends no email
     * key. Like sendVerification, it starts from empty parameters rather than the open-id set. The
     * client_id field is added unconditionally.
     */
    public synchronized void registAccount(Context _context,String email,String mobile,String nick, String password,String vcode, ResponseHandler responseHandler) {
        RequestParams mParams = new RequestParams();
        if (!TextUtils.isEmpty(email)) {
            mParams.put("email", email);
        }
        if (!TextUtils.isEmpty(mobile)) {
            mParams.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(nick)) {
            mParams.put("nick", nick);
        }
        if (!TextUtils.isEmpty(password)) {
            mParams.put("password", password);
        }

        if (!TextUtils.isEmpty(vcode)) {
            mParams.put("vcode", vcode);
        }

        mParams.put("client_id", "YOUR_CLIENT_ID");
        basePostRequest(_context,"/register/create/", mParams, getCommonHeaders(), responseHandler);
    }

    /**
     * 提问
     * @param _context
     * @param mTitle
     * @param mDetail
     * @param responseHandler
     */
    public synchronized void askQuestion(Context _context,String mTitle,String mDetail,ResponseHandler responseHandler){
        // title and detail are added without the empty checks used elsewhere, so null or empty
        // values go into the parameters as given.
        RequestParams mParams = getParamsWithOpenID();
        mParams.add("title",mTitle);
        mParams.add("detail",mDetail);
        basePostRequest(_context,"/question/ask/", mParams, getCommonHeaders(), responseHandler);
    }

    /**
     * 回答
     * @param _context
     * @param mDetail
     * @param responseHandler
     */
    public synchronized void answerQuestion(Context _context,String qid,String mDetail,ResponseHandler responseHandler){
        // Same pattern as askQuestion: qid and detail are added unconditionally to the open-id
        // parameter set.
        RequestParams mParams = getParamsWithOpenID();
        mParams.add("qid",qid);
        mParams.add("detail",mDetail);
        basePostRequest(_context,"/question/answer/", mParams, getCommonHeaders(), responseHandler);
    }

    /**
     * 获取自己的问题列表
     * @param _context
     * @param pageNo
     * @param pageSize
     * @param responseHandler
     */
    public synchronized void getOneAllQuestions(Context _context,int pageNo,int pageSize,ResponseHandler responseHandler){
        // Passes the current user's open id with no title or tags and a fixed type of 2. The int
        // page values are boxed, so negative numbers are later dropped rather than sent.
        getOneQuestions(_context,getOpenId(),null,null,2,pageNo,pageSize,responseHandler);
    }

    /**
     * 获取自己的问题列表
     * @param _context
     * @param openId
     * @param title
     * @param tags
     * @param type
     * @param pageNo
     * @param pageSize
     * @param responseHandler
     */
    public synchronized void getOneQuestions(Context _context,String openId,String title,String tags,Integer type,Integer pageNo,Integer pageSize,ResponseHandler responseHandler){
        // Optional filters are included only when set: type when non-null, page values when
        // non-null and at least 0. For example, pageNo 0 sends "0", while pageNo -1 omits pageno
        // entirely.
        RequestParams mParams = getParamsWithOpenID();
        if(!TextUtils.isEmpty(title)) mParams.put("title",title);
        if(type != null) mParams.put("type",String.valueOf(type));
        if(!TextUtils.isEmpty(tags)) mParams.put("tags",tags);
        if(pageNo!=null && pageNo>=0) mParams.put("pageno", String.valueOf(pageNo));
        if(pageSize!=null && pageSize>=0)   mParams.put("pagesize", String.valueOf(pageSize));
        baseGetRequest(_context,"/question/private/list/", mParams, getCommonHeaders(), responseHandler);
    }
    /**
     * 获取一个用户的所有博客列表
     * @param _context
     * @param openId
     * @param pageNo
     * @param pageSize
     * @param responseHandler
     */
    public synchronized void getOneAllBlog(Context _context,String openId,int pageNo,int pageSize,ResponseHandler responseHandler){
        // Delegates with every filter null, so only the target user and paging reach the server.
        getOneBlogs(_context,openId,null,null,null,pageNo,pageSize,responseHandler);
    }

    /**
     * 获取一个用户的博客列表
     * @param _context
     * @param openId
     * @param locations
     * @param tags
     * @param pageNo
     * @param pageSize
     * @param responseHandler
     */
    public synchronized void getOneBlogs(Context _context,String openId,String locations,String categories,String tags,Integer pageNo,Integer pageSize,ResponseHandler responseHandler){
        // user_open_id names the user whose blogs are listed and is put even when null. The
        // caller's own open id comes separately from getParamsWithOpenID().
        RequestParams mParams = getParamsWithOpenID();
        mParams.put("user_open_id",openId);
        if(!TextUtils.isEmpty(categories)) mParams.put("categories",categories);
        if(!TextUtils.isEmpty(locations)) mParams.put("locations",locations);
        if(!TextUtils.isEmpty(tags)) mParams.put("tags",tags);
        // As in getOneQuestions, paging is optional: a null or negative value leaves the key out.
        if(pageNo!=null && pageNo>=0) mParams.put("pageno", String.valueOf(pageNo));
        if(pageSize!=null && pageSize>=0)   mParams.put("pagesize", String.valueOf(pageSize));
        baseGetRequest(_context,"/blog/private/list/", mParams, getCommonHeaders(), responseHandler);
    }

    /**
     * 获取最新的所有博客列表
     * @param _context
     * @param pageNo
     * @param pageSize
     * @param responseHandler
     */
    public synchronized void getAllNewBlogs(Context _context,int pageNo,int pageSize,ResponseHandler responseHandler){
        // Requests the unfiltered blog list with order "new".
        getBlogs(_context,null,null,null,"new",pageNo,pageSize,responseHandler);
    }

    /**
     * 获取博客列表
     * @param _context
     * @param locations
     * @param categories
     * @param order
     * @param responseHandler
     * @param tags    标签
     */
    public void getBlogs(Context _context, String locations, String categories, String tags, String order, int pageNo, int pageSize, ResponseHandler responseHandler){
        // Each filter is added only when non-empty, so passing all nulls yields the full list.
        RequestParams params = getParamsWithOpenID();
        if (!TextUtils.isEmpty(locations)) {
            params.put("locations", locations);
        }

        if (!TextUtils.isEmpty(categories)) {
            params.put("categories", categories);
        }

        if (!TextUtils.isEmpty(tags)) {
            params.put("tags", tags);
        }

        if (!TextUtils.isEmpty(order)) {
            params.put("order", order);
        }
        // Paging is always sent here, even when negative. For example, pageNo -1 sends "-1",
        // unlike getOneBlogs, which would omit it.
        params.put("pageno", String.valueOf(pageNo));
        params.put("pagesize", String.valueOf(pageSize));
        baseGetRequest(_context,"/blog/list/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * 获取所有问题
     * @param _context
     * @param pageNo
     * @param pageSize
     * @param responseHandler
     */
    public void getAllQuestion(Context _context,int pageNo,int pageSize,ResponseHandler responseHandler){
        // With all four filters null, the request carries only the open-id parameters and paging.
        getQuestions(_context,null,null,null,null,pageNo,pageSize,responseHandler);
    }
    /**
     * 获取问答列表
     * @param _context
     * @param title
     * @param solved
     * @param tags
     * @param order
     * @param responseHandler
     */
    public void getQuestions(Context _context, String title, String solved, String tags, String order, int pageNo, int pageSize, ResponseHandler responseHandler){
        // solved and order are passed through as strings when non-empty, so their values are
        // whatever the server expects.
        RequestParams params = getParamsWithOpenID();
        if(!TextUtils.isEmpty(title)) params.put("title",title);
        if(!TextUtils.isEmpty(solved)) params.put("solved",solved);
        if(!TextUtils.isEmpty(tags)) params.put("tags",tags);
        if(!TextUtils.isEmpty(order)) params.put("order",order);
        // pageno and pagesize are always included, with the same format as getBlogs.
        params.put("pageno",String.valueOf(pageNo));
        params.put("pagesize",String.valueOf(pageSize));
        baseGetRequest(_context,"/question/list/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * 下载
     */
    public void download(String url, LoadPDFHandler handler){
        // Bypasses the base request methods: no common headers are attached, and the URL is used
        // as given, not as a path.
        RequestParams params = getParamsWithOpenID();
        // The handler receives the full URL before the request starts, so it can name the file it
        // writes.
        handler.setFileName(url);
        HttpSingleton.INSTANCE.get().get(url,params, handler);
    }


    /**
     * Posts a shared item. Each identifier or text field is sent only when non-empty, so callers
     * can identify the item by whichever of tid, did, doa_no or sid they hold.
     */
    public void upLoadDOAData(Context _context, String tid, String did, String doa_no, String sid, String nick, String title, String summary, String jsonData, ResponseHandler responseHandler){
        RequestParams params = getParamsWithOpenID();
        if(!TextUtils.isEmpty(tid)){
            params.put("tid",tid);
        }
        if(!TextUtils.isEmpty(doa_no)){
            params.put("doa_no",doa_no);
        }
        if(!TextUtils.isEmpty(tid)){
            params.put("tid",tid);
        }
        if(!TextUtils.isEmpty(did)){
            params.put("did",did);
        }
        if(!TextUtils.isEmpty(sid)){
            params.put("sid",sid);
        }
        if(!TextUtils.isEmpty(nick)){
            params.put("nick",nick);
        }
        if(!TextUtils.isEmpty(title)){
            params.put("title",title);
        }
        if(!TextUtils.isEmpty(summary)){
            params.put("summary",summary);
        }
        if(!TextUtils.isEmpty(summary)){
            params.put("summary",summary);
        }
        if(!TextUtils.isEmpty(jsonData)){
            // The JSON payload travels under the key "poas", not under a name matching the
            // parameter.
            params.put("poas",jsonData);
        }
        basePostRequest(_context,"/share/doa/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * Lists the shared items of one trip. A null or empty tid sends no tid key.
     */
    public void getTripSharedDoa(Context _context, String tid, ResponseHandler responseHandler){
        RequestParams params = getParamsWithOpenID();
        if(!TextUtils.isEmpty(tid)){
            params.put("tid",tid);
        }
        baseGetRequest(_context,"/share/trip/doas/", params, getCommonHeaders(), responseHandler);
    }


    /**
     * Same shape as getTripSharedDoa, but against the trip's own item list rather than the shared
     * one.
     */
    public void getTripDoaList(Context _context, String tid, ResponseHandler responseHandler){

        RequestParams params = getParamsWithOpenID();

        if(!TextUtils.isEmpty(tid)){
            params.put("tid",tid);
        }
        baseGetRequest(_context,"/trip/doas/", params, getCommonHeaders(), responseHandler);
    }


    /**
     * Uses the same path as upLoadDOAData, but as a GET. doa_no is always sent as decimal text,
     * e.g. doaNo 0 becomes "0", while tid and did are optional.
     */
    public void getSharedDOAInfo2(Context _context, String tid, String did, int doaNo, ResponseHandler responseHandler){
        RequestParams params = getParamsWithOpenID();
        if(!TextUtils.isEmpty(tid)){
            params.put("tid",tid);
        }
        if(!TextUtils.isEmpty(did)){
            params.put("did",did);
        }
        params.put("doa_no",""+doaNo);
        baseGetRequest(_context, "/share/doa/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * Alternative lookup on the same GET path that identifies the shared item by sid alone.
     */
    public void getSharedDOAInfo(Context _context, String sid, ResponseHandler responseHandler){
        RequestParams params = getParamsWithOpenID();
        if(!TextUtils.isEmpty(sid)){
            params.put("sid",sid);
        }
        baseGetRequest(_context, "/share/doa/", params, getCommonHeaders(), responseHandler);
    }


    /**
     * The search key is put even when null or empty. The request goes through the token-checking
     * POST variant.
     */
    public void getAPlanSearchList(Context _context, String key, ResponseHandler responseHandler){
        RequestParams params = getParamsWithOpenID();
        params.put("location_name",key);
        baseCheckTokenPostRequest(_context,"/place/locations/search/", params, getCommonHeaders(), responseHandler);
    }
    /**
     * Sends only the open-id parameters through the token-checking GET variant.
     */
    public void getAPlanRecommonDest(Context _context, ResponseHandler responseHandler){
        RequestParams params = getParamsWithOpenID();
        baseCheckTokenGetRequest(_context,"/super/location/guide/",params, getCommonHeaders(), responseHandler);
    }


    /**
     * 通用的get类型请求，默认开启缓存
     * @param _context
     * @param cls JSON解析的类
     * @param paramUrl 除基本路径以外的路径参数
     * @param _handler 回调
     */
    public void getCommonRequest(Context _context,Class cls,String paramUrl,CommonRequestHandler _handler){
        // Defaults: no extra parameters and caching on. The overload it calls also turns on the
        // loading state.
        getCommonRequest(_context,cls,paramUrl,null,true,_handler);
    }
    /**
     * 通用的get类型请求
     * @param _context
     * @param cls JSON解析的类
     * @param paramUrl 除基本路径以外的路径参数
     * @param params 请求参数,可以为null
     * @param cacheEnabled 是否开启数据缓存
     * @param _handler 回调
     */
    public void getCommonRequest(Context _context,Class cls,String paramUrl,RequestParams params,boolean cacheEnabled,CommonRequestHandler _handler){
        // A fresh empty parameter set replaces null, because commonRequest calls toString on
        // params to build its cache key.
        if (params == null) {
            params = new RequestParams();
        }
        // Fixed choices for GET: loading enabled, refresh disabled.
        commonRequest(_context,cls,paramUrl,params,cacheEnabled, true, false, RequestType.GET,_handler);
    }

    /**
     * 获取总的收藏数量
     * @param _context
     * @param responseHandler
     */
    public void getFavoriteTotal(Context _context, ResponseHandler responseHandler) {
        RequestParams params = getParamsWithOpenID();
        // Posts only the open-id parameters and returns the server's total through the callback.
        basePostRequest(_context,"/super/favorite/total/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * post 通用的请求,自动处理session失效,该方法包含本地缓存数据功能
     * @param _context 上下文(不能传ApplicationContext)
     * @param cls 返回数据的封装模型,比如UserResult
     * @param paramUrl 具体的path路径
     * @param params 自定义的请求参数
     * @param _handler 回调对象
     */
    @Deprecated
    public void postCommonRequest(Context _context,Class cls,String paramUrl,RequestParams params,CommonRequestHandler _handler){
        // Defaults caching to on.
        postCommonRequest(_context,cls,paramUrl,params,true,_handler);
    }

    /**
     * post 通用的请求,自动处理session失效
     * @param _context 上下文(不能传ApplicationContext)
     * @param cls 返回数据的封装模型,比如UserResult
     * @param paramUrl 具体的path路径
     * @param params 自定义的请求参数
     * @param _handler 回调对象
     */
    @Deprecated
    public void postCommonRequest(Context _context,Class cls,String paramUrl,RequestParams params,boolean cacheEnabled,CommonRequestHandler _handler){
        // Defaults loading to on.
        postCommonRequest(_context,cls,paramUrl,params,cacheEnabled,true,_handler);
    }
    /**
     * post 通用的请求,自动处理session失效
     * @param _context 上下文(不能传ApplicationContext)
     * @param cls 返回数据的封装模型,比如UserResult
     * @param paramUrl 具体的path路径
     * @param params 自定义的请求参数
     * @param _handler 回调对象
     */
    @Deprecated
    public void postCommonRequest(Context _context,Class cls,String paramUrl,RequestParams params,boolean cacheEnabled,boolean loadingEnabled,CommonRequestHandler _handler){
        // All three POST overloads end here with refresh disabled.
        commonRequest(_context,cls,paramUrl,params,cacheEnabled,loadingEnabled,false, RequestType.POST,_handler);
    }
    /**
     * delete 通用的请求,自动处理session失效
     * @param _context 上下文(不能传ApplicationContext)
     * @param cls 返回数据的封装模型,比如UserResult
     * @param paramUrl 具体的path路径
     * @param params 自定义的请求参数
     * @param _handler 回调对象
     */
    @Deprecated
    public void delCommonRequest(Context _context,Class cls,String paramUrl,RequestParams params,CommonRequestHandler _handler){
        // DELETE runs with caching and loading off and refresh on. params is passed straight
        // through, so it must not be null.
        commonRequest(_context,cls,paramUrl,params,false,false,true, RequestType.DELETE,_handler);
    }

    @Deprecated
    private <T extends ResultModel> void commonRequest(Context _context,Class cls,String paramUrl,RequestParams params,boolean cacheEnabled, final boolean loadingEnabled,boolean refreshEnabled,
                                               RequestType _requestType,CommonRequestHandler _handler)
    {
        // Converts the boolean flags into a RequestConfig so the older overloads share the
        // config-based path below.
        RequestConfig config = new RequestConfig.Builder(_context)
                .cacheEnabled(cacheEnabled)
                .loadingDisable()
                .refreshEnabled(refreshEnabled)
                .requestType(_requestType)
                .build();
        commonRequest(_context, cls, paramUrl, params,config, _handler);
    }

    public <T extends ResultModel> void commonRequest(Context _context, Class cls, String paramUrl, RequestParams params, CommonRequestHandler _commonRequestHandler){
        // A null config makes the main overload fall back to RequestConfig.createDefault().
        commonRequest(_context,cls,paramUrl,params,null,_commonRequestHandler);
    }

    /**
     * 封装的请求,自动处理token失效
     * @param _context 注意为了处理token失效的问题,这里不要传ApplicationContext
     * @param cls JSON解析的类
     * @param paramUrl 路径
     * @param params 请求参数
     * @param _requestConfig 请求的配置,可以为null,为null时使用默认配置;
     *                       开启缓存时缓存的key为 paramUrl+params.toString()
     *
     * @param _commonRequestHandler
     * @param <T> 必须继承自{@link com.dorletix.android.corerest.pojo.ResultModel}
     */
    public  <T extends ResultModel> void commonRequest(Context _context, Class cls, String paramUrl, RequestParams params,RequestConfig _requestConfig,CommonRequestHandler _commonRequestHandler){
        // The default config is built from the caller's context. That same context later supplies
        // the cache store through mContext.
        if(_requestConfig==null) _requestConfig = RequestConfig.createDefault(_context);
        // _requestConfig is reassigned above, so it is not effectively final and cannot be
        // captured by the reload listener. This copy can, and lets a retry reuse the exact same
        // config.
        final RequestConfig requestConfig = _requestConfig;    //requestConfig主要是给点击再试一次用的,这里必须定义为final类型
        // This runs before the key is built, so whatever putOpenIdToRequestParams adds becomes
        // part of the key. params must not be null: params.toString() on the next line would throw
        // NullPointerException.
        putOpenIdToRequestParams(params);
        // The key is the path directly followed by the parameter string, with no separator. Two
        // calls share a cache entry only when both match exactly.
        final String key = paramUrl+params.toString();   //基础Key,由url+请求参数组成
        // The parse class is always set, but a key is given only when caching is enabled. With
        // caching off, the handler has no key.
        _commonRequestHandler.setBeanClass(cls);    //这里设置cls
        if(_requestConfig.mCacheEnabled){
            _commonRequestHandler.setKey(key);    //需要缓存时设置基础key
        }
        final CommonRequestHandler _handler = _commonRequestHandler;
        _handler.setRequestConfig(_requestConfig);
        /**
         * 设置点击重新加载
         */
        _handler.setOnReloadClick(new CommonRequestHandler.IOnReloadClick(){
            @Override
            public void onClick() {
                commonRequest(_context,cls,paramUrl,params,requestConfig,_handler);
            }
        });
        // Connectivity is checked against the application context from AppContext, not the
        // caller's context.
        if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            /**
             * 如果网络不可用的话,把缓存给它
             */
            Object object = DataCache.get(_requestConfig.mContext).getAsObject(key);
            if (object != null) {
                // The no-network toast is shown before the cached result is delivered, so the user
                // knows the data may be stale.
                SJBToastUtil.show(R.string.msg_no_network);
                _handler.onSuccess((ResultModel) object);
            }else{
                // With no network and no cached entry, the handler gets onNetError with code -998
                // and no request is sent.
                _handler.onNetError(-998);
            }
        }else{
            // _commonRequestHandler and _handler are the same object, so the loading state belongs
            // to the handler that receives the response.
            if(_requestConfig.mLoadingEnabled) _commonRequestHandler.addHandlerLoadState();
            // The HTTP method comes from the config. Token expiry is handled by the inherited
            // baseCheckTokenRequest, which is why callers are told not to pass an application
            // context.
            baseCheckTokenRequest(_context, _requestConfig.mRequestType, paramUrl, params, getCommonHeaders(), _handler);
        }
    }

    /**
     * 目的地列表
     * @param _context
     * @param responseHandler
     */
    public void getAPlanDest(Context _context, final ResponseHandler responseHandler) {
        RequestParams params = getParamsWithOpenID();
        // Only the open-id parameters are sent, through the token-checking GET variant.
        baseCheckTokenGetRequest(_context,"/super/countries/",params, getCommonHeaders(), responseHandler);
    }

    /**
     * 根据 lid 来获取首页分类数据，lid 为空时传 "0"
     * @param _context
     * @param lid
     * @param responseHandler
     * */
    public void getAPlanInfo(Context _context, String lid, ResponseHandler responseHandler) {
        // An empty or null lid is sent as "0", so the server always receives a lid.
        RequestParams params = getParamsWithOpenID();
        if (!TextUtils.isEmpty(lid)) {
            params.put("lid",lid);
        }else{
            params.put("lid","0");
        }
        baseGetRequest(_context,"/super/meta/",params, getCommonHeaders(), responseHandler);
    }

    /**
     *
     * @param _context
     * @param locations
     * @param branch
     * @param days
     * @param package_type
     * @param responseHandler
     */
    public void getAPlanDestBySearch(Context _context, String locations, String branch, Integer days, String package_type, int pageNo, int pageSize, final ResponseHandler responseHandler) {
        // All filters are optional. days is included only when non-null, e.g. 5 becomes "5".
        // Paging is always sent.
        RequestParams params = getParamsWithOpenID();
        if (!TextUtils.isEmpty(locations)) {
            params.put("locations", locations);
        }
        if (!TextUtils.isEmpty(branch)) {
            params.put("branch", branch);
        }
        if (!TextUtils.isEmpty(package_type)) {
            params.put("package_type", package_type);
        }
        if (days != null) {
            params.put("days", ""+days);
        }
        params.put("pageno", String.valueOf(pageNo));
        params.put("pagesize", String.valueOf(pageSize));
        baseGetRequest(_context,"/super/search/",params, getCommonHeaders(), responseHandler);
    }

    /**
     * 获取demo完整行程
     * @param ctx
     * @param responseHandler
     */
    public void geTripDemo(final Context ctx,final ResponseHandler responseHandler) {
        RequestParams params = getParamsWithOpenID();
        // The key value is fixed, so every call fetches the same sample trip.
        params.put("key", "sample_trips_mobile");
        baseGetRequest(ctx,"/prop/trip/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * 获取我的行程数量
     * @param ctx
     * @param responseHandler
     */
    public void getMineTripCount(final Context ctx,final ResponseHandler responseHandler) {
        RequestParams params = getParamsWithOpenID();
        // Sends only the open-id parameters. The count arrives through the callback.
        baseGetRequest(ctx,"/trip/private/count/v2/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * 获取我的行程
     * @param ctx
     * @param responseHandler
     */
    public void getMineTrips(final Context ctx,final ResponseHandler responseHandler) {
        RequestParams params = getParamsWithOpenID();
        // Like getMineTripCount, the current user is identified only by the open-id parameters.
        baseGetRequest(ctx,"/trip/private/list2/", params, getCommonHeaders(), responseHandler);
    }
    /**
     * 根据Tid获取行程
     * @param ctx
     * @param tid
     * @param responseHandler
     */
    public void getTrip(final Context ctx,int tid,final ResponseHandler responseHandler) {
        // Sends the same path and parameters as getTripDetail, so both return the same response
        // for the same tid.
        RequestParams params = getParamsWithOpenID();
        params.put("tid",String.valueOf(tid));
        baseGetRequest(ctx,"/trip/detail/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * 根据Tid获取行程信息
     * @param ctx
     * @param tid
     * @param responseHandler
     */
    public void getTripDetail(final Context ctx,int tid,final ResponseHandler responseHandler){
        RequestParams params = getParamsWithOpenID();
        // The int tid is sent as decimal text, e.g. 42 becomes "42".
        params.put("tid",String.valueOf(tid));
        baseGetRequest(ctx,"/trip/detail/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * 通过图ID获取图的详情
     * @param ctx
     * @param pid
     * @param responseHandler
     */
    public void getPOADetail(final Context ctx, String pid,final ResponseHandler responseHandler) {
        RequestParams params = getParamsWithOpenID();
        // pid is already a String, so String.valueOf turns a null pid into the text "null" instead
        // of leaving the key out.
        params.put("pid", String.valueOf(pid));
        baseGetRequest(ctx,"/trip/poa/detail/", params, getCommonHeaders(), responseHandler);
    }


    /**
     * 获取广告数据
     * @param ctx
     * @param responseHandler
     * @param pid 广告位
     */
    public void getAds(final Context ctx, final ResponseHandler responseHandler, String pid){
        RequestParams params = getParamsWithOpenID();

        // pid is put even when null, and did is always the fixed value "3".
        params.put("pid",pid);
        params.put("did","3");

        baseGetRequest(ctx, "/prom/proto2/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * 获取listview广告数据
     * @param ctx
     * @param responseHandler
     */
    public void getListAds(final Context ctx, final ResponseHandler responseHandler,String pid){

        // Delegates to getAds with the slot id DorletixAPIConfig.ADSLIST_ID.
        getAds(ctx,responseHandler,DorletixAPIConfig.ADSLIST_ID);
    }


    /**
     * 获取 banner 广告位
     * @param ctx
     * @param responseHandler
     */
    public void getBannarAds(final Context ctx,final ResponseHandler responseHandler){

        // Delegates to getAds with the slot id DorletixAPIConfig.BANNAR_ADS_ID.
        getAds(ctx, responseHandler, DorletixAPIConfig.BANNAR_ADS_ID);
     }



    /**
     * 上传图片
     * @param ctx
     * @param mImageFile
     * @param responseHandler
     */
    public void upLoadDate(final Context ctx, File mImageFile, final ResponseHandler responseHandler){
        // Starts from the open-id parameters, to which the file is added as a multipart part.
        RequestParams params = getParamsWithOpenID();
        try {
            // If the file cannot be read, FileNotFoundException skips both this line and the
            // appendix line. The upload request is still posted, without those fields.
            params.put("file",mImageFile,"MultipartFile");
            params.put("appendix","ab");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        basePostRequest(ctx,"/image/upload/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * 获取他人用户信息 , 别人的uid
     * @param ctx
     * @param uid
     * @param responseHandler
     */
    @Override
    public void getUserInfo(Context ctx,String uid, final ResponseHandler responseHandler) {
        // Overrides the base version. The other user's uid is sent as user_open_id, while the
        // caller's own open id comes from getParamsWithOpenID().
        RequestParams params = getParamsWithOpenID();
        params.put("user_open_id", uid);
        baseGetRequest(ctx,"/user/info/v2/", params, getCommonHeaders(), responseHandler);
    }

    public void getTripProgressList(final Context ctx ,final ResponseHandler handler){
        RequestParams params = getParamsWithOpenID();
        // Sends only the open-id parameters as a POST.
        basePostRequest(ctx,"/route/list/", params, getCommonHeaders(), handler);

    }

    public void getOrderProgressDetail(final Context ctx, String id, final ResponseHandler handler){
        RequestParams params = getParamsWithOpenID();
        // A null or empty id is left out, so the request still goes out without an id key.
        if(!StringUtils.isEmpty(id)){
            params.put("id", String.valueOf(id));
        }
        basePostRequest(ctx,"/route/detail/v2/", params, getCommonHeaders(), handler);

    }

    /**
     * 更新昵称
     *
     * @param _context
     * @param nick
     * @param responseHandler
     */
    public void updateNick(Context _context, String nick, ResponseHandler responseHandler) {
        RequestParams params = getParamsWithOpenID();
        params.put("nick", nick);
        // The nickname is sent as a query parameter through the token-checking GET variant. A null
        // nick is put as given.
        baseCheckTokenGetRequest(_context, "/setting/profile/", params, getCommonHeaders(), responseHandler);
    }
    /**
     * 删除行程
     *
     * @param _context
     * @param tid
     * @param responseHandler
     */

    public void deleteTrip(Context _context, String tid, ResponseHandler responseHandler) {
        RequestParams params = getParamsWithOpenID();
        // The trip id travels under the key "routeId". The DELETE goes through the token-checking
        // variant.
        params.put("routeId", tid);
        baseCheckTokenDeleteRequest(_context, "/route/", params, getCommonHeaders(), responseHandler);
    }

    /**
     * Holds the shared instance for getInstance(). The field is assigned once during class
     * initialisation.
     */
    private static class SingtonHolder{
        private static DorletixApiService INSTANCE = new DorletixApiService();
    }
}
