/*
 * Runs a dish search screen. It downloads a food dictionary, fills the hot-dish chips from its
 * common list and flattens every group's details into allDishes. Each text change filters
 * allDishes by substring on the Chinese or English name. Tapping a hot or history chip writes the
 * keyword into the box, which fires the same filter, and saves it to history. A LoadStateView in
 * fl_container covers the screen while loading and shows errors or the no-hot-data message.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.a.SearchDishHistory;
import com.dorletix.android.dorletix.widget.SimpleTextWatcher;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.SoftKeyboardHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishSearchActivity extends ScreenShortBaseActivity implements View.OnClickListener,
        SearchChipFiller.OnKeywordSelectedListener,
        LoadStateFragment.RetryListener {
    private ListView resultList;
    private DishSearchAdapter adapter;
    private Toolbar searchToolbar;
    private EditText etMain;
    private FlexboxLayout mFlHistory;
    private TextView tvClearHistory;
    /**
     * 所有子item短语集合
     */
    private List<DietFood.Detail> allDishes = new ArrayList<>();
    private FlexboxLayout mFlHot;
    private View mViewEmpty;
    /**
     * Set only from the dictionary response, so it stays null until that arrives.
     */
    private List<DietFood.Detail> commonDishes;
    private LoadStateView loadStateHelper = null;
    private View fl_container;

    /**
     * Starts the screen with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent it = new Intent();
        it.setClass(context, DishSearchActivity.class);
        context.startActivity(it);
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_dish_search);
        resultList = (ListView) findView(R.id.lv_search_result);
        mViewEmpty = findView(R.id.emptyView);
        // The list shows mViewEmpty by itself whenever the adapter has no items.
        resultList.setEmptyView(mViewEmpty);
        searchToolbar = (Toolbar) findView(R.id.search_toolbar);
        etMain = (EditText) findView(R.id.search_view);
        mFlHistory = (FlexboxLayout) findView(R.id.lv_history);
        mFlHot = (FlexboxLayout) findView(R.id.fl_hot);
        tvClearHistory = (TextView) findView(R.id.iv_clear_history);
        fl_container = findView(R.id.fl_container);

        setSupportActionBar(searchToolbar);
        findView(R.id.tvCancelSearch).setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);
        adapter = new DishSearchAdapter(this);
        resultList.setAdapter(adapter);
        //text change
        resultList.setVisibility(View.GONE);
        // Both stay hidden until some text is entered.
        mViewEmpty.setVisibility(View.GONE);
        etMain.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                adapter.clearItems();
                // Old results are cleared on every change, including when the box is emptied.
                // Keeps the cursor at the end, also when the text was set by tapping a chip.
                etMain.setSelection(etMain.getText().length());
                // Whitespace-only text counts as empty and hides the results.
                if (!StringUtils.isBlank(s.toString())) {
                    searchDishes(s.toString());
                } else {
                    resultList.setVisibility(View.GONE);
                    mViewEmpty.setVisibility(View.GONE);
                }
            }
        });
        // Created before loadDishDictionary, because both of its callbacks write to this view.
        loadStateHelper = (LoadStateView) LoadStateFragment.showWithProgressBg(this, getSupportFragmentManager(),
                R.id.fl_container, 0,true,true);
        // History is read from local storage before the network request is sent.
        showHistory();
        loadDishDictionary();
    }



    private void searchDishes(String key) {
        // The watcher already skips blank text; this check only stops the empty string.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<DietFood.Detail> temp = new ArrayList<>();
        for (DietFood.Detail item : allDishes) {
            // contains is case-sensitive, so the key beef does not match Beef. The key 牛 matches a
            // detail whose Chinese name is 牛肉.
            if (item.getZh().contains(key) || item.getEn().contains(key)) {
                temp.add(item);
            }
        }
        // Both are made visible; the ListView then picks between the rows and the empty view from
        // the adapter count.
        mViewEmpty.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        // setItems keeps temp itself as the adapter's list, so the next clearItems empties temp
        // and leaves allDishes intact.
        adapter.setItems(temp);
    }

    /**
     * 获取全部列表
     */
    private void loadDishDictionary() {
        ApiClient.getInstance().getFoodDict(this, new BaseApiHandler() {
            @Override
            protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
                super.onJsonSuccess(jsonObject);
                // Cleared before parsing so a repeated response does not add duplicate entries.
                allDishes.clear();
                JSONArray dict = jsonObject.optJSONArray("dict");
                // Each DietFood group holds a list of details, and only those details are
                // searched.
                List<DietFood> read = GsonProvider.getInstance().getGson().fromJson(dict.toString(), new TypeToken<ArrayList<DietFood>>() {
                }.getType());
                JSONArray common = jsonObject.optJSONArray("common");
                commonDishes = GsonProvider.getInstance().getGson().fromJson(common.toString(),
                        new TypeToken<ArrayList<DietFood.Detail>>() {
                        }.getType());
                // Hot chips are built before allDishes is filled, and text typed before the
                // response arrives finds nothing.
                showHotDishes(commonDishes);
                for (DietFood dish : read) {
                    allDishes.addAll(dish.getDetails());
                }
            }

            @Override public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed request replaces the loading overlay with a network error.
                loadStateHelper.showNetworkError();
            }
        });
    }

    @Override
    public boolean isRetryable() {
        // Returning false reports that retry is not offered; onRetry is left empty.
        return false;
    }

    @Override
    public void onRetry() {

    }

    private void showHotDishes(List<DietFood.Detail> commonDishes) {
        // Hiding fl_container removes the loading overlay once chips can be shown.
        fl_container.setVisibility(View.GONE);
        if(commonDishes != null && commonDishes.size() >0){
            // Old chips are removed first so a repeated response does not add duplicates.
            mFlHot.removeAllViews();
            SearchChipFiller.addDishChips(this, commonDishes, mFlHot, this);
        }else {
            // With no common dishes the container is shown again to display the no-data message.
            fl_container.setVisibility(View.VISIBLE);
            loadStateHelper.showLoadError("暂无热搜数据", R.drawable.trip_no_data);
        }
    }


    private void showHistory() {
        // Both a null and an empty result hide the history area and its clear button.
        ArrayList<NameValueBean> historyList = SearchDishHistory.getInstance().getAll();
        if (historyList != null && historyList.size() > 0) {
            mFlHistory.setVisibility(View.VISIBLE);
            tvClearHistory.setVisibility(View.VISIBLE);
            // addHistoryChips only appends, so existing chips are removed first.
            mFlHistory.removeAllViews();
            SearchChipFiller.addHistoryChips(this, historyList, mFlHistory, this);
        } else {
            mFlHistory.setVisibility(View.GONE);
            tvClearHistory.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancelSearch:
                // The keyboard is hidden before the screen closes.
                SoftKeyboardHelper.hideKeyboardFor(this, v);
                finish();
                break;
            case R.id.iv_clear_history:
                // Clears the stored history, then hides the chip area and the button without
                // removing the chip views.
                SearchDishHistory.getInstance().clearAll();
                this.mFlHistory.setVisibility(View.GONE);
                tvClearHistory.setVisibility(View.GONE);
                break;
        }
    }

    @Override public void onKeywordSelected(String data) {
        // setText triggers the text watcher, which runs searchDishes with the chip text.
        etMain.setText(data);
        etMain.clearFocus();
        // Saved with the keyword as both name and value. showHistory is not called, so the history
        // chips are not rebuilt until the screen is created again.
        SearchDishHistory.getInstance().saveDish(new NameValueBean(data, data));
        SoftKeyboardHelper.hideKeyboardFor(this, searchToolbar);
    }
}
