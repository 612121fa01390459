/*
 * Starts the app through Robolectric and checks what SJBApplication wires at start-up: the auth
 * API holder, the IM context, and token storage. A saved token must be persisted and also handed
 * back by the auth API.
 */
package com.dorletix.android.ui;

import android.app.Application;

import com.dorletix.android.corerest.api.ApiHolder;
import com.dorletix.android.corerest.auth.TokenManager;
import com.dorletix.android.corerest.auth.TokenStorage;
import com.dorletix.android.corerest.pojo.DorletixAccessToken;
import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.im.IMConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The start-up wiring of SJBApplication, which the manifest names and Robolectric starts. */
@RunWith(RobolectricTestRunner.class)
public class SJBApplicationTest {

    @Test
    public void afterStartASignInIsStoredAndSentWithRequests() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SJBApplication);
        // Start-up installs ApiClient as the holder's auth API and hands the application to
        // IMConfig.
        assertTrue(ApiHolder.authApi instanceof ApiClient);
        assertSame(app, IMConfig.context);

        DorletixAccessToken token = new DorletixAccessToken();
        token.mAccessToken = "access-1";
        token.mRefreshToken = "refresh-1";
        token.mOpenId = "42";
        // Saving through TokenManager both persists the token and makes it the current one for
        // requests.
        TokenManager.getInstance().saveToken(token);

        // Read back from storage, where a copy may come back, so only the access string is
        // compared.
        assertEquals("access-1", TokenStorage.loadToken(app).mAccessToken);
        // The auth API returns the very instance that was saved.
        assertSame(token, ApiHolder.authApi.getAccessToken());
    }
}
