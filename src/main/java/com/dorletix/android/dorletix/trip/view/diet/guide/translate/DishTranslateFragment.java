/*
 * Shows the menu translation page as a sticky-header list with a search header. initView finds the
 * list and passes the arguments to onEvent(BundleHolderEvent). That handler adds the search
 * header, attaches a DishTranslateAdapter and loads the dishes. With the event bus on, a
 * DishCategoryEvent scrolls to a category, and a click on the header opens dish search.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.translate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.BundleHolderEvent;
import com.dorletix.android.dorletix.event.DishCategoryEvent;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.DishSearchActivity;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 美食指南 - 菜单翻译
 */
public class DishTranslateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The same key string as in DishTipsFragment. Here it holds the serialized dish list.
     */
    private final static String ARG_TOPTYPE_KEY = "toptypeMode_";

    private StickyListHeadersListView stickyList;
    private DishTranslateAdapter adapter;

    private List<DietFood> dishes;


    /**
     * The list goes into the arguments, which initView hands to onEvent(BundleHolderEvent) once
     * the list view exists. The list must be an ArrayList, since both the cast here and the one
     * in onEvent depend on it.
     */
    public static Fragment newInstance(List<DietFood> dishes) {
        DishTranslateFragment fragment = new DishTranslateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TOPTYPE_KEY, (Serializable) dishes);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dish_commend;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        stickyList = (StickyListHeadersListView) findView(rootView, R.id.sticky_list);
        // Runs only after the list view is found, because the handler adds a header and an adapter
        // to it.
        onEvent(new BundleHolderEvent(getArguments()));
    }


    @Override
    public boolean isEventBusEnabled() {
        return true;
    }


    @Override
    public void onClick(View view) {
       // The header view is the only view given this listener, so any click here opens search.
       DishSearchActivity.start(getContext());
    }


    public void onEvent(DishCategoryEvent event) {
        // List positions count header views first. With one header, category position 2 selects
        // list position 3.
        stickyList.setSelection(event.getPosition() + stickyList.getHeaderViewsCount());
    }


    public void onEvent(BundleHolderEvent evt) {
        Bundle bundle = evt.getBundle();
        // Unchecked cast: the stored value must be an ArrayList, as newInstance's comment
        // requires.
        dishes = (ArrayList) bundle.getSerializable(ARG_TOPTYPE_KEY);

        // Inflated without a parent, so the list supplies the header's layout params when it is
        // added.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_search_dish, null);
        TextView searchDish = (TextView) headerView.findViewById(R.id.tvSearch);
        searchDish.setText(R.string.search_dish_translate);

        headerView.setOnClickListener(this);

        // Added before setAdapter, which older ListView versions require for header views. Each
        // call to this handler adds another header.
        stickyList.addHeaderView(headerView);

        adapter = new DishTranslateAdapter(getContext());

        stickyList.setAdapter(adapter);

        // A null list is ignored by setDishes, so the list then shows only the search header.
        adapter.setDishes(dishes);
    }

}
