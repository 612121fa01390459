/*
 * Paged, pull-to-refresh list of favorited themes. onPageRequested fetches one page through
 * ApiClient. On success, the callback stores the result in the themes field and sends a message to
 * messageHandler. handleMessage then clears the loading flag and passes the list to onDataLoaded
 * on the Handler's thread. On failure, the flag is cleared and the empty state is shown, but only
 * if the host activity is still alive.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.remote.HomeListHandler;
import com.dorletix.android.dorletix.trip.view.adapter.HomeListAdapter;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;

import java.util.ArrayList;

public class FavThemeListFragment extends BasePullToRefreshListFragment<HomeListItemModel> {

    /**
     * Carries the latest page from the network callback to handleMessage; each new response
     * overwrites it.
     */
    private ArrayList<HomeListItemModel> themes;

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading.set(false);
            // Nothing happens if no data arrived or the fragment is no longer attached, so
            // onDataLoaded never runs without an activity.
            if (themes == null || getActivity() == null) return;
            onDataLoaded(themes);
        }
    };

    @Override
    public BaseListAdapter createAdapter() {
        return createThemeAdapter();
    }


    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment FavThemeListFragment.
     */

    public static FavThemeListFragment newInstance() {
        return new FavThemeListFragment();
    }


    @Override
    public void loadData() {
        ((HomeListAdapter) adapter).setLoadMore(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ((ListView) listView.getRefreshableView()).setDivider(null);
    }

    public HomeListAdapter createThemeAdapter() {
        return new HomeListAdapter(getActivity());
    }

    @Override
    protected void onFirstPageEmpty() {
        super.onFirstPageEmpty();
        showLoadError("没有收藏专题", R.drawable.no_fav);
    }

    @Override
    protected void onPageRequested(final int page) {
        // Starting over at page 1 clears the load-more flag that loadData may have set.
        if (1 == page) {
            ((HomeListAdapter) adapter).setLoadMore(false);
        }
        loading.set(true);
        ApiClient.getInstance().getShoppingFavorites(getActivity(), page, new HomeListHandler() {
            @Override
            public void onListLoaded(ArrayList<HomeListItemModel> stories) {
                super.onListLoaded(stories);
                themes = stories;
                // The page number is sent as the message's what field; handleMessage does not read
                // it.
                messageHandler.sendEmptyMessage(page);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loading.set(false);
                // Views are only touched while the host activity exists and is not finishing.
                if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                    showEmptyState();
                }
            }
        });
    }
}
