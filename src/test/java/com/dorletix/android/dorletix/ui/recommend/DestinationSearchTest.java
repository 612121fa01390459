/*
 * Goes through the destination search screen: hot-word chips load, typing gives a suggestion list,
 * picking the suggestion shows a results fragment, and a second search screen shows the pick in
 * its history. The helpers only read views: firstTitle scans a list for its first titled row, and
 * chip reads one chip's text.
 */
package com.dorletix.android.dorletix.ui.recommend;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectSearchActivity;
import com.dorletix.android.dorletix.ui.recommend.fragment.RecommendListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The destination search: the stand-in's hot words, places suggested while typing, and a picked
 * place's trips as the result list; the search is kept in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class DestinationSearchTest {

    /**
     * Builds each row against a fresh FrameLayout parent and returns the first non-empty title,
     * skipping rows without one; it gives null while none has loaded, which is what the wait below
     * holds on.
     */
    private static String firstTitle(ListView list) {
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView title = rows.getView(i, null, new FrameLayout(list.getContext())).findViewById(R.id.tvRecommendTitle);
            if (title != null && title.length() > 0) {
                return title.getText().toString();
            }
        }
        return null;
    }

    private static String chip(ViewGroup chips, int i) {
        return ((TextView) chips.getChildAt(i).findViewById(R.id.tvItem)).getText().toString();
    }

    @Test
    public void hotWordsSuggestionsThenTheTripsOfThePlace() throws Exception {
        AppStandIn.ensure();
        SelectSearchActivity search = Robolectric.buildActivity(SelectSearchActivity.class).setup().get();
        final ViewGroup hot = search.findViewById(R.id.fl_hot);
        AppStandIn.waitFor("the hot words", () -> hot.getChildCount() == 2);
        assertEquals("Crete", chip(hot, 0));

        ((EditText) search.findViewById(R.id.search_view)).setText("cre");
        final ListView suggestions = search.findViewById(R.id.lv_search_result);
        AppStandIn.waitFor("the suggestions", () -> suggestions.getAdapter().getCount() == 1);
        // The suggestion is clicked by position only, with no row view.
        suggestions.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        RecommendListFragment results = null;
        // The pick must have added a RecommendListFragment; if the manager holds several, the last
        // one is kept.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendListFragment) {
                results = (RecommendListFragment) f;
            }
        }
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper, which
        // carries the trip rows.
        final ListView trips = ((PullToRefreshListView) results.getView().findViewById(R.id.lvContent)).getRefreshableView();
        AppStandIn.waitFor("the trips", () -> firstTitle(trips) != null);
        assertEquals("Slow days on Crete", firstTitle(trips));

        // A new search screen reads the history again, and the picked place must be its first
        // chip.
        SelectSearchActivity again = Robolectric.buildActivity(SelectSearchActivity.class).setup().get();
        assertEquals("Crete", chip((ViewGroup) again.findViewById(R.id.lv_history), 0));
    }
}
