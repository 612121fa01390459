/*
 * Checks SearchDishHistory, a shared singleton, as a newest-first list that keeps one entry per
 * keyword and holds at most six. Because the same instance serves every test, setUp empties it
 * before each one.
 */
package com.dorletix.android.dorletix.trip.view.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorletix.android.dorletix.trip.view.diet.guide.search.a.SearchDishHistory;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The dish search history the search screen keeps: newest first, one row per keyword, at most 6. */
@RunWith(RobolectricTestRunner.class)
public class DishSearchHistoryTest {

    private SearchDishHistory history;

    @Before
    public void setUp() {
        // getInstance gives the same object every time, so without clearAll, entries saved by an
        // earlier test would throw off these counts.
        history = SearchDishHistory.getInstance();
        history.clearAll();
    }

    private static NameValueBean keyword(String k) {
        // Name and value are the same string, so the assertions on value identify the keyword.
        return new NameValueBean(k, k);
    }

    @Test
    public void keepsNewestFirstAndMovesARepeatedKeywordToTheFront() {
        history.saveDish(keyword("pho"));
        history.saveDish(keyword("ramen"));
        // Saving "pho" again moves it to the front instead of adding a second row, leaving two
        // entries: pho, then ramen.
        history.saveDish(keyword("pho"));

        ArrayList<NameValueBean> all = history.getAll();
        assertEquals(2, all.size());
        assertEquals("pho", all.get(0).value);
        assertEquals("ramen", all.get(1).value);
    }

    @Test
    public void dropsTheOldestBeyondSixAndClearsToEmpty() {
        // Seven saves go into a six-entry history, so dish1, the oldest, is dropped, leaving dish7
        // first down to dish2 last.
        for (int i = 1; i <= 7; i++) {
            history.saveDish(keyword("dish" + i));
        }
        ArrayList<NameValueBean> all = history.getAll();
        assertEquals(6, all.size());
        assertEquals("dish7", all.get(0).value);
        assertEquals("dish2", all.get(5).value);

        history.clearAll();
        // An emptied history reports null, not an empty list.
        assertNull(history.getAll());
    }
}
