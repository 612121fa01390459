/*
 * Checks the two reply caches the REST layers offer, running under Robolectric against the local
 * HTTP server from ApiClientTest. Set-up points each static application reference and the API host
 * at the test's own application and server, so both request stacks reach them. Successful replies
 * land in the shared delivered list through callback() or handler(), and the tests count its
 * entries, waiting on them where the newer stack answers asynchronously. The legacy test cuts the
 * network through the connectivity shadow and seeds the store by hand instead of going through the
 * server.
 */
package com.dorletix.android.libshijiebang;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.corerest.api.BaseApi;
import com.dorletix.android.corerest.base.RequestParams;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.ProdRequestClient;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.libshijiebang.Handler.CommonRequestHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.api.config.RequestConfig;
import com.dorletix.android.libshijiebang.callback.ResultCallback;
import com.dorletix.android.libshijiebang.pojo.recommend.JsonAPlanRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Whole-body replies are kept under their path and parameters and given back when the server
 * can't be reached; offline, the legacy stack answers from that store or with -998.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RequestCacheTest {

    private Application app;
    private ApiClientTest.LocalServer server;
    /**
     * Shared by every callback and handler built below; its size is what the waits and assertions
     * count.
     */
    private final List<JsonAPlanRecommendModel> delivered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each layer keeps its own static application reference, and all of them are set to the
        // Robolectric application before any request is built.
        AppContext.setApplication((BaseApplication) app);
        CoreApp.application = app;
        CoreApp.app = app;
        RestApp.app = app;
        ToastUtils.appContext = app;
        server = new ApiClientTest.LocalServer();
        // The canned body has code 0 and one item whose title is the one the assertions expect.
        server.answer = "{\"code\":0,\"msg\":\"\",\"data\":[{\"id\":\"7\",\"title\":\"巴黎五日\"}]}";
        // Set before the client below is created and before any request is made, so every request
        // goes to the local server.
        ApiPaths.API_HOST = server.baseUrl();
        BaseApi.client = new ProdRequestClient();
    }

    @After
    public void tearDown() {
        // Runs after each test, including the one that already stopped the server midway.
        server.stop();
    }

    /**
     * Poll condition for LocalServer.await: true once the first request's reply and the second,
     * cached reply have both been delivered.
     */
    private final Callable<Boolean> twoDelivered = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return delivered.size() == 2;
        }
    };

    private ResultCallback<JsonAPlanRecommendModel> callback() {
        return new ResultCallback<JsonAPlanRecommendModel>() {
            @Override
            public void onDataSuccess(JsonAPlanRecommendModel model) {
                delivered.add(model);
            }

            // Errors add nothing to delivered, so a failed request leaves the count short of what
            // the waits expect.
            @Override
            public void onDataError(ResultModel result) {
            }
        };
    }

    @Test
    public void aCachedReplyIsGivenBackWhenTheServerCannotBeReached() throws Exception {
        // Caching is switched on per request through the config, and both calls below pass the
        // same config, path and page, so they share one cache entry.
        RequestConfig config = new RequestConfig.Builder(app).setCacheEnabled(true).build();
        ApiClient api = ApiClient.getInstance();
        BaseApi.client = new ProdRequestClient();
        api.requestWithCache(app, JsonAPlanRecommendModel.class, "/super/favorite/list/",
                params(1), config, callback());
        // The first reply must arrive, and so be stored, before the server goes away.
        ApiClientTest.LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return delivered.size() == 1;
            }
        });
        // With the server gone, the second identical request can only be answered from what the
        // first one stored.
        server.stop();
        api.requestWithCache(app, JsonAPlanRecommendModel.class, "/super/favorite/list/",
                params(1), config, callback());
        ApiClientTest.LocalServer.await(twoDelivered);

        // Both deliveries carry the same title: the first comes from the server's body, the second
        // from the store.
        assertEquals("巴黎五日", delivered.get(0).data.get(0).title);
        assertEquals("巴黎五日", delivered.get(1).data.get(0).title);
    }

    @Test
    public void offlineTheLegacyStackAnswersFromTheStoreOrWithMinus998() throws Exception {
        JsonAPlanRecommendModel stored = new JsonAPlanRecommendModel();
        stored.data = new ArrayList<>();
        RecommendModel paris = new RecommendModel();
        paris.title = "巴黎五日";
        stored.data.add(paris);
        // Seeds the store under the path followed by the parameters' string form, the key the
        // legacy stack is expected to look up for page 1; page 2 gets no entry.
        DataCache.get(app).put("/super/favorite/list/" + params(1).toString(), stored);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the legacy stack treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        DorletixApiService.getInstance().commonRequest(app, JsonAPlanRecommendModel.class,
                "/super/favorite/list/", params(1), handler());
        // Page 2 has no stored reply, so while offline it can only end in onNetError.
        DorletixApiService.getInstance().commonRequest(app, JsonAPlanRecommendModel.class,
                "/super/favorite/list/", params(2), handler());

        // These are checked right after the calls, with no waiting, so both answers are expected
        // before commonRequest returns; a single delivery means only page 1 was answered.
        assertEquals(1, delivered.size());
        assertEquals("巴黎五日", delivered.get(0).data.get(0).title);
        assertEquals(Integer.valueOf(-998), netError);
        // The server never recorded a request, so neither answer came over the network.
        assertNull(server.path);
    }

    /**
     * Holds the code handed to the last onNetError and stays null when none is reported.
     */
    private Integer netError;

    private CommonRequestHandler<JsonAPlanRecommendModel> handler() {
        return new CommonRequestHandler<JsonAPlanRecommendModel>() {
            @Override
            public void onSuccess(JsonAPlanRecommendModel result) {
                delivered.add(result);
            }

            @Override
            public void onNetError(int code) {
                // The base class's handling still runs before the code is recorded.
                super.onNetError(code);
                netError = code;
            }
        };
    }

    /**
     * Builds parameters with a single page entry; pages 1 and 2 differ only in that value, which
     * is what separates their cache keys.
     */
    private static RequestParams params(int page) {
        RequestParams p = new RequestParams();
        p.put("page", String.valueOf(page));
        return p;
    }
}
