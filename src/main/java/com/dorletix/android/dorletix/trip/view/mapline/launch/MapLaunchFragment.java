/*
 * Shows the trip's days as a vertical list backed by MapLaunchAdapter, reading the trip from
 * TimelineActivity's shared static data. initViews builds the list and its adapter, then calls
 * loadData, which hands the start date and day list to the adapter. loadData does nothing while no
 * trip data exists. When restored from saved state with that shared data gone, onCreate first
 * reloads it from AppPrefs.
 */
package com.dorletix.android.dorletix.trip.view.mapline.launch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.mapline.MapLineBaseFragment;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;

/**
 * 按天展示行程地点的列表
 */
public class MapLaunchFragment extends MapLineBaseFragment{
    public static final String TAG = "TripSceneryPoaFragment";

    private RecyclerView recyclerView;
    private MapLaunchAdapter adapter;
    private String startDate;

    private ArrayList<TripDetail.DoaData> doas = new ArrayList<>();

    public static MapLaunchFragment newInstance() {
        MapLaunchFragment fragment = new MapLaunchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 恢复时若行程数据已被回收，从Prefs中重新读取
        if (savedInstanceState != null && TimelineActivity.tripData == null) {
            TimelineActivity.tripData = AppPrefs.getInstance().getObjectOfClass("timeLineData", TripDetail.DataClass.class);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Relies on initViews having created the adapter. It can be called again to refresh the rows
     * from the current trip data.
     */
    public void loadData() {
        if(TimelineActivity.getTripData()==null){
            return;
        }
        doas = TimelineActivity.getTripData().doas;
        startDate = TimelineActivity.getTripData().start_date;
        // A null day list is accepted here; the adapter then shows no rows.
        adapter.setData(startDate,doas);
    }

    @Override
    protected void initViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.rl_poas);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter must exist before loadData runs below, because loadData uses it without a
        // check.
        adapter = new MapLaunchAdapter(getContext());

        recyclerView.setAdapter(adapter);

        // Fills the list as soon as the views exist, provided trip data is already present.
        loadData();
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_line_launch;
    }
}
