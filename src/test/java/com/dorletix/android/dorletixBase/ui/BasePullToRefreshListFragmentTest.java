/*
 * Checks the paging rules of BasePullToRefreshListFragment by hosting a subclass in a bare
 * activity and answering its page requests by hand. The subclass records each requested page
 * number and each end-of-data signal. The tests feed pages through onDataLoaded or onNetworkError
 * and call the pull handlers directly. They then read the list mode, the adapter count and the
 * recorded requests. A page of 20 counts as full, and anything shorter ends paging.
 */
package com.dorletix.android.dorletixBase.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BasePullToRefreshListFragmentTest {

    /**
     * A minimal BaseActivity host whose only content is a container with a generated id, to which
     * the fragment is added.
     */
    public static class HostActivity extends BaseActivity {
        static final int CONTAINER = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that views are created under the library's
            // AppTheme.
            setTheme(com.dorletix.android.dorletixBase.R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    /** A list whose pages are answered by the test. */
    public static class PagedFragment extends BasePullToRefreshListFragment<String> {
        /**
         * Page numbers in call order; the first entry is the page asked for when the fragment
         * starts.
         */
        final List<Integer> requested = new ArrayList<Integer>();
        int endReached;

        @Override
        protected void onPageRequested(int page) {
            requested.add(page);
        }

        @Override
        public void showNoMoreData() {
            endReached++;
        }

        @Override
        public BaseListAdapter<String> createAdapter() {
            return new BaseListAdapter<String>(getActivity()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = new TextView(parent.getContext());
                    view.setText(getItem(position).toString());
                    return view;
                }
            };
        }
    }

    private PagedFragment fragment;

    @Before
    public void setUp() {
        // The shared AppContext gets the test application before any activity or fragment is
        // created.
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        fragment = new PagedFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(HostActivity.CONTAINER, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds size strings; 20 is a full page in these tests and fewer marks the last page.
     */
    private static ArrayList<String> page(int size) {
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            items.add("item " + i);
        }
        return items;
    }

    private void pullUp() {
        // Calls the pull-up handler directly rather than simulating a gesture, passing the
        // fragment's own list.
        fragment.onPullUpToRefresh(fragment.listView);
    }

    @Test
    public void pagesUntilAShortPage() {
        // The first page is asked for on start.
        assertEquals(Arrays.asList(1), fragment.requested);
        fragment.onDataLoaded(page(20));
        assertEquals(PullToRefreshBase.Mode.BOTH, fragment.listView.getMode());

        // A full page keeps paging on.
        pullUp();
        fragment.onDataLoaded(page(20));
        // Pages append: 20 + 20 = 40 rows.
        assertEquals(40, fragment.adapter.getCount());
        assertEquals(0, fragment.endReached);
        assertEquals(PullToRefreshBase.Mode.BOTH, fragment.listView.getMode());

        // A page of fewer than 20 is the last: only pull-down stays.
        pullUp();
        fragment.onDataLoaded(page(5));
        assertEquals(Arrays.asList(1, 2, 3), fragment.requested);
        // 20 + 20 + 5 = 45 rows. The short page of 5 calls showNoMoreData once and drops the
        // pull-from-end mode.
        assertEquals(45, fragment.adapter.getCount());
        assertEquals(1, fragment.endReached);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, fragment.listView.getMode());
    }

    @Test
    public void failedPageIsAskedForAgain() {
        fragment.onDataLoaded(page(20));
        pullUp();
        fragment.onNetworkError();
        pullUp();
        // The failed page is requested again as 2, not 3, and the 20 rows already shown are kept.
        assertEquals(Arrays.asList(1, 2, 2), fragment.requested);
        assertEquals(20, fragment.adapter.getCount());
    }

    @Test
    public void pullDownStartsAgainFromTheFirstPage() {
        fragment.onDataLoaded(page(20));
        pullUp();
        fragment.onDataLoaded(page(20));
        fragment.onPullDownToRefresh(fragment.listView);
        fragment.onDataLoaded(page(3));
        // Pull-down resets paging to page 1, and the data that follows replaces the rows instead
        // of appending: 40 rows become 3.
        assertEquals(Arrays.asList(1, 2, 1), fragment.requested);
        assertEquals(3, fragment.adapter.getCount());
    }
}
