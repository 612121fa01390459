/*
 * Drives the sign-in flows end to end against a local ApiStubServer: AuthChecker.ensureLogin first
 * settles a client token, then AuthApi calls carry the sign-in, and the LoginHandler records
 * either the loaded UserInfo or the failure in the test's fields. Each test then inspects what
 * TokenStorage, TokenManager, UserInfo and the OkHttp cookie store hold. Responses arrive on the
 * main looper, so every asynchronous step is followed by StandIn.await, which idles that looper
 * until a completion condition holds. StandIn.boot runs in setUp to rewire the singletons and
 * reset AuthChecker's refreshing flag before each test.
 */
package com.dorletix.android.corerest;

import android.app.Application;
import android.os.Looper;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.corerest.api.AuthApi;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.auth.TokenStorage;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.HttpSingleton;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.handler.LoginHandler;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.service.BaseDorletixApiService;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.stubserver.ApiStubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in jobs through AuthApi, AuthChecker, LoginHandler and TokenStorage against the stand-in
 * server (stubs/server, users from stubs/server/data/users.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AuthFlowTest {

    private Application app;
    /**
     * loaded and failure are written from callbacks run on the main looper and polled by finished;
     * each test instance starts with both null.
     */
    private UserInfo loaded;
    private Throwable failure;

    @Before
    public void setUp() throws Exception {
        app = StandIn.boot();
    }

    /**
     * Shared result handler: a successful sign-in ends in onUserInfoLoaded, a rejected one in
     * onLoginFailed.
     */
    private final LoginHandler login = new LoginHandler(true) {
        @Override
        public void onUserInfoLoaded(UserInfo userInfo) {
            loaded = userInfo;
        }

        @Override
        public void onLoginFailed(Throwable throwable, String content) {
            failure = throwable;
        }
    };

    /**
     * Completion condition for await: true once either outcome has been recorded.
     */
    private final Callable<Boolean> finished = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return loaded != null || failure != null;
        }
    };

    /**
     * The salted-password sign-in the login screen runs: client token, salts, password2.
     */
    private void signIn(final String name, final String password) throws Exception {
        // The login calls are chained inside onSuccess so they are sent only after ensureLogin
        // reports a usable token.
        AuthChecker.getInstance().ensureLogin(app, new AuthChecker.TokenCallback() {
            @Override
            public void onSuccess() {
                ApiHolder.authApi.loginByLogin(app, name, true, new BaseApiHandler() {
                    @Override
                    protected void onJsonSuccess(JSONObject salts) {
                        // The password is hashed as md5Hex(md5Hex(password + salt) + salt2), using
                        // the two salts returned by loginByLogin; optString turns an absent salt
                        // into an empty string.
                        String pwd = FileNameUtils.md5Hex(FileNameUtils.md5Hex(password + salts.optString("salt"))
                                + salts.optString("salt2"));
                        // The outcome of this call, user info or error, goes to the shared login
                        // handler.
                        ApiHolder.authApi.loginWithPassword2(app, name, pwd, login);
                    }
                });
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                failure = e;
            }
        });
        // Blocks until the handler or onError records an outcome, or fails the test after 10 s.
        StandIn.await(finished);
    }

    @Test
    public void passwordSignInStoresTokenAndUserAndSignOutClearsThem() throws Exception {
        signIn("13800000001", "travel123");

        assertNull(failure);
        assertEquals("linxiao", loaded.nick);
        // What a restart reads back from storage.
        DorletixAccessToken stored = TokenStorage.loadToken(app);
        assertEquals("u1001openid", stored.mOpenId);
        // The stored token must be both a signed-in token and unexpired.
        assertTrue(stored.isLogin() && stored.isTokenValid());
        assertEquals("1001", UserInfo.getUserId());
        assertEquals("goldcard", UserInfo.getUserInfo().getLevel());
        // The z cookie of /user/ticket/ reaches storage and the OkHttp store.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TokenStorage.loadCookie(app).value.isEmpty();
            }
        });
        assertFalse(HttpSingleton.INSTANCE.get().getCookieStore().getCookies("127.0.0.1").isEmpty());

        // clearToken must wipe all three places: the stored token, the stored cookie and the
        // client's cookie store.
        TokenManager.getInstance().clearToken();
        assertNull(TokenStorage.loadToken(app));
        assertTrue(TokenStorage.loadCookie(app).value.isEmpty());
        assertTrue(HttpSingleton.INSTANCE.get().getCookieStore().getCookies("127.0.0.1").isEmpty());
    }

    @Test
    public void verificationCodeSignIn() throws Exception {
        final String mobile = "13800000002";
        // A one-element array lets the anonymous callback set a flag the test reads.
        final boolean[] sent = new boolean[1];
        AuthChecker.getInstance().ensureLogin(app, new AuthChecker.TokenCallback() {
            @Override
            public void onSuccess() {
                new BaseDorletixApiService().regSendCode(app, mobile, new BaseApiHandler() {
                    @Override
                    protected void onNoDataSuccess() {
                        sent[0] = true;
                    }
                });
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                failure = e;
            }
        });
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent[0] || failure != null;
            }
        });

        // sentCode reads back the code the server recorded for this mobile when regSendCode ran.
        ApiHolder.authApi.loginWithVcode(app, mobile, StandIn.server().sentCode(mobile), login);
        StandIn.await(finished);

        assertNull(failure);
        assertEquals("wanderer", loaded.nick);
        assertEquals("u1002openid", TokenStorage.loadToken(app).mOpenId);
        assertEquals("13800000002", UserInfo.getMobile());
    }

    @Test
    public void wrongPasswordReachesTheLoginErrorWithTheServerCode() throws Exception {
        signIn("13800000001", "not-the-password");

        assertNull(loaded);
        // The server's error code and message reach the handler wrapped in a DorletixException.
        assertEquals(1222, ((DorletixException) failure).getErrorCode());
        assertEquals("密码错误", failure.getMessage());
        // A failed sign-in still leaves a stored token, but not a signed-in one.
        assertFalse(TokenStorage.loadToken(app).isLogin());
    }

    @Test
    public void unknownUserGetsItsOwnCode() throws Exception {
        signIn("13999999999", "whatever");

        assertEquals(1221, ((DorletixException) failure).getErrorCode());
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheRequest() throws Exception {
        signIn("13800000001", "travel123");
        DorletixAccessToken old = TokenManager.getInstance().getToken();
        String oldAccess = old.mAccessToken;
        // Moving expiry one millisecond into the past and saving makes the token expired, so the
        // next ensureLogin has to refresh it.
        old.mExpiresTime = System.currentTimeMillis() - 1;
        TokenManager.getInstance().saveToken(old);

        final boolean[] ok = new boolean[1];
        AuthChecker.getInstance().ensureLogin(app, new AuthChecker.TokenCallback() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                failure = e;
            }
        });
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ok[0] || failure != null;
            }
        });

        DorletixAccessToken now = TokenStorage.loadToken(app);
        // The refresh issues a new access token for the same user, and that token is what storage
        // now holds.
        assertNotEquals(oldAccess, now.mAccessToken);
        assertTrue(now.isTokenValid());
        assertEquals("u1001openid", now.mOpenId);
    }

    /**
     * Test support shared by this package's tests.
     */
    static final class StandIn {

        /**
         * Started lazily by server() and reused by later calls.
         */
        static ApiStubServer server;

        private StandIn() {
        }

        /**
         * Starts the stand-in and sets the setting (-Ddorletix.api.host) before ApiPaths loads.
         */
        static synchronized ApiStubServer server() throws Exception {
            // synchronized together with the null check makes every later call reuse the first
            // server.
            if (server == null) {
                server = StandInHost.pointAt(ApiStubServer.start(0, StandInHost.dataDir()));
            }
            return server;
        }

        /**
         * What the Application does at start, for the new stack: contexts, the auth api, the token.
         */
        static Application boot() throws Exception {
            // Each context holder gets the same Robolectric application, so code reading any of
            // them sees one app.
            server();
            Application app = RuntimeEnvironment.getApplication();
            AppContext.setApplication((BaseApplication) app);
            CoreApp.application = app;
            CoreApp.app = app;
            RestApp.app = app;
            ApiHolder.authApi = new AuthApi();
            // Resets the refreshing flag so an earlier test cannot leave AuthChecker mid-refresh.
            AuthChecker.getInstance().setRefreshing(false);
            // init runs last, once the contexts and the auth api above are in place.
            TokenManager.getInstance().init(app);
            return app;
        }

        /**
         * Runs the main looper (where responses are delivered) until done says true, at most 10 s.
         */
        static void await(Callable<Boolean> done) throws Exception {
            long end = System.currentTimeMillis() + 10000;
            while (!done.call()) {
                // Idling runs the callbacks queued on the main looper, which is where responses
                // arrive and the test's flags get set.
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for the stand-in server's answer");
                }
                // The short sleep lets the HTTP work on other threads progress between polls.
                Thread.sleep(10);
            }
        }
    }
}
