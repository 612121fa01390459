/*
 * Feeds ImageUploader a JPEG written to the cache directory and watches two outputs: the multipart
 * request captured by the local upload server, and the ImageUploadEvent posted on EventBus's
 * default bus, which arrives in this class's onEvent. The qualifiers fix a 360x640 dp mdpi screen,
 * that is 360x640 pixels, which sets the size the picture is fitted to. Native graphics mode makes
 * Bitmap encode and decode real pixels, so jpegIn can cut the JPEG out of the captured body and
 * the sent picture's size can be measured.
 */
package com.dorletix.android.libshijiebang;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.corerest.client.ApiPaths;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.imageupload.ImImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploader;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A picture picked for feedback is scaled to the screen (turned upright as its EXIF says), sent to
 * the upload host and its url posted on the EventBus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUploaderTest {

    private Application app;
    private ApiClientTest.LocalServer upload;
    /**
     * volatile because onEvent may store the event on another thread while the wait reads it.
     */
    private volatile ImageUploadEvent event;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        CoreApp.application = app;
        CoreApp.app = app;
        RestApp.app = app;
        upload = new ApiClientTest.LocalServer();
        upload.answer = "{\"code\":0,\"msg\":\"\",\"data\":{\"url\":\"http://img.example/a.jpg\","
                + "\"bigUrl\":\"http://img.example/a_big.jpg\",\"smallUrl\":\"http://img.example/a_s.jpg\"}}";
        ApiPaths.UPLOAD_HOST = upload.baseUrl();
        ApiClient.getInstance();
        // Registered after the server is up and unregistered in tearDown, so no test instance
        // stays subscribed to the shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        upload.stop();
    }

    /**
     * EventBus delivers by the parameter type of onEvent, so the ImImageUploadEvent subclass
     * arrives here too.
     */
    public void onEvent(ImageUploadEvent e) {
        event = e;
    }

    @Test
    public void aPictureWiderThanTheScreenIsScaledToItsWidthUploadedAndItsUrlPosted() throws Exception {
        File picture = new File(app.getCacheDir(), "wide.jpg");
        Bitmap wide = Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ImImageDesInfo info = new ImImageDesInfo();
        info.mAssetUrl = picture.getPath();
        // fileUri is set here, while the sideways test gives only mAssetUrl.
        info.fileUri = "file://" + picture.getPath();

        // init runs before getInstance for every upload.
        ImageUploader.init(app);
        ImageUploader.getInstance().setEntranceType(ImageUploader.TYPE_DEFAULT_V2_FEEDBACK).upLoadPictures(info);
        ApiClientTest.LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return event != null;
            }
        });

        assertEquals("/image/upload/v2/", upload.path);
        assertTrue(upload.contentType.startsWith("multipart/form-data"));
        Bitmap sent = jpegIn(upload.body);
        assertNotNull(sent);
        // decoded at half size (500x150, within the screen's pixel count), then its long side
        // fitted to the screen's width (360) with the ratio kept
        assertEquals(360, sent.getWidth());
        // 1000x300 decoded at half is 500x150, and fitting 500 to 360 gives 150 × 360 / 500 = 108.
        assertEquals(108, sent.getHeight());
        assertTrue(event instanceof ImImageUploadEvent);
        // Progress 100 marks the finished upload that carries the urls.
        assertEquals(100, event.progress);
        assertEquals("http://img.example/a.jpg", event.url);
        assertEquals("http://img.example/a_big.jpg", ((ImImageUploadEvent) event).bigurl);
        // the answer is kept, so the same picture is not sent twice
        assertTrue(AppPrefs.getInstance().getString(picture.getPath()).contains("a_s.jpg"));
    }

    @Test
    public void aPhotoTakenSidewaysIsSentUpright() throws Exception {
        File picture = new File(app.getCacheDir(), "sideways.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(picture.getPath());
        // Only the EXIF tag is changed; the stored pixels stay 300x100.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        ImImageDesInfo info = new ImImageDesInfo();
        info.mAssetUrl = picture.getPath();

        ImageUploader.init(app);
        ImageUploader.getInstance().setEntranceType(ImageUploader.TYPE_DEFAULT_V2_FEEDBACK).upLoadPictures(info);
        ApiClientTest.LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return event != null;
            }
        });

        Bitmap sent = jpegIn(upload.body);
        // 300x100 turned a quarter: 100x300, within the screen so not scaled
        assertEquals(100, sent.getWidth());
        assertEquals(300, sent.getHeight());
    }

    /**
     * The JPEG part of a multipart body: from its start marker to its end marker.
     */
    private static Bitmap jpegIn(byte[] body) {
        // Scans forward for the first FF D8 (JPEG start), then backward from the end for the last
        // FF D9 (JPEG end), and decodes that span including both markers.
        for (int i = 0; i + 1 < body.length; i++) {
            // & 0xff turns the signed byte into 0 to 255 before comparing.
            if ((body[i] & 0xff) == 0xff && (body[i + 1] & 0xff) == 0xd8) {
                for (int j = body.length - 2; j > i; j--) {
                    if ((body[j] & 0xff) == 0xff && (body[j + 1] & 0xff) == 0xd9) {
                        byte[] jpeg = Arrays.copyOfRange(body, i, j + 2);
                        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    }
                }
            }
        }
        // With no start marker, or no end marker after it, the result is null, and the caller's
        // assertNotNull fails.
        return null;
    }
}
