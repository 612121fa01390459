package com.dorletix.android.dorletix.choice;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectSearchActivity;
import com.dorletix.android.dorletix.ui.recommend.adapter.CategoryTabAdapter;
import com.dorletix.android.dorletix.ui.recommend.controller.CategoryIntentModel;
import com.dorletix.android.dorletix.ui.recommend.controller.CategoryModelEvent;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import java.util.HashMap;
import java.util.List;

/**
 * Category tabs on the left, with the selected category's content shown in the child
 * CategoryContentFragment.
 */
public class TripCategoriesFragment extends BaseFragment implements View.OnClickListener, CategoryTabAdapter.CategoryTabListener, LoadStateFragment.RetryListener {
    private RecyclerView categoryList;
    private CategoryContentFragment contentFragment;

    private List<TripCategoriesModel> categoryModels;
    private LoadStateView loadStateHelper;

    public static Fragment newInstance() {
        return new TripCategoriesFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_category;
    }

    @Override
    protected void initView(View view) {
        initToolbar(view);
        categoryList = (RecyclerView) view.findViewById(R.id.rvCategories);
        // The content fragment is declared in the layout, so it is looked up through the child
        // fragment manager, not created here.
        contentFragment = (CategoryContentFragment) getChildFragmentManager().findFragmentById(R.id.catoryContentFragment);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryList.setLayoutManager(layoutManager);
        // The load state view must exist before the request goes out, because the result event
        // uses loadStateHelper.
        initLoadState();
        requestCategories();
    }


    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        view.findViewById(R.id.toolbar_search).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisReporter.report(1050);
                SelectSearchActivity.start(getBaseActivity());
            }
        });
        LinearLayout.LayoutParams mToolbarLP = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        // The status bar is translucent, so the toolbar is pushed down by its height. The host
        // must be a BaseActivity, and the toolbar's parent must be a LinearLayout, or these casts
        // fail.
        mToolbarLP.topMargin = ((BaseActivity)getActivity()).getStatusBarHeight();
        toolbar.setLayoutParams(mToolbarLP);
        view.findViewById(R.id.toolbar_left).setOnClickListener(this);
        view.findViewById(R.id.iv_bar_im).setOnClickListener(this);
        final TextView unreadView = (TextView) view.findViewById(R.id.tv_bar_unreadnum);
        //设置未读消息数
        if (AuthChecker.getInstance().isLoggedIn(this.getContext())) {
            BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
        }

        //监听未读消息数
        ConnectionStateManager.getInstance().addListener(new ConnectionListener() {
            @Override
            public void onStateChanged() {
                if (AuthChecker.getInstance().isLoggedIn(getContext())) {
                    BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
                }
            }
        });
    }

    private void requestCategories() {
        CategoryIntentModel categoryRequestMode = new CategoryIntentModel();
        IntentModelLoader.loadModel(getContext(), categoryRequestMode);
    }

    /**
     * Call only after a successful load has set categoryModels to a non-empty list. id takes
     * priority, and theme is read only when id is empty. If nothing matches, index stays 0.
     */
    public void selectCategoryFromParams(HashMap<String, String> params) {
        String id = params.get("id");
        String theme = params.get("theme");
        int index = 0;

        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < categoryModels.size(); i++) {
                // The first category whose eid equals id wins.
                if (id.equals(categoryModels.get(i).getEid())) {
                    index = i;
                    break;
                }
            }
        } else if (!TextUtils.isEmpty(theme)) {
            // 取最后一个包含该主题的分类
            for (int i = 0; i < categoryModels.size(); i++) {
                // The break only leaves the inner loop, so later matches overwrite index. With
                // themes [1], [2,5], [5] and theme "5", index ends at 2. theme must parse as an
                // int, or Integer.valueOf throws.
                List<Integer> themes = categoryModels.get(i).getThemes();
                if (themes != null && themes.size() > 0) {
                    for (int theme1 : themes) {
                        if (Integer.valueOf(theme).intValue() == theme1) {
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        // Only the chosen model's flag is set here; the flags on the other models are left as they
        // are.
        categoryModels.get(index).isSelected = true;

        CategoryTabAdapter tabAdapter = new CategoryTabAdapter(getContext(), categoryModels);
        tabAdapter.setListener(this);
        tabAdapter.selectCategory(index);
        categoryList.setAdapter(tabAdapter);
        contentFragment.showCategories(categoryModels.get(index));
    }

    /**
     * Delivered on the main thread by the event bus enabled below. Status 0 must carry a non-empty
     * modelList, because the first entry is shown right away. Any status other than 0, 1 or 3
     * leaves the load state unchanged.
     */
    public void onEventMainThread(CategoryModelEvent result) {
        switch (result.resultStatus) {
            case 0:
                categoryModels = result.modelList;
                loadStateHelper.dismissView(categoryList, getActivity());

                CategoryTabAdapter tabAdapter = new CategoryTabAdapter(getContext(), categoryModels);
                tabAdapter.setListener(this);
                tabAdapter.selectCategory(0);
                categoryList.setAdapter(tabAdapter);
                contentFragment.showCategories(categoryModels.get(0));
                break;

            case 1:
                loadStateHelper.showNetworkError();
                break;

            case 3:
                loadStateHelper.showNoNetwork();
                break;

            default:
                break;
        }
    }

    protected void initLoadState() {
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.flContainer);
    }

    @Override
    public void onRetry() {
        // Sends the same request again; the answer arrives through onEventMainThread.
        requestCategories();
    }


    @Override
    public void onTabSelected(int index) {
        // Ignores selections made before the models have loaded, or with an index past the end of
        // the list.
        if (contentFragment != null && categoryModels != null && categoryModels.size() > index) {
            contentFragment.showCategories(categoryModels.get(index));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                DialogUtils.callServicePhone(getBaseActivity());
                break;
            case R.id.iv_bar_im:
                MsgCenterActivity.start(getActivity());
                break;
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }
}
