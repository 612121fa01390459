/*
 * Starts each photo browser through its static start method from a plain Activity, takes the
 * Intent Robolectric recorded as the next started activity, and builds the browser from it, so a
 * test covers both the extras start packs and how the screen reads them. The assertions read the
 * pager's adapter count and current item along with the page counter and caption views; the
 * caption test moves the pager with setCurrentItem and reads them again. The last test checks that
 * no service is started on open and that IMService is started once the main looper has run one
 * second.
 */
package com.dorletix.android.libshijiebang;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.libshijiebang.ui.SNSPhotoBrowserActivity;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.im.service.IMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo browser opened from a list: one page a picture, starting at the one tapped; the
 * captioned one (shared trips) shows each picture's caption; like
 * every screen on ScreenShortBaseActivity it starts the chat service a second after it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PhotoBrowserActivityTest {

    @Test
    public void opensOnTheTappedPictureAndCountsFromOne() {
        // There is no setUp; tests that need AppContext set the application themselves.
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                "http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 is the second of three urls.
        PhotoBrowserActivity.start(list, urls, 1);
        Intent started = shadowOf(list).getNextStartedActivity();

        PhotoBrowserActivity screen = Robolectric.buildActivity(PhotoBrowserActivity.class, started).setup().get();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter shows the index plus one over the count: 1 of 3 gives "2/3".
        assertEquals("2/3", ((TextView) screen.findViewById(R.id.photopositon)).getText().toString());
    }

    @Test
    public void theCaptionedBrowserShowsEachPicturesCaption() {
        ImageDesInfo beach = new ImageDesInfo();
        beach.url = "http://127.0.0.1/a.jpg";
        ImageDesInfo tower = new ImageDesInfo();
        tower.url = "http://127.0.0.1/b.jpg";
        tower.summary = "铁塔夜景";
        Activity share = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened on index 1, the picture that has a summary.
        SNSPhotoBrowserActivity.start(share, new ArrayList<>(Arrays.asList(beach, tower)), 1);
        SNSPhotoBrowserActivity screen = Robolectric.buildActivity(SNSPhotoBrowserActivity.class,
                shadowOf(share).getNextStartedActivity()).setup().get();
        TextView caption = (TextView) screen.findViewById(R.id.tvContent);
        TextView count = (TextView) screen.findViewById(R.id.topTitle);
        // Counter and caption are joined with a space so one assertion checks both.
        assertEquals("2/2 铁塔夜景", count.getText() + " " + caption.getText());

        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(0);

        // The first picture has no summary, so its caption shows the "暂无描述" placeholder while the
        // caption bar is hidden.
        assertEquals("1/2 暂无描述", count.getText() + " " + caption.getText());
        assertEquals(View.GONE, screen.findViewById(R.id.rlBottom).getVisibility());

        // back on the captioned picture its caption bar shows again
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);

        assertEquals("2/2 铁塔夜景", count.getText() + " " + caption.getText());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlBottom).getVisibility());
    }

    @Test
    public void aSecondAfterAScreenOpensTheChatServiceIsStarted() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        // An empty Intent is enough, since only the timing of the service start is checked.
        Robolectric.buildActivity(PhotoBrowserActivity.class, new Intent()).setup();
        // peek leaves the queue as it is, so getNextStartedService below still finds the later
        // start.
        assertNull(shadowOf(app).peekNextStartedService());

        // Advances the main looper's clock by one second, running anything posted to be due by
        // then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(IMService.class.getName(), service.getComponent().getClassName());
    }
}
