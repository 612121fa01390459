/*
 * Builds the app's server requests on top of AuthApi. Each public method packs its arguments into
 * RequestParams and hands them, with a path and the caller's handler, to one of a few private
 * senders. get and post add a freshly built auth header and go through AuthApi's send and
 * sendForced. getUrl sends a header-less GET to an absolute URL, while upload, uploadFile and
 * typed call the shared client directly. The static client is chosen inside getInstance, so every
 * request uses whichever client the last getInstance call set. Results reach callers only through
 * the handler they pass.
 */
package com.dorletix.android.libshijiebang.api;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.common.DebugPrefKeys;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.corerest.api.AuthApi;
import com.dorletix.android.corerest.base.FileResponseHandler;
import com.dorletix.android.corerest.base.Header;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.base.ResponseHandler;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.BetaRequestClient;
import com.dorletix.android.corerest.client.HttpSingleton;
import com.dorletix.android.corerest.client.ProdRequestClient;
import com.dorletix.android.corerest.client.RequestType;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.util.DeviceInfo;
import com.dorletix.android.libshijiebang.api.config.RequestConfig;
import com.dorletix.android.libshijiebang.callback.ResultCallback;
import com.dorletix.android.libshijiebang.pojo.MineContact;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * API of the app's screens on top of AuthApi. The shared client talks to the Beta server when the
 * debug flag sp_debug_server_flag is set (DebugListActivity), otherwise to Prod.
 */
public class ApiClient extends AuthApi {

    /**
     * Same placeholder as ApiUrls.SPEECH_RECOGNIZE_URL.
     */
    public static final String GOOGLE_API_KEY = "YOUR_API_KEY";

    /**
     * Created on the first getInstance call and then reused; a later switch of client does not
     * rebuild it, because the instance methods read the shared client field on every request.
     */
    private static ApiClient instance;
    /**
     * The flag value that the current client was built for. It is null until the first getInstance
     * call, which is why that first call always builds a client.
     */
    private static Boolean betaServer;

    /**
     * The client follows the debug flag: a change of the flag builds the other client, keeping
     * the access token.
     */
    public static synchronized ApiClient getInstance() {
        // The flag is read on every call, so a change made in the debug screen takes effect at the
        // next getInstance without a restart.
        boolean beta = AppPrefs.getInstance().getBooleanOrDefault(DebugPrefKeys.serverFlagKey, false);
        // The null check must come first because the comparison unboxes betaServer. Unboxed, it
        // compares values: a stored true with the flag now false builds a ProdRequestClient.
        if (betaServer == null || betaServer != beta) {
            // Replaces the client used by every later request of the instance, including requests
            // made through the upload and absolute-URL senders.
            client = beta ? new BetaRequestClient() : new ProdRequestClient();
            betaServer = beta;
        }
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public DorletixAccessToken getAuthInfo() {
        return getAccessToken();
    }

    public Header getHeader() {
        return buildAuthHeader();
    }

    /**
     * The header is rebuilt on each call, so it carries the token AuthApi holds at the moment of
     * sending rather than one captured earlier.
     */
    private void get(Context c, String path, RequestParams p, ResponseHandler h) {
        send(c, path, p, buildAuthHeader(), h);
    }

    /**
     * Same as get, but goes through AuthApi.sendForced. The methods below that change server data
     * (feedback, contacts, marks, registration) use this sender.
     */
    private void post(Context c, String path, RequestParams p, ResponseHandler h) {
        sendForced(c, path, p, buildAuthHeader(), h);
    }

    /**
     * The full URL is passed as the host with an empty path, and the header is null instead of the
     * auth header. This is used for outside services and for the super-login URL.
     */
    private void getUrl(Context c, String url, RequestParams p, ResponseHandler h) {
        client.request(c, RequestType.GET, url, "", p, null, false, h);
    }

    /**
     * Takes alternating key/value arguments. A pair with a null value is skipped, so optional
     * fields are left out instead of being sent as the text null. An odd trailing key is ignored:
     * params("a", 1, "b") yields only a=1. Keys must be Strings or the cast throws
     * ClassCastException. Values pass through String.valueOf, so a long 42 goes out as "42".
     */
    private RequestParams params(Object... kv) {
        RequestParams p = newParams();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                p.put((String) kv[i], String.valueOf(kv[i + 1]));
            }
        }
        return p;
    }

    /**
     * Puts the file under the multipart field "file". If the file is missing, the exception is
     * only printed, and the params are still returned without the file, so the request is sent
     * anyway.
     */
    private RequestParams fileParams(File file) {
        RequestParams p = newParams();
        try {
            p.put("file", file, "MultipartFile");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return p;
    }

    // ---------------------------------------------------------------- app, feedback, uploads

    public void checkAppVersion(Context c, ResponseHandler h) {
        get(c, ApiUrls.SETTING_APP_VERSION_PATH, params("platform", ApiPaths.PLATFORM,
                "version", DeviceInfo.getVersionName(c)), h);
    }

    public void submitFeedback(Context c, String content, String email, ResponseHandler h) {
        post(c, ApiUrls.FEEDBACK_ADD_PATH, params("content", content, "email", email), h);
    }

    /**
     * A uid of -1 is turned into 0 before registering the device token; any other uid passes
     * through unchanged.
     */
    public void addNotification(Context c, String deviceToken, long uid, ResponseHandler h) {
        registerInstallation(c, deviceToken, uid == -1 ? 0 : uid, h);
    }

    /**
     * The multipart upload goes to the separate upload host, with a header built from the file
     * instead of the auth header. type picks the upload kind (default, im) and is left out when
     * null, as uploadImage passes.
     */
    private void upload(Context c, File file, String type, ResponseHandler h) {
        RequestParams p = fileParams(file);
        if (type != null) {
            p.put("type", type);
        }
        client.request(c, RequestType.POST, ApiPaths.UPLOAD_HOST, ApiPaths.IMAGE_UPLOAD_V2, p,
                buildUploadHeader(file), false, h);
    }

    public void uploadImage(Context c, File file, ResponseHandler h) {
        upload(c, file, null, h);
    }

    /**
     * The older upload path sends through the authenticated post on the API host rather than the
     * upload host, with the fixed appendix field added to the file part.
     */
    public void uploadImageLegacy(Context c, File file, ResponseHandler h) {
        RequestParams p = fileParams(file);
        p.put("appendix", "ab");
        post(c, ApiUrls.IMAGE_UPLOAD_PATH, p, h);
    }

    public void uploadDefaultImage(Context c, File file, ResponseHandler h) {
        upload(c, file, "default", h);
    }

    public void uploadImImage(Context c, File file, ResponseHandler h) {
        upload(c, file, "im", h);
    }

    /**
     * Uses the same host and header as upload but a different path. The token is added with a
     * plain put rather than params(), so a null token is not filtered out here.
     */
    public void uploadFile(Context c, File file, String token, ResponseHandler h) {
        RequestParams p = fileParams(file);
        p.put("token", token);
        client.request(c, RequestType.POST, ApiPaths.UPLOAD_HOST, ApiPaths.UPLOAD_FILE, p,
                buildUploadHeader(file), false, h);
    }

    public void getUploadToken(Context c, ResponseHandler h) {
        get(c, ApiUrls.TMALL_FILE_TOKEN_PATH, newParams(), h);
    }

    // ---------------------------------------------------------------- home start-up and config

    public void requestTouringStatus(Context c, ResponseHandler h) {
        fetchTours(c, h);
    }

    public void requestUnfinishedOrder(Context c, ResponseHandler h) {
        fetchUnfinishedOrder(c, h);
    }

    public void requestQuickMessages(Context c, ResponseHandler h) {
        get(c, ApiPaths.IM_PREREPLY, newParams(), h);
    }

    /**
     * Makes the same request as getCountries below.
     */
    public void requestContinentData(Context c, ResponseHandler h) {
        getCountries(c, h);
    }

    public void requestRecommendDestinations(Context c, ResponseHandler h) {
        get(c, ApiUrls.SUPER_LOCATION_GUIDE_PATH, newParams(), h);
    }

    public void requestSplashData(Context c, ResponseHandler h) {
        get(c, ApiUrls.PROP_SPLASH_PATH, params("platform", ApiPaths.PLATFORM), h);
    }

    public void getTupleValue(Context c, String key, ResponseHandler h) {
        get(c, ApiPaths.CONFIG_TUPLE_VALUE, params("key", key), h);
    }

    public void getSwitcher(Context c, ResponseHandler h) {
        get(c, ApiUrls.CONFIG_SWITCHER_PATH, params("platform", ApiPaths.PLATFORM,
                "version", DeviceInfo.getVersionName(c)), h);
    }

    /**
     * The long version is sent as its decimal text, for example 12 becomes "12".
     */
    public void getTheme(Context c, long version, ResponseHandler h) {
        get(c, ApiUrls.PROP_THEME_PATH, params("version", version), h);
    }

    public void getGuide(Context c, ResponseHandler h) {
        get(c, ApiUrls.PROP_GUIDE_PATH, newParams(), h);
    }

    public void getActivityWin(Context c, ResponseHandler h) {
        get(c, ApiUrls.ACTIVITY_WIN_PATH, newParams(), h);
    }

    /**
     * The handler comes before code here, unlike the other methods; a null code is left out by
     * params.
     */
    public void getPromotion(Context c, ResponseHandler h, String code) {
        get(c, ApiUrls.PROM_PROTO2_PATH, params("code", code), h);
    }

    public void getMenus(Context c, ResponseHandler h) {
        get(c, ApiUrls.CONFIG_MENUS_PATH, params("platform", ApiPaths.PLATFORM), h);
    }

    // ---------------------------------------------------------------- whole-body (ResultCallback)

    private void typed(Context c, RequestType type, Class cls, String path, RequestParams p,
                       RequestConfig config, ResultCallback h) {
        // The callback is prepared before sending: the model class to parse into, the config and a
        // cache key. It also gets the params, so they are all in place when the callback handles
        // the answer.
        h.setModelClass(cls);
        h.setRequestConfig(config);
        // The key is the path followed by the params' toString. The same path with different
        // params therefore gets separate keys, and null params give just the path, for example
        // "/a/".
        h.setCacheKey(path + (p == null ? "" : p.toString()));
        h.requestParams = p;
        // Uses the overload of request that takes a path but no host argument, always with the
        // auth header and false as the flag.
        client.request(c, type, path, p, buildAuthHeader(), false, h);
    }

    public void requestWithCache(Context c, Class cls, String path, RequestParams p,
                                 RequestConfig config, ResultCallback h) {
        // The request type is read from config, so a null config throws here before anything is
        // sent.
        typed(c, config.requestType, cls, path, p, config, h);
    }

    /**
     * With the default config: POST, like the legacy commonRequest of the same paths.
     */
    public void getTyped(Context c, Class cls, String path, RequestParams p, ResultCallback h) {
        RequestConfig config = RequestConfig.create(c);
        typed(c, config.requestType, cls, path, p, config, h);
    }

    public void post(Context c, Class cls, String path, RequestParams p, boolean cacheEnabled,
                     ResultCallback h) {
        // Always a POST; only the cache flag changes between calls.
        typed(c, RequestType.POST, cls, path, p, new RequestConfig.Builder(c)
                .setCacheEnabled(cacheEnabled).setRequestType(RequestType.POST).build(), h);
    }

    public void postWithParams(Context c, String url, RequestParams p, ResponseHandler h) {
        post(c, url, p, h);
    }

    // ---------------------------------------------------------------- catalogue

    public void getCountries(Context c, ResponseHandler h) {
        get(c, ApiUrls.SUPER_COUNTRIES_V2_PATH, newParams(), h);
    }

    public void getSortConditions(Context c, ResponseHandler h) {
        get(c, ApiUrls.SUPER_SORT_CONDITIONS_PATH, newParams(), h);
    }

    public void getMeta(Context c, String location, String branch, ResponseHandler h) {
        get(c, ApiUrls.SUPER_META_V2_PATH, params("location", location, "branch", branch), h);
    }

    public void getGroup(Context c, String location, ResponseHandler h) {
        get(c, ApiUrls.SUPER_GROUP_PATH, params("location", location), h);
    }

    public void getSearchCount(Context c, RequestParams p, ResponseHandler h) {
        get(c, ApiUrls.SUPER_SEARCH_COUNT_PATH, p, h);
    }

    public void searchLocations(Context c, String keyword, ResponseHandler h) {
        get(c, ApiUrls.PLACE_LOCATIONS_SEARCH_PATH, params("keyword", keyword), h);
    }

    public void getAdvisors(Context c, String advisors, ResponseHandler h) {
        get(c, ApiUrls.SUPER_ADVISOR_PATH, params("advisors", advisors), h);
    }

    public void getTmallConfigAZ(Context c, ResponseHandler h) {
        get(c, ApiUrls.SUPER_SEARCH_WORDS_PATH, newParams(), h);
    }

    public void getTmallConfigBC(Context c, String id, String type, ResponseHandler h) {
        get(c, ApiUrls.SUPER_FAVORITE_CHECK_PATH, params("id", id, "type", type), h);
    }

    public void getTmallConfigBG(Context c, ResponseHandler h) {
        get(c, ApiUrls.SUPER_LIST_PATH, newParams(), h);
    }

    public void getShoppingFavorites(Context c, int page, ResponseHandler h) {
        get(c, ApiUrls.SUPER_FAVORITE_SHOPPING_LIST_PATH, params("page", page), h);
    }

    // ---------------------------------------------------------------- wish list

    public void getTmallConfigBD(Context c, ResponseHandler h) {
        get(c, ApiUrls.USER_WISH_PATH, newParams(), h);
    }

    /**
     * Posts to the wish path with country, times and type; a null country or times is left out by
     * params.
     */
    public void getTmallScheduleByCountry(Context c, String country, String times, int type,
                                          ResponseHandler h) {
        post(c, ApiUrls.USER_WISH_PATH, params("country", country, "times", times, "type", type), h);
    }

    /**
     * Sets a new password from mobile and code. MainPageFragment calls it with no mobile to
     * submit its wish (countries, themes).
     */
    public void resetPassword(Context c, String password, String mobile, String vcode,
                              ResponseHandler h) {
        // A null mobile switches to a wish submission: password is sent as countries and vcode as
        // themes, and no password is set.
        if (mobile == null) {
            post(c, ApiUrls.USER_WISH_PATH, params("countries", password, "themes", vcode), h);
            return;
        }
        post(c, ApiUrls.SETTING_PASSWORD_PATH, params("password", password, "mobile", mobile,
                "vcode", vcode), h);
    }

    // ---------------------------------------------------------------- trips

    public void getPrivateTripList2(Context c, ResponseHandler h) {
        get(c, ApiUrls.TRIP_PRIVATE_LIST2_PATH, newParams(), h);
    }

    public void getTripAppointments(Context c, String tid, ResponseHandler h) {
        get(c, ApiUrls.TRIP_APPOINTMENTS_PATH, params("tid", tid), h);
    }

    /**
     * Uses a literal path instead of an ApiUrls constant, with a fixed key as the only parameter.
     */
    public void getTripExampleData(Context c, ResponseHandler h) {
        get(c, "/prop/trip/", params("key", "sample_trips_mobile"), h);
    }

    /**
     * Uses the same path as getProductCard, but sends the trip id as tid where getProductCard
     * sends pid.
     */
    public void getTripProduct(Context c, String tripId, ResponseHandler h) {
        get(c, ApiUrls.TRIP_PRODUCT_PATH, params("tid", tripId), h);
    }

    public void getProductCard(Context c, String productId, ResponseHandler h) {
        get(c, ApiUrls.TRIP_PRODUCT_PATH, params("pid", productId), h);
    }

    public void getTripVersion(Context c, String tid, ResponseHandler h) {
        get(c, ApiUrls.TRIP_VERSION_PATH, params("tid", tid), h);
    }

    public void getRoutes(Context c, ResponseHandler h) {
        get(c, ApiPaths.ROUTE_ROUTES, newParams(), h);
    }

    public void getGopDetail(Context c, int planId, int type, ResponseHandler h) {
        get(c, ApiUrls.TRIP_GOP_DETAIL_PATH, params("planid", planId, "type", type), h);
    }

    public void getOfflineTripInfo(Context c, String uid, String tid, ResponseHandler h) {
        get(c, ApiUrls.TRIP_OFFLINE_INFO_PATH, params("uid", uid, "tid", tid), h);
    }

    public void getChatIdByTripId(Context c, long tid, ResponseHandler h) {
        get(c, ApiPaths.ROUTE_CHAT_ID, params("tid", tid), h);
    }

    // ---------------------------------------------------------------- IM and messages

    public void getImBusinessInfo(Context c, long chatId, ResponseHandler h) {
        get(c, ApiPaths.IM_BUSINESS_INFO, params("chatId", chatId), h);
    }

    public void getImChatInfo(Context c, String chatId, ResponseHandler h) {
        get(c, ApiPaths.IM_CHAT_INFO, params("chatId", chatId), h);
    }

    public void updateImChat(Context c, String chatId, String name, String members, ResponseHandler h) {
        post(c, ApiPaths.IM_CHAT_UPDATE, params("chatId", chatId, "name", name, "members", members), h);
    }

    public void getSaleSchedule(Context c, long saleUid, long doyenUid, ResponseHandler h) {
        get(c, ApiUrls.SALES_SCHEDULE_LIST_PATH, params("sale", saleUid, "doyen", doyenUid), h);
    }

    /**
     * An alias; it sends exactly what getSaleSchedule sends.
     */
    public void getSalesSchedule(Context c, long saleUid, long doyenUid, ResponseHandler h) {
        getSaleSchedule(c, saleUid, doyenUid, h);
    }

    public void getAssistMessages(Context c, String page, ResponseHandler h) {
        get(c, ApiPaths.MESSAGE_ASSIST, params("page", page), h);
    }

    /**
     * status 2 marks read, 3 deletes.
     */
    public void markMessage(Context c, String type, String id, int status, int all, ResponseHandler h) {
        // All four fields are always sent, since only type and id can be null; the int flags
        // status and all go out as text.
        post(c, ApiUrls.MESSAGE_MARK_PATH, params("type", type, "id", id, "status", status, "all", all), h);
    }

    public void getMessages(Context c, int type, int page, ResponseHandler h) {
        get(c, ApiUrls.MESSAGE_LIST_PATH, params("type", type, "page", page), h);
    }

    public void getMessageUnreadSize(Context c, ResponseHandler h) {
        get(c, ApiUrls.MESSAGE_UNREAD_SIZE_PATH, newParams(), h);
    }

    public void readAllMessages(Context c, int type, ResponseHandler h) {
        post(c, ApiUrls.MESSAGE_READ_ALL_PATH, params("type", type), h);
    }

    // ---------------------------------------------------------------- contacts

    public void getContacts(Context c, ResponseHandler h) {
        get(c, ApiUrls.TMALL_CONTACT_GET_PATH, newParams(), h);
    }

    /**
     * edit picks the edit path, otherwise the add path; both send the params that
     * RequestParamFactory builds from the contact.
     */
    public void saveContact(Context c, boolean edit, MineContact contact, ResponseHandler h) {
        post(c, edit ? ApiUrls.TMALL_CONTACT_EDIT_PATH : ApiUrls.TMALL_CONTACT_ADD_PATH,
                RequestParamFactory.buildContactParams(contact), h);
    }

    public void deleteContact(Context c, String id, ResponseHandler h) {
        post(c, ApiUrls.TMALL_CONTACT_DELETE_PATH, params("id", id), h);
    }

    // ---------------------------------------------------------------- sharing

    public void getShareDoaTrips(Context c, ResponseHandler h) {
        get(c, ApiUrls.SHARE_DOA_TRIPS_PATH, newParams(), h);
    }

    public void listShareDoaByTrip(Context c, int tid, int day, ResponseHandler h) {
        get(c, ApiUrls.SHARE_DOA_LIST_BY_TRIP_PATH, params("tid", tid, "day", day), h);
    }

    public void listShareDoaPoas(Context c, int tid, int day, ResponseHandler h) {
        get(c, ApiUrls.SHARE_DOA_POAS_PATH, params("tid", tid, "day", day), h);
    }

    public void saveShareDoa(Context c, int tid, int day, String poas, ResponseHandler h) {
        post(c, ApiUrls.SHARE_DOA_SAVE_PATH, params("tid", tid, "day", day, "poas", poas), h);
    }

    // ---------------------------------------------------------------- questions

    public void listQuestions(Context c, int page, int pageSize, ResponseHandler h) {
        get(c, ApiUrls.QUESTION_LIST_PATH, params("page", page, "pagesize", pageSize), h);
    }

    public void listMyQuestions(Context c, int page, int pageSize, ResponseHandler h) {
        get(c, ApiUrls.QUESTION_PRIVATE_LIST_PATH, params("page", page, "pagesize", pageSize), h);
    }

    public void askQuestion(Context c, String title, String detail, ResponseHandler h) {
        post(c, ApiUrls.QUESTION_ASK_PATH, params("title", title, "detail", detail), h);
    }

    public void answerQuestion(Context c, String qid, String detail, ResponseHandler h) {
        post(c, ApiUrls.QUESTION_ANSWER_PATH, params("qid", qid, "detail", detail), h);
    }

    // ---------------------------------------------------------------- diet and language

    public void getFoodDict(Context c, ResponseHandler h) {
        get(c, ApiPaths.FOOD_DICT, newParams(), h);
    }

    public void getHotDiet(Context c, int type, ResponseHandler h) {
        get(c, ApiUrls.DIET_HOT_PATH, params("type", type), h);
    }

    public void getDietMenuList(Context c, int type, int page, ResponseHandler h) {
        get(c, ApiUrls.DIET_MENU_LIST_PATH, params("type", type, "page", page), h);
    }

    public void getDishDetail(Context c, int id, ResponseHandler h) {
        get(c, ApiUrls.DIET_DISH_DETAIL_PATH, params("id", id), h);
    }

    public void voteDiet(Context c, int type, long id, int action, ResponseHandler h) {
        post(c, ApiUrls.DIET_FAVORITE_PATH, params("type", type, "id", id, "action", action), h);
    }

    public void getSentence(Context c, int poaId, ResponseHandler h) {
        get(c, ApiUrls.PROP_SENTENCE_PATH, params("poaid", poaId), h);
    }

    // ---------------------------------------------------------------- places and helpers

    public void checkIp(Context c, ResponseHandler h) {
        get(c, ApiUrls.PROP_IP_CHECK_PATH, newParams(), h);
    }

    public void voteCities(Context c, String ids, String names, ResponseHandler h) {
        post(c, ApiUrls.PROP_CITY_VOTE_PATH, params("ids", ids, "names", names), h);
    }

    public void searchTmallCities(Context c, String cityNames, String customizeCity, ResponseHandler h) {
        get(c, ApiUrls.TMALL_CONFIG_CITY_CODE_PATH, params("cityNames", cityNames,
                "customizeCity", customizeCity), h);
    }

    public void getAdvisorCountries(Context c, ResponseHandler h) {
        get(c, ApiUrls.ADVISOR_COUNTRIES_V2_PATH, newParams(), h);
    }

    /**
     * An alias; helper countries come from the advisor countries request.
     */
    public void getHelperCountries(Context c, ResponseHandler h) {
        getAdvisorCountries(c, h);
    }

    public void submitAdvisorRequest(Context c, String json, ResponseHandler h) {
        post(c, ApiUrls.ADVISOR_SAVE_PATH, params("params", json), h);
    }

    /**
     * An alias; the json string goes out as the single field params.
     */
    public void submitHelperRequest(Context c, String json, ResponseHandler h) {
        submitAdvisorRequest(c, json, h);
    }

    public void trackEvent(Context c, String action, String memo, ResponseHandler h) {
        post(c, ApiPaths.STAT_ACTION, params("action", action, "memo", memo), h);
    }

    // ---------------------------------------------------------------- account

    public void sendVerifyCode(Context c, String mobile, ResponseHandler h) {
        // An empty mobile is turned into null, so params leaves the field out entirely instead of
        // sending an empty value.
        post(c, ApiPaths.REGISTER_VCODE_SEND, params("mobile", TextUtils.isEmpty(mobile) ? null : mobile), h);
    }

    public void sendVerificationCode(Context c, String mobile, ResponseHandler h) {
        sendVerifyCode(c, mobile, h);
    }

    public void requestWithCallback(Context c, String mobile, ResponseHandler h) {
        sendVerifyCode(c, mobile, h);
    }

    /**
     * flag 0 checks the mobile, 1 the nick.
     */
    public void checkRegisterField(Context c, int flag, String value, ResponseHandler h) {
        // Any flag other than 1 checks the mobile; for example, 2 also goes to the mobile check.
        if (flag == 1) {
            post(c, ApiPaths.REGISTER_NICK_CHECK, params("nick", value), h);
        } else {
            post(c, ApiPaths.REGISTER_MOBILE_CHECK, params("mobile", value), h);
        }
    }

    public void checkAvailable(Context c, int flag, String value, ResponseHandler h) {
        checkRegisterField(c, flag, value, h);
    }

    public void validateVerifyCode(Context c, String mobile, String vcode, ResponseHandler h) {
        post(c, ApiUrls.REGISTER_VCODE_VALIDATE_PATH, params("mobile", mobile, "vcode", vcode), h);
    }

    public void register(Context c, String email, String mobile, String nick, String password,
                         String vcode, ResponseHandler h) {
        // An empty email is dropped as in sendVerifyCode. client_id is always present as an empty
        // string, because params drops only nulls.
        post(c, ApiPaths.REGISTER_CREATE, params("email", TextUtils.isEmpty(email) ? null : email,
                "mobile", mobile, "nick", nick, "password", password, "vcode", vcode,
                "client_id", ""), h);
    }

    public void setEmail(Context c, String email, ResponseHandler h) {
        post(c, ApiUrls.USER_SET_EMAIL_PATH, params("email", email), h);
    }

    public void loginByPhone(Context c, String mobile, String vcode, ResponseHandler h) {
        loginWithVcode(c, mobile, vcode, h);
    }

    public void loginWithSmsCode(Context c, String mobile, String vcode, ResponseHandler h) {
        loginWithVcode(c, mobile, vcode, h);
    }

    public void loginWithVerifyCode(Context c, String mobile, String vcode, ResponseHandler h) {
        loginWithVcode(c, mobile, vcode, h);
    }

    public void fetchUserInfo(Context c, ResponseHandler h) {
        // Requests the info for the open id that AuthApi currently holds.
        getUserInfo(c, getOpenId(), h);
    }

    public void superLogin(Context c, String openId, ResponseHandler h) {
        // Goes through getUrl, so it sends no auth header; the user is named only by the
        // user_open_id field.
        getUrl(c, ApiUrls.SUPER_LOGIN_URL, params("user_open_id", openId), h);
    }

    // ---------------------------------------------------------------- absolute URLs

    public void requestWithCallback(Context c, String url, FileResponseHandler h) {
        // This overload takes a FileResponseHandler and sends the cookie header, where getUrl
        // sends none, with empty params from newParams().
        client.request(c, RequestType.GET, url, "", newParams(), buildCookieHeader(), false, h);
    }

    public void lookupIpLocation(Context c, ResponseHandler h) {
        // With null params, only the URL itself is sent.
        getUrl(c, ApiUrls.IP_LOOKUP_URL, null, h);
    }

    public void translateText(Context c, String text, String source, String target, ResponseHandler h) {
        RequestParams p = new RequestParams();
        p.put("q", text);
        p.put("source", source);
        p.put("target", target);
        p.put("format", "text");
        p.put("key", GOOGLE_API_KEY);
        // When ApiPaths.LOCAL_SERVER is set, the same translate path is called on the API host
        // instead of the outside URL.
        getUrl(c, ApiPaths.LOCAL_SERVER ? ApiPaths.API_HOST + "/language/translate/v2" : ApiUrls.TRANSLATE_API_URL, p, h);
    }

    public void searchNearbyPlaces(Context c, String location, String types, ResponseHandler h) {
        RequestParams p = new RequestParams();
        p.put("location", location);
        p.put("rankby", "distance");
        p.put("types", types);
        p.put("key", GOOGLE_API_KEY);
        // Results are ranked by distance; as in translateText, LOCAL_SERVER routes the same path
        // to the API host.
        getUrl(c, ApiPaths.LOCAL_SERVER ? ApiPaths.API_HOST + "/maps/api/place/nearbysearch/json" : ApiUrls.PLACE_NEARBY_SEARCH_URL, p, h);
    }

    public void recognizeSpeech(Context c, String json, ResponseHandler h) {
        // Goes through HttpSingleton instead of client, so the Beta/Prod switch does not apply.
        // The json string is handed to post along with the fixed speech URL.
        HttpSingleton.INSTANCE.get().post(c, ApiUrls.SPEECH_RECOGNIZE_URL, null, json, h);
    }
}
