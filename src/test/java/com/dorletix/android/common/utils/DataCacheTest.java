/*
 * Checks that DataCache returns what put stored, through get, getString, getAsJSONObject,
 * getJsonObject and getAsObject. It also checks that absent, mismatched or nulled entries read as
 * null.
 */
package com.dorletix.android.common.utils;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textAndJsonSurviveARoundTripThroughAFreshLookup() throws Exception {
        DataCache.get(context).put("trip_unlogin_cache", "{\"tid\":7,\"name\":\"京都\"}");
        DataCache cache = DataCache.getInstance(context);
        // get and getInstance hand out one shared instance, so the put made above is visible here.
        assertSame(DataCache.get(context), cache);
        assertEquals("{\"tid\":7,\"name\":\"京都\"}", cache.getString("trip_unlogin_cache"));
        assertEquals(7, cache.getAsJSONObject("trip_unlogin_cache").getInt("tid"));

        cache.put("demo", new JSONObject().put("days", 3));
        assertEquals(3, cache.getJsonObject("demo").getInt("days"));
    }

    @Test
    public void serializableValuesComeBackAsObjects() {
        ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
        DataCache.get(context).put("result", list);
        // assertEquals compares contents, so this holds whether the same list or a copy comes
        // back.
        assertEquals(list, DataCache.get(context).getAsObject("result"));
    }

    @Test
    public void missingMismatchedOrRemovedEntriesReadAsNull() {
        DataCache cache = DataCache.get(context);
        assertNull(cache.get("never_put"));
        assertNull(cache.getAsJSONObject("never_put"));
        assertNull(cache.getAsObject("never_put"));

        cache.put("plain", "not json");
        // Plain text is neither JSON nor a stored object, so both typed getters give null.
        assertNull(cache.getAsJSONObject("plain"));
        assertNull(cache.getAsObject("plain"));

        // The cast selects the String overload of put; putting null leaves nothing for get to
        // return.
        cache.put("plain", (String) null);
        assertNull(cache.get("plain"));
    }
}
