/*
 * Refreshes the login cookie by calling DorletixServiceProxy's freshZTicket and storing the
 * returned cookie through DorletixAccessTokenKeeper, reporting the outcome to an optional
 * callback. It also clears the stored cookie on request.
 */
package com.dorletix.android.corerest.client;

import android.content.Context;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.oauth.DorletixAccessTokenKeeper;
import com.dorletix.android.corerest.pojo.SjbCookie;
import com.dorletix.android.corerest.service.DorletixServiceProxy;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CookieService {

    /**
     * Success is called only after a cookie has been saved; Failure is called on a request failure
     * or when the reply holds no cookies.
     */
    public interface RefreshCookieHandler {
        void Success();

        void Failure();
    }

    public static void refreshCookie(final Context _context,
                                     final RefreshCookieHandler handler) {
        DorletixServiceProxy.APIService.freshZTicket(_context, new BaseApiHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (handler != null) {
                    handler.Failure();
                }
            }


            @Override
            public void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                // optLong yields 0 when expireTime is absent, and that 0 is then stored as the
                // cookie's expiry.
                long expireTime = response.optLong("expireTime");
                JSONArray jsonArr = response.optJSONArray("cookies");
                if (jsonArr != null && jsonArr.length() > 0) {
                    // Only the first entry of the cookies array is parsed and saved; e.g. a reply
                    // with two cookies keeps just index 0.
                    SjbCookie sjbCookie = GsonProvider.getInstance().getGson().fromJson(jsonArr.getString(0).toString(), SjbCookie.class);
                    sjbCookie.mExpireTime = expireTime;
                    DorletixAccessTokenKeeper.saveCookie(_context, sjbCookie);
                    if (handler != null) {
                        handler.Success();
                    }
                } else if (handler != null) {
                    handler.Failure();
                }
            }
        });
    }

    /**
     * 清除cookie
     */
    public static void clearCookie(Context context){
        DorletixAccessTokenKeeper.cookieClear(context);
    }
}
