/*
 * Builds one vlayout page in a RecyclerView from a play section, a subtitle row and a three-column
 * grid, stacked by a single DelegateAdapter over a VirtualLayoutManager. onInitData fills the
 * adapters list in that order before handing it to the DelegateAdapter. The grid is given an empty
 * list, so it shows no cells here.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.adapter.TripCategoryAdapters;
import com.dorletix.android.dorletix.trip.view.adapter.TripPlayAdapter;
import com.dorletix.android.dorletix.trip.view.tripplay.TripPoaPlayingActivity;
import com.dorletix.android.ui.template.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class TripPoaPalyingActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    /**
     * Sections in display order; DelegateAdapter lays them out top to bottom in the order of this
     * list.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    public static void start(Context context) {
        Intent intent = new Intent();
        // start launches TripPoaPlayingActivity from the tripplay package, not this class.
        intent.setClass(context, TripPoaPlayingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already in place when the base activity runs its own
        // setup.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitViews() {
        setContentView(R.layout.activity_trip_poa_palying);
    }

    /**
     * 页面对象初始化
     */
    @Override
    protected void onInitData() {
        // The order is required. initRecyclerView creates recyclerView and delegateAdapter, the next
        // call and addGridAdapter fill adapters, and only then is the list handed over.
        initRecyclerView();
        addPlayAdapters();
        addGridAdapter();
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewCompat(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The DelegateAdapter is built with the same VirtualLayoutManager that the RecyclerView
        // uses, since that manager places each section.
        delegateAdapter = new DelegateAdapter(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // The private pool lets view type 0 keep up to 20 recycled views; other types keep the
        // pool's default.
        viewPool.setMaxRecycledViews(0, 20);
    }

    private void addPlayAdapters() {
        TripPlayAdapter tripPlayAdapter = new TripPlayAdapter(this, "");
        adapters.add(tripPlayAdapter);
        // Each section is paired with its own layout helper; the subtitle takes a single full row.
        SingleLayoutHelper subtitleLayoutHelper = new SingleLayoutHelper();
        TripCategoryAdapters.SubtitleAdapter subtitleAdapter = new TripCategoryAdapters.SubtitleAdapter(this, subtitleLayoutHelper, "-专属玩法包含-");
        adapters.add(subtitleAdapter);
    }

    private void addGridAdapter() {
        ArrayList<String> hotCountries = new ArrayList<>();
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        // With auto expand off, a last row with fewer than three items keeps the normal cell width
        // instead of stretching its items.
        gridLayoutHelper.setAutoExpand(false);
        float gap = 15.0F;
        // The 15 dp gap is converted to pixels for the current screen and used both between rows
        // and between columns.
        gridLayoutHelper.setVGap(DensityUtils.dip2px(this, gap));
        gridLayoutHelper.setHGap(DensityUtils.dip2px(this, gap));
        gridLayoutHelper.setAspectRatio(3f);
        TripCategoryAdapters.HotCountryAdapter hotCountryAdapter = new TripCategoryAdapters.HotCountryAdapter(this, gridLayoutHelper, hotCountries);
        adapters.add(hotCountryAdapter);
    }
}
