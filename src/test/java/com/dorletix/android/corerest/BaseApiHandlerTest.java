/*
 * Feeds BaseApiHandler hand-built OkHttp responses to pin how it reads the JSON envelope of code,
 * msg and data. deliver sends status 200 to onSuccess and any other status to onFailure, and
 * Recorder turns whichever callback fires into a comparable string.
 */
package com.dorletix.android.corerest;

import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;

/**
 * The envelope rules of BaseApiHandler, fed HTTP responses as the client hands them over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApiHandlerTest {

    /**
     * Each override writes got, so after a delivery it names the callback that fired and what it
     * received; got stays null if none fires.
     */
    static class Recorder extends BaseApiHandler {
        String got;

        @Override
        protected void onJsonSuccess(JSONObject data) {
            got = "object " + data.optString("k");
        }

        @Override
        public void onJsonSuccess(JSONArray data) {
            got = "array " + data.length();
        }

        @Override
        protected void onStringSuccess(String data) {
            got = "string " + data;
        }

        @Override
        protected void onNoDataSuccess() {
            got = "none";
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Server-side errors arrive as DorletixException carrying code and msg; any other
            // error is reported through its content string.
            got = error instanceof DorletixException
                    ? "code " + ((DorletixException) error).getErrorCode() + " " + error.getMessage()
                    : "failure " + content;
        }
    }

    @Before
    public void setUp() throws Exception {
        AuthFlowTest.StandIn.boot();
    }

    private static String deliver(int status, String body) {
        // A minimal response: request URL, protocol, status and a JSON-typed body holding the raw
        // text.
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/x/").build())
                .protocol(Protocol.HTTP_1_1).code(status).message("m")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
        Recorder r = new Recorder();
        if (status == 200) {
            r.onSuccess(status, null, response);
        } else {
            r.onFailure(status, null, response, new Exception(String.valueOf(status)));
        }
        return r.got;
    }

    @Test
    public void dataShapeChoosesTheCallback() {
        assertEquals("object v", deliver(200, "{\"code\":0,\"msg\":\"\",\"data\":{\"k\":\"v\"}}"));
        assertEquals("array 2", deliver(200, "{\"code\":0,\"msg\":\"\",\"data\":[1,2]}"));
        assertEquals("string s", deliver(200, "{\"code\":0,\"msg\":\"\",\"data\":\"s\"}"));
        assertEquals("none", deliver(200, "{\"code\":0,\"msg\":\"\"}"));
        // A missing data field and an explicit JSON null both end in onNoDataSuccess.
        assertEquals("none", deliver(200, "{\"code\":0,\"msg\":\"\",\"data\":null}"));
    }

    @Test
    public void nonZeroCodeFailsWithTheServerMessage() {
        assertEquals("code 1210 验证码无效", deliver(200, "{\"code\":1210,\"msg\":\"验证码无效\",\"data\":{}}"));
    }

    @Test
    public void httpErrorAndNonJsonBodyFail() {
        // On a non-200 status the body is not read as an envelope: the 6015 code is ignored and
        // the content is the text Http Error.
        assertEquals("failure Http Error", deliver(401, "{\"code\":6015,\"msg\":\"x\"}"));
        // A 200 whose body is not JSON fails and passes the raw body through as the content.
        assertEquals("failure <html>oops</html>", deliver(200, "<html>oops</html>"));
    }
}
