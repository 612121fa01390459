/*
 * Hosts the trip map screen: a map child fragment on top and a sliding-up panel whose detail
 * container swaps between launch, choice, per-day poa list and poa detail child fragments. Trip
 * data comes from the static TimelineActivity trip data. A PositionHolder event with a loaded
 * result calls prepareFragments and then showDay, in that order, because showDay uses the fragment
 * fields that prepareFragments fills. EventBus events for tab clicks, marker selection and launch
 * choices drive showDay, showPoaDetail and showDetailFragment, which share showFragmentTag to know
 * which child is on screen. The panel's state listener keeps the map's bottom padding matched to
 * the visible panel and broadcasts each state as a PanelStateEvent.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.MapTimeLineLaunchEvent;
import com.dorletix.android.dorletix.event.LocationEvent;
import com.dorletix.android.dorletix.event.PanelStateEvent;
import com.dorletix.android.dorletix.event.PoaSelectEvent;
import com.dorletix.android.dorletix.event.TabLayoutClickEvent;
import com.dorletix.android.dorletix.trip.factory.MapFragmentFactory;
import com.dorletix.android.dorletix.trip.controller.b.PositionHolder;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.mapline.choice.MapChoiceFragment;
import com.dorletix.android.dorletix.trip.view.mapline.launch.MapLaunchFragment;
import com.dorletix.android.dorletix.trip.view.mapline.map.MapLineMapBaseFragment;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.widget.slidinguppanel.SlidingUpPanelLayout;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * show dayline poas summary in the bottom view
 */
public class MapTimeLineFragment extends BaseFragment implements LoadStateFragment.RetryListener {

    /**
     * Saved-state keys for the selected day and for the tag of the child fragment shown in the
     * detail container.
     */
    private static final String DAY_INDEX_KEY = "Bundle_dayIndex";
    private static final String SHOW_FRAGMENT_TAG_KEY = "Bundle_showFragmentTag";
    private FrameLayout detailContainer;
    public static final String TIME_LINE_MODEL_KEY = "SP_TIME_LINE_DETAIL_MODEL";
    /**
     * Static so that MapTimeLinePoaListFragment can read the panel state directly; it holds
     * whichever layout initViews last found.
     */
    public static SlidingUpPanelLayout slidingLayout;
    /**
     * Fraction of the panel that shows in the anchored state, and also the fraction of the detail
     * container height applied as map bottom padding in that state.
     */
    private static final float ANCHOR_RATIO = 0.5F;
    private LoadStateView loadState;
    private View closeView;

    private TimeLineIntentModel intentModel;

    private MapLineMapBaseFragment mapFragment;
    private MapTimeLinePoaListFragment poaListFragment;
    MapTimeLineDetailFragment detailFragment;
    MapLaunchFragment launchFragment;
    MapChoiceFragment choiceFragment;

    /**
     * Units keyed by poa id, filled by buildPoaUnits for every day shown and never cleared, so ids
     * from earlier days stay available to showPoaDetail; a repeated id replaces the older unit.
     */
    private Map<Integer, MapTimeLinePoaUnit> poaUnitMap = new LinkedHashMap<>();
    /**
     * Per day index, the poas shown in the list, with traffic and drive-place poas left out.
     */
    private Map<Integer, List<TripDetail.PoaData>> dayPoaMap = new LinkedHashMap<>();
    /**
     * Reused list handed to the poa list fragment; showDay refills it for each day.
     */
    private List<TripDetail.PoaData> selectedPoas = new ArrayList<>();

    public static final String TRAFFIC_CHINA_TAG = "TRIP_POA_TRAFFIC_IS_CHINA";
    /**
     * Either TRAFFIC_CHINA_TAG or the non-China tag, set in onCreate; initViews uses it to pick
     * the map fragment type, so onCreate must run first.
     */
    private String trafficTag;
    private int dayIndex = 0;

    /**
     * Tag of the child currently in the detail container; null until the first showDetailFragment
     * call.
     */
    private String showFragmentTag = null;
    private boolean pendingVisibleRefresh = false;  // true:当fragment未显示时更新了天数 false:当fragment未显示时没有更新天数
    private View rootView;
    private boolean isDomesticTrip;


    /**
     * Stores the model under the key that onCreate reads on first creation.
     */
    public static MapTimeLineFragment newInstance(TimeLineIntentModel model) {
        MapTimeLineFragment fragment = new MapTimeLineFragment();
        Bundle args = new Bundle();
        args.putParcelable("timeline", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation reads the model from the arguments and shows the loading view. A
        // recreation reads the model, day and shown tag saved by onSaveInstanceState and leaves
        // loadState null, so later PositionHolder events are ignored.
        if (null == savedInstanceState && getArguments() != null) {
            intentModel = getArguments().getParcelable("timeline");
            loadState = (LoadStateFragment) LoadStateFragment.showWithBg(this, getChildFragmentManager(), R.id.progressContainer, 0, true);
        } else {
            intentModel = savedInstanceState.getParcelable(TIME_LINE_MODEL_KEY);
            dayIndex = savedInstanceState.getInt(DAY_INDEX_KEY);
            showFragmentTag = savedInstanceState.getString(SHOW_FRAGMENT_TAG_KEY);
        }
        pendingVisibleRefresh = false;
        if (intentModel != null) {
            // The field combines the demo info with the trip-id check and is passed to every poa
            // unit; the traffic tag below instead follows the preference saved under
            // "trip_domestic" plus the trip id.
            isDomesticTrip = (intentModel.demoInfo != null) || TripUtils.isDomesticTrip(intentModel.tripId);
            boolean isDomesticTrip = AppPrefs.getInstance().getBoolean("trip_domestic"+ intentModel.getTripId());
            if(isDomesticTrip){
                trafficTag = TRAFFIC_CHINA_TAG;
            }else{
                trafficTag = "TRIP_POA_TRAFFIC_NOT_CHINA";
            }

        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // after recreation, restore the fragment that was shown
            if(TimelineActivity.tripData == null){
                // The static trip data may be null after recreation, so it is reloaded from the
                // preference stored under "timeLineData".
                TimelineActivity.tripData = AppPrefs.getInstance().getObjectOfClass("timeLineData", TripDetail.DataClass.class);
            }
            slidingLayout.setVisibility(View.VISIBLE);
            if(TimelineActivity.getTripData() == null) return;
            if(TimelineActivity.getTripData().doas.size() > 0){
                prepareFragments();
                MapLineBaseFragment activeFragment = (MapLineBaseFragment) getChildFragmentManager().findFragmentByTag(showFragmentTag);
                // Units are rebuilt here because poaUnitMap and dayPoaMap are not saved with the
                // state. The tag passed below equals showFragmentTag, so no transaction runs; the
                // call only resets the panel, the close button and the scrollable view for the
                // restored child.
                buildPoaUnits(dayIndex);
                showDetailFragment(activeFragment, showFragmentTag);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trip_all_map;
    }

    @Override
    protected void initViews(View view) {
        rootView = view;
        detailContainer = (FrameLayout) view.findViewById(R.id.llDetailContainer);
        LinearLayout llClose = (LinearLayout) view.findViewById(R.id.ll_close);
        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        closeView = view.findViewById(R.id.tv_close);
        detailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prevent the click event to map
            }
        });
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume the click events
            }
        });
        // The panel starts anchored at half height; the state listener below reacts to every later
        // change.
        slidingLayout.setAnchorPoint(ANCHOR_RATIO);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case COLLAPSED:
                        mapFragment.setPaddingBottom(0);
                        break;
                    case ANCHORED:
                        //也有可能是panel从hidden过渡到anchored, 但PanelState.ANCHOR是终点
                        if (!"hidden".equals(slidingLayout.getTag())) {
                            // Example: a container 800 px high gives 400 px of map padding. When
                            // the tag is "hidden", this anchoring comes from the hide-then-anchor
                            // cycle in showDetailFragment, and the padding is left unchanged.
                            int height = detailContainer.getHeight();
                            mapFragment.setPaddingBottom((int) (height * ANCHOR_RATIO));
                        }
                        // Clears the "hidden" marker so that later anchoring by the user updates
                        // the padding again.
                        slidingLayout.setTag("ok");

                        break;
                    case HIDDEN:
                        // re-anchor the panel after a short delay
                        slidingLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                            }
                        }, 200);
                        break;
                }
                // Sent for every state, HIDDEN included; the poa list fragment uses it to size its
                // header text.
                EventBus.getDefault().post(new PanelStateEvent(newState));
            }

        });

        // Reuses the map fragment the child fragment manager kept across recreation; a new one is
        // only created here and is added later in prepareFragments.
        mapFragment = (MapLineMapBaseFragment) getChildFragmentManager().findFragmentByTag("mMapFragment");
        if (mapFragment == null) {
            mapFragment = MapFragmentFactory.createMapLineFragment(TRAFFIC_CHINA_TAG.equals(trafficTag));
        }
        // Posted because the container has no height until layout; this sets the padding for the
        // anchored start state.
        detailContainer.post(new Runnable() {
            @Override
            public void run() {
                int height = detailContainer.getHeight();
                mapFragment.setPaddingBottom((int) (height * ANCHOR_RATIO));
            }
        });
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Back navigation inside the panel: choice returns to launch and poa detail returns to the
     * day's poa list; any other child is left as it is.
     */
    private void handleBack() {
        MapLineBaseFragment activeFragment = (MapLineBaseFragment) getChildFragmentManager().findFragmentByTag(showFragmentTag);
        if (activeFragment != null) {
            if (activeFragment instanceof MapChoiceFragment) {
                //地图跟随定位中心
                mapFragment.clearSelection();
                showDetailFragment(launchFragment, "mapLaunchFragment");

            } else if (activeFragment instanceof MapTimeLineDetailFragment) {
                //地图跟随定位中心
                mapFragment.clearSelection();
                showDetailFragment(poaListFragment, "mPoaListFragment");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // Read again in onCreate; the day and the tag let onViewCreated rebuild the same day's
        // units and panel content.
        if (intentModel != null) {
            out.putParcelable(TIME_LINE_MODEL_KEY, intentModel);
        }
        out.putInt(DAY_INDEX_KEY, dayIndex);
        out.putString(SHOW_FRAGMENT_TAG_KEY, showFragmentTag);
    }

    @Override
    public boolean isUseLoadState() {
        return true;
    }

    /**
     * change about the dayline
     */
    public void onEventMainThread(TabLayoutClickEvent event) {
        int day = event.getPosition();
        // Example: with 5 days of data, positions 0 to 3 are handled and position 4 is ignored.
        if (day < TimelineActivity.getTripData().doas.size() - 1) { // the last day is excluded
            dayIndex = day;
            // when the fragment is not visible, the day is shown once it becomes visible
            if (getUserVisibleHint()) {
                showDay(dayIndex);
            } else {
                // Picked up by setUserVisibleHint once the fragment becomes visible.
                pendingVisibleRefresh = true;
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without trip data this returns before checking, so a pending refresh stays set for a
        // later call.
        if(TimelineActivity.getTripData() == null)return;
        if (getUserVisibleHint() && pendingVisibleRefresh) {
            showDay(dayIndex);
            pendingVisibleRefresh = false;
        }
    }

    /**
     * Updates the load state when the trip data has loaded, failed or is offline.
     *
     * @param event the load result of the trip data
     */
    public void onEventMainThread(PositionHolder event) {
        // Only first creation sets loadState, so after a recreation these events do nothing and
        // onViewCreated restores the content instead.
        if (loadState == null) return;
        switch (event.position) {
            // Data is ready: hide the loading view, show the panel, create the children and draw
            // the current day; with no days nothing more is shown.
            case 1:
                loadState.dismissView(rootView, getHostActivity());
                slidingLayout.setVisibility(View.VISIBLE);
                if(TimelineActivity.getTripData() == null) return;
                if(TimelineActivity.getTripData().doas.size() > 0){
                    prepareFragments();
                    showDay(dayIndex);
                }

                break;
            // Both failure branches hide the panel; onRetry asks IntentModelLoader to load the
            // model again.
            case 2:
                loadState.showNetworkError();
                slidingLayout.setVisibility(View.GONE);
                break;
            case 3:
                loadState.showNoNetwork();
                slidingLayout.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onRetry() {
        IntentModelLoader.loadModel(getHostActivity(), intentModel);
    }

    /**
     * Adds the map fragment to its container, or shows it if it is already there, then runs the
     * transaction at once so the map is attached before showDay uses it. The other four children
     * are looked up by tag so that instances kept across recreation are reused; new ones are only
     * built here and are added when showDetailFragment first shows them.
     */
    private void prepareFragments() {
        // prepare the fragments
        if (!mapFragment.isAdded() || getChildFragmentManager().findFragmentByTag("mMapFragment") == null) {
            getChildFragmentManager().beginTransaction().add(R.id.llMapContainer, mapFragment, "mMapFragment").commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(mapFragment).commitAllowingStateLoss();
        }
        getChildFragmentManager().executePendingTransactions();
        poaListFragment = (MapTimeLinePoaListFragment) getChildFragmentManager().findFragmentByTag("mPoaListFragment");
        if (poaListFragment == null) {
            poaListFragment = MapTimeLinePoaListFragment.newInstance();
        }
        detailFragment = (MapTimeLineDetailFragment) getChildFragmentManager().findFragmentByTag("timeLineDetailFragment");
        if (detailFragment == null) {
            detailFragment = MapTimeLineDetailFragment.newInstance();
        }
        launchFragment = (MapLaunchFragment) getChildFragmentManager().findFragmentByTag("mapLaunchFragment");
        if (launchFragment == null) {
            launchFragment = MapLaunchFragment.newInstance();
        }
        choiceFragment = (MapChoiceFragment) getChildFragmentManager().findFragmentByTag("mapChoiceFragment");
        if (choiceFragment == null) {
            choiceFragment = MapChoiceFragment.newInstance();
        }

    }

    /**
     * Hiding the panel first makes the HIDDEN callback re-anchor it after 200 ms, so each swap
     * slides the panel back up. Setting the tag to "hidden" makes the ANCHORED callback skip the
     * padding change during that cycle.
     */
    private void showDetailFragment(final MapLineBaseFragment fragment, String tag) {
        // hide the panel first; it is anchored again once hidden
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingLayout.setTag("hidden");
        // Close button: gone for launch and the poa list, visible for detail, and visible for
        // choice after 500 ms.
        if (fragment instanceof MapLaunchFragment) {
            closeView.setVisibility(View.GONE);
        } else if (fragment instanceof MapChoiceFragment) {
            slidingLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, 500);
        } else if (fragment instanceof MapTimeLineDetailFragment) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A null tag or the tag already shown commits nothing, so repeated calls for the same
        // child only reset the panel and the close button.
        if (tag != null && !tag.equals(showFragmentTag)) {
            if (!TextUtils.isEmpty(showFragmentTag)) {
                MapLineBaseFragment currentFragment = (MapLineBaseFragment) fragmentManager.findFragmentByTag(showFragmentTag);
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
            }
            showFragmentTag = tag;
            if (fragment.isAdded()) {
                transaction.show(fragment).commitAllowingStateLoss();
            } else {
                // Added under the new tag so that the findFragmentByTag calls in handleBack,
                // prepareFragments and here can find it later.
                transaction.add(R.id.llDetailContainer, fragment, showFragmentTag).commitAllowingStateLoss();
            }

        }
        // Delayed by 500 ms so the child's view can be created first; the panel then treats that
        // view as its scrollable content.
        slidingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (slidingLayout != null && fragment != null) {
                    slidingLayout.setScrollableView(fragment.getContentView());
                }
            }
        }, 500);

    }

    /**
     * show some dayLine
     *
     * @param day the number
     */
    public void showDay(int day) {
        // Day 0 shows the launch child with no poa list on the map; every later day shows that
        // day's poas in the list child.
        if (day == 0) {
            mapFragment.setPoaList(null);
            showDetailFragment(launchFragment, "mapLaunchFragment");
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapFragment.drawRoutes();
                }
            }, 200);
        } else {
            //构造day 模型
            buildPoaUnits(day);
            mapFragment.clearMap();
            // The map gets every poa of the day, traffic included, while the list gets only the
            // filtered poas from dayPoaMap.
            ArrayList<TripDetail.PoaData>   poaList = TimelineActivity.getTripData().doas.get(day).poas;
            mapFragment.setPoaList(poaList);
            selectedPoas.clear();
            List<TripDetail.PoaData> dayPoas = dayPoaMap.get(day);
            if (dayPoas != null) {
                selectedPoas.addAll(dayPoas);
            }
            poaListFragment.updatePoas(selectedPoas, day);
            showDetailFragment(poaListFragment, "mPoaListFragment");
            // Refreshes the adapter after updatePoas has refilled the list fragment's own poa
            // list.
            poaListFragment.refreshAdapter();
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapFragment.drawRoutes();
                }
            }, 200);
        }

    }

    /**
     * Builds the poa units of a day and the list of poas shown for it.
     */
    public void buildPoaUnits(int day) {
        // Reads the day from the static trip data. A null poa list returns early and leaves that
        // day's entry in dayPoaMap unchanged.
        TripDetail.DoaData doaData = TimelineActivity.getTripData().doas.get(day);
        ArrayList<TripDetail.PoaData> poas = doaData.poas;
        if (poas == null) return;
        List<TripDetail.PoaData> showPoaList = dayPoaMap.get(day);
        int size = poas.size();
        if (showPoaList == null) {
            showPoaList = new ArrayList<>();
            dayPoaMap.put(day, showPoaList);
        }
        // The day's list is cleared and refilled, so calling this again for the same day adds no
        // duplicates.
        showPoaList.clear();
        String tid = TimelineActivity.getTripData().tid;
        boolean isOffline = OfflineManager.getInstance().isTripOfflineMode(tid);
        // Example: poas [A, traffic T, B] give three units keyed by pid, where T has isLastTraffic
        // false and B true, and the shown list is [A, B].
        for (int i = 0; i < size; i++) {
            TripDetail.PoaData data = poas.get(i);
            MapTimeLinePoaUnit poaUnit = new MapTimeLinePoaUnit(getHostActivity(), tid, data, isDomesticTrip);

            // Sub type 10 turns on isShowCoord; other sub types leave it at its default.
            if (10 == data.sub_type) {
                poaUnit.isShowCoord = true;
            }

            if (isOffline) {
                // In offline mode the cover url is replaced in place on the poa data, using the
                // local url from OfflineManager.
                data.mUrlCover = OfflineManager.getInstance().toLocalUrl(tid, data.mUrlCover);
            }

            poaUnit.mTid = TimelineActivity.getTripData().tid;
            // poaNo is the index within the whole day, with traffic poas counted.
            TimelinePoaModel poa = createPoaModel(doaData, i, data);
            poaUnit.poalist.add(poa);
            poaUnit.mDoaNo = doaData.mDoaNo;
            poaUnit.duration = data.mTrafficDur;
            poaUnit.subType = data.sub_type;
            poaUnit.isTraffic = data.isTraffic();
            if (i > 0) {
                TripDetail.PoaData prePoa = poas.get(i - 1);
                poaUnit.isLastTraffic = prePoa.isTraffic();
            }
            poaUnitMap.put(data.pid, poaUnit);
            // Traffic and drive-place poas still get units for the detail view but stay out of the
            // shown list.
            if (!data.isTraffic() && !data.isDrivePlace()) {
                showPoaList.add(data);
            }
        }
    }

    private static TimelinePoaModel createPoaModel(TripDetail.DoaData doaData, int i, TripDetail.PoaData data) {
        TimelinePoaModel poa = new TimelinePoaModel();
        poa.doaNo = doaData.mDoaNo;
        poa.poaNo = i;
        poa.pid = data.pid;
        poa.type = data.sub_type;
        poa.poaData = data;
        poa.duration = data.mTrafficDur;
        return poa;
    }

    //location any one marker
    public void onEvent(LocationEvent event) {
        // Forwards the poa id and position to the map, which selects that marker.
        mapFragment.selectMarker(event.pid, event.latLng);
    }

    //when duplicate marker clicked, show the detail page
    public void onEvent(PoaSelectEvent event) {
        showPoaDetail(event.pid);
    }

    /**
     * the player choice position event
     */
    public void onEvent(MapTimeLineLaunchEvent event) {
        // The choice child gets the position before it is shown, and the map highlights the
        // event's points when the event has any.
        choiceFragment.setSelectedPosition(event.getPosition());
        ArrayList<LatLng> latLngs = event.getLatLngs();
        if (latLngs != null) {
            mapFragment.highlightMarkers(0, event.getPosition(), latLngs.toArray(new LatLng[latLngs.size()]));
        }
        showDetailFragment(choiceFragment, "mapChoiceFragment");
    }

    private void showPoaDetail(final int poaId) {
        // Looks up the unit that buildPoaUnits stored for this poa id. The detail child is shown
        // first and filled 200 ms later.
        final MapTimeLinePoaUnit poaUnit = poaUnitMap.get(poaId);
        final PoaDetailIntentModel detailModel = new PoaDetailIntentModel();
        detailModel.title = poaUnit.getPoaData().title;
        detailModel.poaUnit = poaUnit;
        detailModel.isTrafficOfPrePoa = poaUnit.isLastTraffic;
        showDetailFragment(detailFragment, "timeLineDetailFragment");
        slidingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                MapTimeLinePoaUnit prePoaUnit = null;
                TripDetail.PoaData poaData = poaUnit.getPoaData();
                if (poaData.next_to_poas != null && poaData.next_to_poas.previous_traffic_poa != null) {
                    String previousString = poaData.next_to_poas.previous_traffic_poa;
                    if (!TextUtils.isEmpty(previousString)) {
                        // The ids are comma separated. A copy of the first id's unit is used; each
                        // later one adds its first model and duration to it. For "12,13,14" with
                        // durations 30, 20 and 10, unit 12 ends at 60 with three models.
                        String[] previous = previousString.split(",");
                        for (String prePoaId : previous) {
                            try {
                                // If the first id is unknown, copyPoaUnit returns null and the
                                // next id becomes the base instead. The durations are added to the
                                // copy, so the stored unit's duration stays unchanged.
                                if (prePoaUnit == null) {
                                    prePoaUnit = copyPoaUnit(poaUnitMap.get(Integer.valueOf(prePoaId)));
                                } else {
                                    TimelinePoaModel preModel = poaUnitMap.get(Integer.valueOf(prePoaId)).poalist.get(0);
                                    prePoaUnit.duration += preModel.duration;
                                    prePoaUnit.poalist.add(preModel);
                                }
                            } catch (Exception e) {
                                // skip malformed or unknown ids
                            }
                        }
                    }
                }
                // prePoaUnit stays null when the poa lists no previous traffic ids or when none of
                // them resolve.
                detailFragment.setData(detailModel, prePoaUnit);
            }
        }, 200);

    }

    /**
     * Copies a unit's fields so that showPoaDetail can add durations and models to the copy; a
     * null unit gives null.
     */
    private MapTimeLinePoaUnit copyPoaUnit(MapTimeLinePoaUnit unit) {
        if (unit == null) return null;
        MapTimeLinePoaUnit copy = new MapTimeLinePoaUnit(getHostActivity(), unit.mTid, unit.getPoaData(), isDomesticTrip);
        copy.isShowCoord = unit.isShowCoord;
        copy.mTid = unit.mTid;
        copy.poalist.clear();
        copy.poalist.addAll(unit.poalist);
        copy.mDoaNo = unit.mDoaNo;
        copy.duration = unit.duration;
        copy.subType = unit.subType;
        copy.isTraffic = unit.isTraffic;
        copy.isLastTraffic = unit.isLastTraffic;
        return copy;
    }

    /**
     * Back is consumed only while the close button is visible, and it navigates the same way as
     * that button. The method returns false before the views exist and for any other key.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if(closeView == null) return false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (closeView.getVisibility() == View.VISIBLE) {
                handleBack();
                return true;
            } else {
                return false;
            }
        }
        return  false;
    }
}
