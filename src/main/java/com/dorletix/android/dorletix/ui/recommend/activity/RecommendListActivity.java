/*
 * Opens a recommendation list screen that hosts a RecommendListFragment. Three static entry points
 * (plan, keywords, recommend module) each pack an endpoint path, a RecommendSelectedParamsModel, a
 * title and a mode into a Bundle and pass it to launch. On creation the activity reads the mode,
 * inflates its layout and calls openMenu, which checks the extras. openMenu then sets the title
 * and calls confirm, which turns the stored path and params into the fragment's request.
 */
package com.dorletix.android.dorletix.ui.recommend.activity;

import android.content.Context;
import android.os.Bundle;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.api.RequestParamFactory;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.APlanRecommend;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendSelectedParamsModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PlaceholderEvent;
import com.dorletix.android.dorletix.ui.recommend.fragment.RecommendListFragment;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import java.util.ArrayList;

/**
 * 推荐列表Activity。
 */
public class RecommendListActivity extends ScreenShortBaseActivity {

    // Params
    public static final String KEY_TITLE       = "key_title";
    public static final String KEY_URL         = "url";
    public static final String KEY_PARAMS      = "params";
    public static final String KEY_BOTTOM_TXT_NORMAL = "bottom_txt_normal";
    public static final int MODE_PLAN = 1;
    public static final int MODE_KEYWORDS = 2;
    public static final int MODE_SUPERS = 3;

    /**
     * Tag used by confirm both to look up an existing list fragment and to register the new one,
     * so at most one is tracked under it.
     */
    private static final String FRAGMENT_TAG = "RecommendListActivity";
    private static final int DEFAULT_FLAGS = 4369;
    /**
     * Default path only; openMenu overwrites it from the extras whenever a Bundle is present, even
     * with null.
     */
    private String url = "/super/search/c/";
    private String title;
    /**
     * Falls back to MODE_SUPERS when the intent carries no mode, matching the default passed to
     * getIntExtra in onCreate.
     */
    private int bottomTxtNormal = MODE_SUPERS;

    private RecommendSelectedParamsModel selectedParams = new RecommendSelectedParamsModel();

    /**
     * 从计划推荐点击跳转过来的
     */
    public static void launchFromPlan(Context context, APlanRecommend planRecommend) {
        String title = planRecommend.getTitle();
        String country_id = planRecommend.countryId;
        String branch_id = planRecommend.branchId;
        Logger2.log("%s", "APlanRecommend--" + title + "--" + country_id + "--" + branch_id);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, "/super/list/");
        RecommendSelectedParamsModel params = new RecommendSelectedParamsModel();
        // The plan's country id is sent as the location filter and its branch id as the branch
        // filter on the list endpoint.
        params.location = country_id;
        params.branch = branch_id;
        bundle.putParcelable(KEY_PARAMS, params);
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_BOTTOM_TXT_NORMAL, MODE_PLAN);
        RecommendListActivity.launch(context, bundle);
    }

    /**
     * 通过关键字跳转
     */
    public static void launchWithKeywords(Context context, String keywords) {
        // Blank keywords show a toast and start nothing, so the activity is never opened with an
        // empty search.
        if (StringUtils.isBlank(keywords)) {
            ToastUtil.showToast(R.string.error_no_keywords);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, "/super/search/c/");
        RecommendSelectedParamsModel params = new RecommendSelectedParamsModel();
        params.keywords = keywords;

        bundle.putParcelable(KEY_PARAMS, params);
        // The keywords double as the screen title.
        bundle.putString(KEY_TITLE, keywords);
        bundle.putInt(KEY_BOTTOM_TXT_NORMAL, MODE_KEYWORDS);
        RecommendListActivity.launch(context, bundle);
    }

    /**
     * 从推荐模块点击跳转过来的
     */
    public static void launchFromRecommend(Context context, RecommendModel rm) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, "/super/list/");

        // Joins the super list into one comma-separated string. For example, ["a","b","c"] builds
        // "a,b,c," in the loop and the substring drops the trailing comma to give "a,b,c". A
        // one-item list is used as is, and an empty list leaves "".
        String supers = "";
        ArrayList<String> list = rm.supers;
        if (CollectionUtil.isNotEmpty(list))
            if (list.size() == 1) {
                supers = list.get(0);
            } else {
                for (String keyword : list)
                    supers += keyword + ",";
                supers = supers.substring(0, supers.length() - 1);
            }

        RecommendSelectedParamsModel params = new RecommendSelectedParamsModel();
        params.supers = supers;

        bundle.putParcelable(KEY_PARAMS, params);
        bundle.putString(KEY_TITLE, rm.title);
        bundle.putInt(KEY_BOTTOM_TXT_NORMAL, MODE_SUPERS);
        RecommendListActivity.launch(context, bundle);
    }

    public static void launch(Context context, Bundle bundle) {
        ActivityLauncher.startActivity(context, RecommendListActivity.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // Reads the mode before the layout is set; a null intent keeps the field's default.
            bottomTxtNormal = getIntent().getIntExtra(KEY_BOTTOM_TXT_NORMAL, MODE_SUPERS);
        }
        setContentView(R.layout.activity_recommend_list);
        openMenu();
    }

    private void openMenu() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The path and the params are required: if either is missing or blank, a toast is
            // shown and the activity finishes before any fragment is added. With no extras at all
            // nothing is loaded.
            url = bundle.getString(KEY_URL);
            title = bundle.getString(KEY_TITLE);
            selectedParams = bundle.getParcelable(KEY_PARAMS);
            if (StringUtils.isBlank(url) || selectedParams == null) {
                ToastUtil.showToast(R.string.error_no_params);
                finish();
                return;
            }
            setTitleText(title);
            confirm();
        }
    }

    /**
     * 添加或替换RecommendListFragment
     */
    private void confirm() {
        // Both branches build a fresh fragment from the current url and params. It is added when
        // no tagged fragment exists and replaces the existing one otherwise.
        RecommendListFragment frag = (RecommendListFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        Logger2.log("%s", "loadFragment  " + (frag == null));
        if (frag == null) {
            frag = RecommendListFragment.newInstance(url, RequestParamFactory.buildRecommendParams(selectedParams, null));
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, frag, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            frag = RecommendListFragment.newInstance(url, RequestParamFactory.buildRecommendParams(selectedParams, null));
            getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, frag, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        // Runs the commit at once, so the fragment is attached before confirm returns rather than
        // on a later pass of the main loop.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    public void onEvent(PlaceholderEvent event) {
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
