/*
 * Drives the dish search screen reached from the menu translation tab of a restaurant's food
 * guide. guide empties the shared search history and opens the guide on that tab. open taps the
 * search bar and waits for the hot-dish chips, which come from an answer after the screen starts.
 * One test taps a hot chip, checks the search box, the results and the saved keyword, then reopens
 * the search and repeats that search from the history chip. The other test types keywords and
 * counts the results.
 */
package com.dorletix.android.dorletix.trip.view.diet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.DishSearchActivity;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.a.SearchDishHistory;
import com.dorletix.android.dorletix.trip.view.diet.guide.translate.DishTranslateFragment;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Diet: the dish search, opened from the menu translation of a restaurant's food guide, searches the
 * stand-in's food dictionary (/prop/food/dict/): a tapped common dish (kept, on the next visit, as a keyword chip
 * that searches again), or a keyword matched against the Chinese and (case-sensitively) the English names.
 */
@RunWith(RobolectricTestRunner.class)
public class DishSearchScreenTest {

    private static DishTopTypeActivity guide() throws Exception {
        // The history is a process-wide singleton, so it is emptied first; that makes the chip
        // tapped after reopening the only history entry.
        SearchDishHistory.getInstance().clearAll();
        DishTopTypeActivity guide = DietGuideScreenTest.openGuide("京都拉面小路");
        DietGuideScreenTest.tapTab(guide, "菜单翻译");
        return guide;
    }

    private static DishSearchActivity open(DishTopTypeActivity guide) throws Exception {
        // The search entry is found by its visible text 搜索菜名 inside the translation page.
        PoaScreens.tap(DietGuideScreenTest.page(guide, DishTranslateFragment.class).getView(), "搜索菜名");
        final DishSearchActivity search = PoaScreens.next(guide, DishSearchActivity.class);
        // Hot searches arrive after the screen is shown, so a tap before then would find no chip.
        AppStandIn.waitFor("the hot searches", () -> ((FlexboxLayout) search.findViewById(R.id.fl_hot)).getChildCount() > 0);
        return search;
    }

    @Test
    public void tappingACommonDishSearchesTheDictionaryAndKeepsTheKeyword() throws Exception {
        DishTopTypeActivity guide = guide();
        DishSearchActivity search = open(guide);
        FlexboxLayout hot = search.findViewById(R.id.fl_hot);
        // Two hot dishes are expected, and the first one's label joins its Chinese and English
        // names with a newline.
        assertEquals(2, hot.getChildCount());
        assertEquals("荞麦面\nSoba noodles", ((TextView) hot.getChildAt(0).findViewById(R.id.tvItem)).getText().toString());

        AppStandIn.tap(hot.getChildAt(0));

        // The tap puts the Chinese name into the search box, which gives exactly one result and
        // records that name as the newest history entry.
        assertEquals("荞麦面", ((EditText) search.findViewById(R.id.search_view)).getText().toString());
        ListView results = search.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("荞麦面", SearchDishHistory.getInstance().getAll().get(0).value);

        // Cancelling leaves the search screen, and the next open is a new screen that reads the
        // saved history.
        AppStandIn.tap(search.findViewById(R.id.tvCancelSearch));
        search = open(guide);
        // The history chips sit in a FlexboxLayout with id lv_history, and tapping the first one
        // runs the earlier search again.
        AppStandIn.tap(((FlexboxLayout) search.findViewById(R.id.lv_history)).getChildAt(0));
        assertEquals("荞麦面", ((EditText) search.findViewById(R.id.search_view)).getText().toString());
        assertEquals(1, ((ListView) search.findViewById(R.id.lv_search_result)).getAdapter().getCount());
    }

    @Test
    public void keywordsMatchChineseAndEnglishNamesAndAnEmptyOneShowsNothing() throws Exception {
        DishSearchActivity search = open(guide());
        EditText box = search.findViewById(R.id.search_view);
        ListView results = search.findViewById(R.id.lv_search_result);

        // Counts are checked straight after each setText, with no wait, so the search runs as the
        // text changes. "noodles" matches two English names, "Noodles" matches none because the
        // match is case-sensitive, and 豆腐 matches one Chinese name.
        box.setText("noodles");
        assertEquals(2, results.getAdapter().getCount());
        box.setText("Noodles");
        assertEquals(0, results.getAdapter().getCount());
        box.setText("豆腐");
        assertEquals(1, results.getAdapter().getCount());
        // An empty keyword gives no results and hides the list.
        box.setText("");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.GONE, results.getVisibility());
    }
}
