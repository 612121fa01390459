package com.dorletix.android.dorletix.ui.recommend.model.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The destination search keeps the last six searches, newest first; searching a place again moves
 * it to the top instead of listing it twice, and the list can be cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryManagerTest {

    private static NameValueBean place(String name) {
        NameValueBean bean = new NameValueBean();
        bean.name = name;
        bean.value = name.toLowerCase();
        return bean;
    }

    @Test
    public void keepsSixNewestFirstWithoutRepeatsAndClears() {
        SearchHistoryManager history = SearchHistoryManager.getInstance();
        history.clearHistory();
        for (String name : new String[]{"Tokyo", "Paris", "Rome", "Oslo", "Lima", "Cairo", "Bali"}) {
            history.addHistory(place(name));
        }
        ArrayList<NameValueBean> list = history.getHistory();
        assertEquals(6, list.size());
        assertEquals("Bali", list.get(0).name);
        assertEquals("Paris", list.get(5).name);

        history.addHistory(place("Rome"));
        list = history.getHistory();
        assertEquals(6, list.size());
        assertEquals("Rome", list.get(0).name);
        assertEquals("Paris", list.get(5).name);

        history.clearHistory();
        assertNull(history.getHistory());
    }
}
