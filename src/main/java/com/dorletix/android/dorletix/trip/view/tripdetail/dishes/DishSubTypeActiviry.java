/*
 * Lists the dishes of one dish sub-type in a two-column pull-to-refresh grid. start passes a trip
 * id and the sub-type. initContentView builds a request from them and starts an async load. The
 * load's outcome arrives in onEventMainThread as a DishSubOfflineResult, because useEventBus
 * returns true. Each accepted result installs a fresh grid adapter, and tapping a cell opens
 * DishDetailActivity for that dish. Pulling down resets the request's paging and reloads; pulling
 * up reloads with the request as it stands.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.DishSubIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.b.DishSubOfflineResult;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;

import java.util.ArrayList;

/**
 *@description:菜品子类型
 */
public class DishSubTypeActiviry extends ScreenShortBaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * The extra keys are written by start and read back in initContentView.
     */
    public static final String EXTRA_TRIP_ID = "TAG_TRIP_ID_";
    public static final String EXTRA_SUB_TYPE = "subTypesBean_";

    public static void start(Context from, String tripId, DishToptypeMode.SubTypesBean subType) {
        Intent intent = new Intent(from, DishSubTypeActiviry.class);
        intent.putExtra(EXTRA_TRIP_ID, tripId);
        intent.putExtra(EXTRA_SUB_TYPE, subType);
        from.startActivity(intent);
    }

    PullToRefreshGridView refreshView;
    TextView titleView;
    DishToptypeMode.SubTypesBean subType;
    FrameLayout container;
    DishSubIntentModel request;
    GridView gridView;

    /**
     * The delay is in milliseconds. Each pull waits this long before closing the refresh
     * indicator, whether or not the load has finished.
     */
    private static final int REFRESH_DELAY = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_dish_sub_type);
        refreshView = findView(R.id.grid_refresh);
        refreshView.setOnRefreshListener(this);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        titleView = findView(R.id.tv_title);
        container = findView(R.id.fl_container);
        gridView = refreshView.getRefreshableView();
        // Two columns, with a 10dp vertical gap converted to pixels for the screen's density.
        gridView.setNumColumns(2);
        gridView.setVerticalSpacing(DensityUtils.dip2px(getContext(), 10.0F));
        subType = (DishToptypeMode.SubTypesBean) (getIntent().getExtras().getParcelable(EXTRA_SUB_TYPE));
        // The title is cname alone when lname is empty; otherwise a cname of A and an lname of B
        // give "A/B". showDishes builds the same string for titleView.
        setToolbarTitle(TextUtils.isEmpty(subType.getLname()) ? subType.getCname() : subType.getCname() + "/" + subType.getLname());
        if (subType != null) {
            String tripId = getIntent().getStringExtra(EXTRA_TRIP_ID);
            // This request is kept in a field because both pull handlers reload with it.
            request = new DishSubIntentModel(tripId, subType.getSubTypeId());
            IntentModelLoader.loadModelAsync(getContext(), request);
        }
    }

    public void onEventMainThread(DishSubOfflineResult result) {
        // Statuses 0, 7 and 8 show the dishes. Any other status is ignored and leaves the grid as
        // it was.
        switch (result.resultStatus) {
            case 0:
            case 7:
            case 8:
                showDishes(result.subItems);
                break;
        }
    }

    void showDishes(final ArrayList<DishSubOfflineMode> dishes) {
        // A new adapter is built for each result, so the grid shows exactly this result's list.
        final DishSubTypeGridAdapter adapter = new DishSubTypeGridAdapter(getContext(), dishes);
        gridView.setAdapter(adapter);
        String title = TextUtils.isEmpty(subType.getLname()) ? subType.getCname() : subType.getCname() + "/" + subType.getLname();
        titleView.setText(title);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records event 36, then opens the detail view. The click index maps straight into
                // dishes, the same list the adapter was built from.
                AnalysisHelper.trackEvent(36);
                DishDetailActivity.start(getContext(), dishes.get(i));
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Paging is reset so the reload starts over; the pull-up handler skips this step.
        request.resetPage();
        IntentModelLoader.loadModelAsync(getContext(), request);
        // The indicator is closed on a timer after REFRESH_DELAY (300 ms), not when the result
        // event arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DishSubTypeActiviry.this.refreshView.onRefreshComplete();
            }
        }, REFRESH_DELAY);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        IntentModelLoader.loadModelAsync(getContext(), request);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DishSubTypeActiviry.this.refreshView.onRefreshComplete();
            }
        }, REFRESH_DELAY);

    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
