/*
 * Shows one day's filtered poas in a vertical list, with a day header above it, inside the detail
 * container of MapTimeLineFragment. MapTimeLineFragment pushes data through updatePoas and
 * refreshAdapter, and poaList is refilled in place, so it stays the list object given to the
 * adapter in setupRecyclerView. The header text grows or shrinks according to the sliding panel
 * state, received as a PanelStateEvent, and the list's scroll position.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PanelStateEvent;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletixBase.widget.slidinguppanel.SlidingUpPanelLayout;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * show the list of day poas
 */

public class MapTimeLinePoaListFragment extends MapLineBaseFragment {

    /**
     * Saved-state keys for the shown poas and the day index.
     */
    private static final String POA_LIST_KEY = "Bundle_PoaDataList";

    private static final String DAY_KEY = "Bundle_day";
    private RecyclerView poaRecyclerView;
    private MapLineAdapter poaAdapter;
    private ArrayList<TripDetail.PoaData> poaList = new ArrayList<>();
    private SlidingUpPanelLayout.PanelState panelState;

    private int dayIndex;
    private TripDetail.DoaData doaData;

    // 控制标题栏文字的大小和颜色
    private DayHeaderController detailHelper;
    public static final String SCENERY_FRAGMENT_TAG = "TripSceneryPoaFragment";

    public static MapTimeLinePoaListFragment newInstance() {
        MapTimeLinePoaListFragment fragment = new MapTimeLinePoaListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Refills poaList in place instead of replacing it, because it is the list held by the
     * adapter; the header is rebound only once the view exists.
     */
    public void updatePoas(List<TripDetail.PoaData> poas, int day) {
        poaList.clear();
        poaList.addAll(poas);
        this.dayIndex = day;
        loadDayData();

    }

    private void loadDayData() {
        // Before initViews the header controller is null and nothing is bound; initViews binds the
        // header itself. If the day lookup throws, the previous doaData is bound again.
        if (detailHelper != null) {
            try {
                doaData = TimelineActivity.getTripData().doas.get(dayIndex);
            } catch (Exception e) {
                Logger2.e("MapTimeLinePoaListFragment day:" + dayIndex + " " + e.getMessage());
            }
            detailHelper.bindData(doaData);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The static trip data may be null after recreation, so it is reloaded from the
            // "timeLineData" preference before initViews reads it.
            if(TimelineActivity.tripData == null){
                TimelineActivity.tripData = AppPrefs.getInstance().getObjectOfClass("timeLineData", TripDetail.DataClass.class);
            }
            dayIndex = savedInstanceState.getInt(DAY_KEY);
            // Replaces poaList with the saved list before setupRecyclerView hands it to the
            // adapter.
            poaList = savedInstanceState.getParcelableArrayList(POA_LIST_KEY);

        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(POA_LIST_KEY, poaList);
        outState.putInt(DAY_KEY, dayIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_timeline_poa_list;
    }

    @Override
    protected void initViews(View view) {

        poaRecyclerView = (RecyclerView) view.findViewById(R.id.rl_poas);
        setupRecyclerView();
        try {
            doaData = TimelineActivity.getTripData().doas.get(dayIndex);
        } catch (Exception e) {
            Logger2.e("MapTimeLinePoaListFragment day:" + dayIndex + " " + e.getMessage());
        }
        detailHelper = new DayHeaderController();
        detailHelper.bind(view, doaData);
        // Posts the panel's current state, read from the static layout of MapTimeLineFragment, so
        // that PanelStateEvent subscribers such as the handler below start from it.
        EventBus.getDefault().post(new PanelStateEvent(MapTimeLineFragment.slidingLayout.getPanelState()));

        // bind the day header when poas were set before the view was created
        if (poaList.size() > 0) {
            loadDayData();
        }

    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        poaRecyclerView.setLayoutManager(layoutManager);
        poaAdapter = new MapLineAdapter(getContext(), poaList);
        poaRecyclerView.setAdapter(poaAdapter);
        poaRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Header text: while the panel is expanded, it is large only when the first row
                // sits exactly at the top and small once scrolled; in any other panel state it is
                // always large.
                View child = poaRecyclerView.getChildAt(0);
                if (child == null) return;
                int childTop = child.getTop();
                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (layoutManager.findFirstVisibleItemPosition() == 0 && childTop == 0) {
                        detailHelper.enlargeText();
                    } else {
                        detailHelper.shrinkText();
                    }
                } else {
                    detailHelper.enlargeText();
                }
            }
        });
    }

    public void refreshAdapter() {
        if (poaAdapter != null) {
            poaAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public View getContentView() {
        // showDetailFragment gives this view to the panel as its scrollable content.
        return poaRecyclerView;
    }

    public void onEventMainThread(PanelStateEvent event) {
        this.panelState = event.getPanelState();
        // A collapsed or anchored panel enlarges the header, while expanded or hidden leaves it
        // unchanged until the next scroll.
        if (event.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || event.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            detailHelper.enlargeText();
        }
    }
}
