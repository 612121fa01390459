/*
 * Checks PushBadgeUtils's per-user badge counters and where they are persisted.
 */
package com.dorletix.android.share;

import android.content.Context;

import com.dorletix.avospush.PushBadgeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushBadgeUtilsTest {

    @Test
    public void badgeCountsArePerUserAndAddUpFromZero() {
        Context context = RuntimeEnvironment.getApplication();
        PushBadgeUtils badges = PushBadgeUtils.getInstance(context);
        // A user with no stored count starts at 0.
        assertEquals(0, badges.getInt("u1"));
        badges.addData(context, "u1", 2);
        badges.addData(context, "u1", 3);
        assertEquals(5, badges.getInt("u1"));
        badges.putData("u1", 1);
        // putData overwrites and addData adds: 2 + 3 gives 5, then the reset to 1 plus 4 gives 5
        // again, while u2 is never touched and stays at 0.
        badges.addData(context, "u1", 4);
        assertEquals(5, badges.getInt("u1"));
        assertEquals(0, badges.getInt("u2"));
        // stored in the shared app prefs file under the user's key plus "_push_badge"
        assertEquals(5, context.getSharedPreferences("SP_dorletix", Context.MODE_PRIVATE).getInt("u1_push_badge", -1));
    }
}
