/*
 * Opens FeedBackActivity through Robolectric controllers, fills its content and phone fields, and
 * sends by calling onClick with the action bar's right button. Each test then checks what the
 * local API server received (path and form fields) or what the screen showed. setUp points the
 * static application holders and API_HOST at the test's application and server; the screenshot
 * test also points UPLOAD_HOST at a second server. Screens open through open(), so tearDown can
 * destroy each one before stopping the server. Tests that expect nothing sent assert that
 * server.path is still null.
 */
package com.dorletix.android.libshijiebang;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.corerest.api.BaseApi;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.corerest.client.ProdRequestClient;
import com.dorletix.android.libshijiebang.ui.FeedBackActivity;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feedback screen: its text and phone are sent (with the attached screenshot's url once it is
 * uploaded), and empty text gets the screen's warning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedBackActivityTest {

    private ApiClientTest.LocalServer server;
    private FeedBackActivity screen;
    /**
     * Every controller this test opened, in order, for tearDown to close.
     */
    private final List<ActivityController<FeedBackActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        CoreApp.application = app;
        CoreApp.app = app;
        RestApp.app = app;
        ToastUtils.appContext = app;
        server = new ApiClientTest.LocalServer();
        ApiPaths.API_HOST = server.baseUrl();
        // A new request client for each test.
        BaseApi.client = new ProdRequestClient();
    }

    /** Each screen opened is closed after the test: another open one would also answer the upload's event. */
    private FeedBackActivity open(ActivityController<FeedBackActivity> controller) {
        opened.add(controller);
        // setup() takes the screen through create, start and resume, so its views and action bar
        // exist when send() looks them up.
        return controller.setup().get();
    }

    @After
    public void tearDown() {
        for (ActivityController<FeedBackActivity> controller : opened) {
            // Closed in the lifecycle's own order: pause, stop, destroy.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private void send(String text, String phone) {
        ((EditText) screen.findViewById(R.id.et_feed_back_content)).setText(text);
        ((EditText) screen.findViewById(R.id.et_feed_back_emial)).setText(phone);
        // onClick is called directly with the custom action bar's right button, the same view a
        // tap would pass.
        screen.onClick(screen.getSupportActionBar().getCustomView().findViewById(R.id.btn_action_bar_right));
    }

    @Test
    public void theTextAndPhoneAreSentWithTheUserAgent() throws Exception {
        screen = open(Robolectric.buildActivity(FeedBackActivity.class));
        send("地图打不开", "13800000000");
        ApiClientTest.LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any request reaching the API server ends the wait.
                return server.path != null;
            }
        });

        assertEquals("/feedback/add/", server.path);
        String content = server.form().get("content");
        // The content field joins the text and the user agent into one string.
        assertTrue(content, content.startsWith("feedBackContent:地图打不开, userAgent: dorletix/"));
        // The phone number is sent in the form's "email" field.
        assertEquals("13800000000", server.form().get("email"));
    }

    @Test
    public void anAttachedScreenshotIsUploadedFirstAndItsUrlSentWithTheText() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        FileOutputStream out = new FileOutputStream(shot);
        // A real 40x30 JPEG is written, so the screen has a file to upload.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        final ApiClientTest.LocalServer upload = new ApiClientTest.LocalServer();
        upload.answer = "{\"code\":0,\"msg\":\"\",\"data\":{\"url\":\"http://img.example/shot.jpg\"}}";
        // Uploads go to their own server, separate from the API server that takes the feedback.
        ApiPaths.UPLOAD_HOST = upload.baseUrl();
        screen = open(Robolectric.buildActivity(FeedBackActivity.class, new Intent()
                .putExtra(FeedBackActivity.TAG_IMG_PATH, shot.getPath())));

        send("截图里的按钮点不动", "13800000000");
        ApiClientTest.LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.path != null;
            }
        });
        upload.stop();

        // The wait was on the feedback request, so by now the upload has already hit its own
        // endpoint.
        assertEquals("/image/upload/v2/", upload.path);
        String content = server.form().get("content");
        // The url from the upload's answer is placed between the text and the user agent.
        assertTrue(content, content.startsWith("feedBackContent:截图里的按钮点不动, imageUrl:http://img.example/shot.jpg, userAgent:"));
    }

    @Test
    public void aScreenshotNoLongerOnDiskEndsTheWaitWithoutSending() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        // Deleted in case an earlier run left the file behind, so the path really points at
        // nothing.
        shot.delete();
        screen = open(Robolectric.buildActivity(FeedBackActivity.class, new Intent()
                .putExtra(FeedBackActivity.TAG_IMG_PATH, shot.getPath())));

        send("截图里的按钮点不动", "13800000000");
        // The wait overlay is shown as soon as send is pressed, before the missing file is
        // noticed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pbWait).getVisibility());
        ApiClientTest.LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The overlay going back to GONE is the sign the attempt has ended.
                return screen.findViewById(R.id.pbWait).getVisibility() == View.GONE;
            }
        });

        // Without the screenshot nothing reaches the feedback endpoint.
        assertNull(server.path);
    }

    @Test
    public void sendingOfflineSaysSoAndTakesTheWaitOverlayAway() throws Exception {
        screen = open(Robolectric.buildActivity(FeedBackActivity.class));
        // No active network, as if the phone were offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send("地图打不开", "13800000000");

        // Checked straight after send without waiting, since the offline case is decided on the
        // spot.
        assertEquals("无法连接网络，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.pbWait).getVisibility());
        assertNull(server.path);
    }

    @Test
    public void emptyTextIsRefusedWithTheScreensWarning() throws Exception {
        screen = open(Robolectric.buildActivity(FeedBackActivity.class));
        // Spaces alone count as empty text.
        send("   ", "13800000000");

        assertEquals("描述信息不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.path);
    }
}
