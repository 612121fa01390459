/*
 * Shows the recommended-dish screen from data bundled in the app rather than fetched from a
 * server. newInstance stores the mode in the arguments and onCreate reads it back. initView builds
 * the adapter, takes the plain ListView wrapped inside the sticky-header list, attaches the
 * adapter and then loads the data. Loading reads the raw JSON resource, parses it with Gson into
 * DishHot objects and hands them to the adapter.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.commend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishHot;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.dorletix.utils.RawResourceUtils;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 推荐美食界面
 */
@Deprecated
public class DishCommendFragment extends BaseFragment {

    private static final String MODE_KEY = "toptypeMode_";

    DishToptypeMode toptypeMode;

    ListView listView;

    DishCommendAdapter adapter;

    public static Fragment newInstance(DishToptypeMode toptypeMode) {
        Fragment dishCommendFragment = new DishCommendFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(MODE_KEY, toptypeMode);
        dishCommendFragment.setArguments(bundle);
        return dishCommendFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dish_commend;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toptypeMode = getArguments().getParcelable(MODE_KEY);
    }

    @Override protected void initView(View view) {
        super.initView(view);
        adapter = new DishCommendAdapter(getAttachedContext());
        // getWrappedList returns the inner ListView, which accepts the plain BaseAdapter built
        // above.
        listView = ((StickyListHeadersListView) findView(view, R.id.sticky_list)).getWrappedList();
        listView.setAdapter(adapter);
        loadCommendData();
    }

    private void loadCommendData() {
        String json = RawResourceUtils.readRawResource(getContext(), R.raw.dish_commend);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds DishHot
        // objects instead of untyped maps. An empty resource or a JSON null gives null, which
        // setDishes ignores.
        List<DishHot> dishes = gson.fromJson(json, new TypeToken<List<DishHot>>(){}.getType());
        adapter.setDishes(dishes);
    }
}
