/*
 * Shows the diet guide for one place: a tabbed pager of dish categories and menu translation, plus
 * a right-hand drawer that lists food categories. initViews builds the views, then loads the food
 * dictionary. On success the dictionary fills the drawer. The guide is then either requested
 * through DishIntentModel or, when the launch said there is no diet, an empty DietGuideResult is
 * posted directly. Either way the guide reaches onEventMainThread, which shows it or an error
 * state in the load state fragment. dietFoods is shared between the dictionary callback and the
 * pager adapter, so the dictionary must load before the guide is shown.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.DishCategoryEvent;
import com.dorletix.android.dorletix.trip.controller.intentmodel.DishIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.b.DietGuideResult;
import com.dorletix.android.dorletix.trip.controller.b.TripResultHolders;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;
import com.dorletix.android.dorletix.trip.model.dishes.DietGuide;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜品顶层类型
 */
public class DishTopTypeActivity extends ScreenShortBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        LoadStateFragment.RetryListener {
    /**
     * The intent extra keys are written by start and read back in initViews. The public ones are
     * also visible to other classes.
     */
    static String EXTRA_TRIP_ID = "trip_id_";
    public static String EXTRA_POA_ID = "poaId_";
    static String EXTRA_TOP_TYPES = "diet_toptypes_";
    public static String EXTRA_TITLE = "diet_title";
    public static String EXTRA_ADDRESS = "diet_address";
    public static String EXTRA_LOCAL_IMAGE = "diet_local_image";
    public static String EXTRA_HAS_DIET = "has_diet";


    private TextView rightView;
    private LinearLayout categoryPanel;
    private DrawerLayout drawer;
    private ListView categoryList;
    private DishCategoryAdapter categoryAdapter;
    private TabLayout tabLayout;
    private ForbidenScrollViewPager viewPager;

    private LoadStateView loadState = null;
    /**
     * dietFoods starts empty and is replaced by the parsed dictionary; showGuide hands the current
     * list to the pager adapter.
     */
    private List<DietFood> dietFoods = new ArrayList<>();
    private String title;
    private String address;
    private String localImage;
    private boolean hasDiet;
    private String tripId;
    private int poaId;
    private ArrayList<Integer> topTypeIds;


    /**
     * Packs every launch value into the intent, including the list of top type ids that the guide
     * request uses.
     */
    public static void start(Context from, String title, String address, String localImage, String tripId, int poaId, ArrayList<Integer> topTypeId,boolean has_diet) {
        Intent intent = new Intent(from, DishTopTypeActivity.class);
        intent.putExtra(EXTRA_TRIP_ID, tripId);
        intent.putExtra(EXTRA_POA_ID, poaId);
        intent.putExtra(EXTRA_TITLE,title);
        intent.putExtra(EXTRA_ADDRESS,address);
        intent.putExtra(EXTRA_LOCAL_IMAGE,localImage);
        intent.putExtra(EXTRA_HAS_DIET,has_diet);
        intent.putIntegerArrayListExtra(EXTRA_TOP_TYPES, topTypeId);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowStyle();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_dish_top_type);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        rightView = (TextView) findViewById(R.id.toolbar_right);
        rightView.setOnClickListener(this);
        tabLayout = findView(R.id.slading_tab);
        viewPager = findView(R.id.fsv_container);
        // The load state fragment covers R.id.flContainer from startup and is dismissed only when
        // a guide is shown.
        loadState = (LoadStateView) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.flContainer);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        address = getIntent().getStringExtra(EXTRA_ADDRESS);
        localImage = getIntent().getStringExtra(EXTRA_LOCAL_IMAGE);
        tripId = getIntent().getStringExtra(EXTRA_TRIP_ID);
        // A missing poa id defaults to 0, and a missing has_diet flag defaults to false, which
        // skips the guide request.
        poaId = getIntent().getIntExtra(EXTRA_POA_ID, 0);
        hasDiet = getIntent().getBooleanExtra(EXTRA_HAS_DIET,false);

        topTypeIds = getIntent().getIntegerArrayListExtra(EXTRA_TOP_TYPES);

        categoryPanel = (LinearLayout) findViewById(R.id.select_slide_list);
        drawer = (DrawerLayout) findViewById(R.id.select_dl);
        //菜品类型面板宽度
        int slidingDrawerWidth = (int) (DensityUtils.getScreenWidth(getContext()) * 0.85f);
        // The drawer panel is 85% of the screen width: on a 1080 px wide screen it is set to 918
        // px through its existing layout params.
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) categoryPanel.getLayoutParams();
        layoutParams.width = slidingDrawerWidth;
        categoryPanel.setLayoutParams(layoutParams);

        categoryList = (ListView) findViewById(R.id.lvDishCategary);
        categoryAdapter = new DishCategoryAdapter(this);
        categoryList.setAdapter(categoryAdapter);
        findViewById(R.id.ivClose).setOnClickListener(this);
        categoryList.setOnItemClickListener(this);
        // The dictionary loads last, so the adapter and listeners its callback touches already
        // exist.
        loadFoodDictionary();
    }

    private void loadFoodDictionary() {
        ApiClient.getInstance().getFoodDict(this, new BaseApiHandler() {
            @Override
            protected void onJsonSuccess(JSONObject t) throws JSONException {
                super.onJsonSuccess(t);
                // The "dict" array is parsed with a Gson type token because the element type of a
                // generic list has to be supplied at runtime.
                JSONArray jsonArray = t.optJSONArray("dict");
                dietFoods = GsonProvider.getInstance().getGson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<DietFood>>() {
                }.getType());
                categoryAdapter.setFoods(dietFoods);
                Logger2.info("has_diet = "+hasDiet);
                // Without diet, the guide request is skipped and a result carrying a null guide is
                // posted, so the screen still goes through onEventMainThread.
                if(hasDiet) {
                    DishIntentModel request = new DishIntentModel(tripId, poaId, topTypeIds);
                    IntentModelLoader.loadModelAsync(getContext(), request);
                }else{
                    EventBus.getDefault().post(new DietGuideResult(poaId, null));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Any failure shows the network error state. onRetry calls loadFoodDictionary again from the
                // start.
                loadState.showNetworkError();
            }
        });
    }

    /**
     * 菜单请求结果和data请求结果都会回调到这里
     */
    public void onEventMainThread(DietGuideResult result) {
        Log.i("dev", "......");
        // Statuses 0, 7 and 8 show the guide, 1 shows the network error, and 3 and 6 show the
        // no-network state. Any other status changes nothing.
        switch (result.resultStatus) {
            case 0:
            case 7:
            case 8: {
                showGuide(result.guide);
                break;
            }
            case 1: {
                loadState.showNetworkError();
                break;
            }
            case 3:
            case 6:
                loadState.showNoNetwork();
                break;
        }
    }

    /**
     * When this event arrives, the sub-type list opens for the holder's sub-type within this trip.
     */
    public void onEvent(TripResultHolders.SubTypeHolder holder) {
        DishSubTypeActiviry.start(this, tripId, holder.subType);
    }

    void showGuide(DietGuide guide) {
        // Dismisses the load state so the pager shows, then rebuilds the pager and binds the tabs
        // to it.
        loadState.dismissView(viewPager, getContext());
        DishTopTypePagerAdapter adapter = new DishTopTypePagerAdapter(getSupportFragmentManager(),
                poaId, title, address, localImage, guide, dietFoods);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        //是否有当地菜
        boolean noDiet = guide == null || guide.getDiet() == null
                || guide.getDiet().size() == 0
                || guide.getDiet().get(0).getSubTypes() == null
                || guide.getDiet().get(0).getSubTypes().size() == 0;

        //是否有热门美味
        boolean noHot = guide == null || guide.getHots() == null || guide.getHots().isEmpty();

        //有热门美味或有当地菜
        if (guide != null && (!noHot || !noDiet)) {
            tabLayout.setVisibility(View.VISIBLE);
            // When hot diets are present, tab 0 is labelled with the hot-foods title; otherwise it
            // takes the first diet category's name. In both cases setTabTitles labels tab 1 as
            // menu translation.
            if (guide.getHots() != null && guide.getHots().getDiets() != null) {
                setTabTitles("热门美味");
            } else if (guide.getDiet() != null && guide.getDiet().size() > 0) {
                setTabTitles(guide.getDiet().get(0).getCname());
            }
        } else {
            // With neither hot foods nor local dishes, only tab 0 is labelled, as menu
            // translation, and the tab bar is hidden.
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            tab.setCustomView(R.layout.tab_item_dish);
            ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setText("菜单翻译");
            tabLayout.setVisibility(View.GONE);
        }
        // The listener tells tabs apart by their custom view's title text, so the event id follows
        // the label: 1035 for menu translation, 1034 for hot foods and 34 for any other.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String title = ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).getText().toString();
                if ("菜单翻译".equals(title)) {
                    AnalysisHelper.trackEvent(1035);
                } else if ("热门美味".equals(title)) {
                    AnalysisHelper.trackEvent(1034);
                } else {
                    AnalysisHelper.trackEvent(34);
                }
                viewPager.setCurrentItem(tab.getPosition());
                // highlightTab reads the tab_item_dish custom view of each tab.
                highlightTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Position 0 is also highlighted directly, because selecting a tab that is already
        // selected reports a reselect, which the listener ignores.
        tabLayout.getTabAt(0).select();
        highlightTab(0);
    }

    /**
     * Labels the first two tabs: position 0 gets the given text and position 1 gets the menu
     * translation title. Each uses the custom view that highlightTab and the listener read.
     */
    private void setTabTitles(String res) {
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.setCustomView(R.layout.tab_item_dish);
        ((TextView) tab.getCustomView().findViewById(R.id.tvTitle)).setText(res);

        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        tab2.setCustomView(R.layout.tab_item_dish);
        ((TextView) tab2.getCustomView().findViewById(R.id.tvTitle)).setText("菜单翻译");
    }

    /**
     * The toolbar's drawer button is shown and clickable only on the last tab: with 2 tabs,
     * position 1 shows it and position 0 hides it while keeping its space. Every title is first
     * reset to normal weight; then only the selected tab is made bold, recolored and given a
     * visible bottom view.
     */
    private void highlightTab(int position) {
        if (position == tabLayout.getTabCount() - 1) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setClickable(true);
        } else {
            rightView.setVisibility(View.INVISIBLE);
            rightView.setClickable(false);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            TextView title = (TextView) customView.findViewById(R.id.tvTitle);
            View view = customView.findViewById(R.id.vBottom);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            if (i == position) {
                title.setTextColor(getResources().getColor(R.color.button_normal));
                view.setVisibility(View.VISIBLE);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                title.setTextColor(getResources().getColor(R.color.black_444));
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onRetry() {
        loadFoodDictionary();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back button, the drawer button and the drawer's close icon, told
        // apart by view id. The drawer opens and closes from the right edge.
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right:
                AnalysisHelper.trackEvent(1036);
                openCategoryDrawer();
                break;
            case R.id.ivClose:
                drawer.closeDrawer(Gravity.RIGHT);
                break;

        }
    }


    private void openCategoryDrawer() {
        drawer.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes the drawer and posts the tapped row's position in a DishCategoryEvent.
        drawer.closeDrawer(Gravity.RIGHT);
        EventBus.getDefault().post(new DishCategoryEvent(position));
    }


    @Override
    public boolean isRetryable() {
        return true;
    }

}
