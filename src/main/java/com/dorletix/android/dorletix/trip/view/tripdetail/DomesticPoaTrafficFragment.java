/*
 * Shows one traffic leg of a trip that may consist of several segments: a sliding panel lists the
 * stops with per-segment details, a map child fragment draws the routes, and a bottom pager pages
 * through the whole leg and each segment. On view creation the plan detail and intent model come
 * from saved state or the host activity, and three lists are built from them: list groups, pager
 * pages and map models. Only then are the panel adapters and the map fragment wired to those
 * lists. Page selections, panel gestures, clicks and location results afterwards keep the pager,
 * the map view and the current-traffic label in step.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.MapUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.EventTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.event.PoaPageEvent;
import com.dorletix.android.dorletix.trip.controller.helper.TrafficTypeFormatter;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.GroupItem;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletix.trip.view.TrafficDetailBuilder;
import com.dorletix.android.dorletix.trip.view.adapter.PoaTrafficDetailBottomAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.TripPoaTrafficGroupAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.TimeLineTrafficUnit;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.GaodeMapFragmentV2;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;
import com.dorletix.android.dorletixBase.widget.slidinguppanel.SlidingUpPanelLayout;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;
import com.dorletix.googlemap.event.LocationResultEvent;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;
import com.dorletix.googlemap.util.PolylineDecoder;
import com.dorletix.googlemap.widget.CheckBoxTriStates;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by TripPoaDetailActivity; onAttach and onViewCreated cast the host and throw
 * ClassCastException otherwise.
 */
@Deprecated
public class DomesticPoaTrafficFragment extends BaseFragment implements View.OnClickListener, PoaTrafficDetailBottomAdapter.OnPoaPageSelectedListener, CheckBoxTriStates.OnCheckedChangeListener {
    public static final String TAG = "DomesticPoaTrafficFragment";
    /**
     * Bundle keys under which onSaveInstanceState stores the plan detail and intent model so
     * onViewCreated can restore them after recreation.
     */
    public static final String DETAIL_DATA_KEY = "detailData";
    public static final String DETAIL_MODEL_KEY = "detailModel";

    private TripPoaDetailActivity activity;
    private CPlanDetail planDetail;
    private PoaDetailIntentModel intentModel;
    private ExpandableListView listView;
    private TimeLineTrafficUnit trafficUnit;
    private SlidingUpPanelLayout slidingPanel;
    private TimeLineMapBaseFragment mapFragment;
    private ViewPager bottomPager;
    private View bottomContainer;
    private ImageView trafficActionButton;
    private Drawable upIcon;
    private Drawable downIcon;
    private TextView startPoiView;
    private TextView endPoiView;
    private TextView trafficDesView;
    /**
     * Number of segments in the traffic unit; a value of 1 makes setupPanel expand the single
     * detail group.
     */
    private int poaCount;
    private View backButton;
    // 地图不可用时的顶部提示
    private View mapDisableTopTips;
    private CheckBoxTriStates myLocationCheckBox;

    private TextView translateView;


    /**
     * Flattened rows for the expandable list: for N segments it holds 2N+1 groups alternating
     * stop, detail, stop, ending with the final stop.
     */
    private List<GroupItem> groupItems = new ArrayList<GroupItem>();
    /**
     * One map model per plan entry in dataList order; onEvent indexes it by segment position.
     */
    public List<MapModel> mapModels = new ArrayList<MapModel>();
    /**
     * Pages of the bottom pager; buildPoaList replaces it with a new list, so the pager adapter
     * must be created after that call.
     */
    public List<TimelinePoaModel> poaModels = new ArrayList<TimelinePoaModel>();

    private TextView currentTrafficView;

    public static Fragment newInstance() {
        return new DomesticPoaTrafficFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here for use before onViewCreated, which assigns it again from getActivity().
        this.activity = (TripPoaDetailActivity) activity;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_trip_poa_traffic;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        listView = (ExpandableListView) root.findViewById(R.id.list);
        View topFloat = root.findViewById(R.id.topFloat);
        startPoiView = (TextView) topFloat.findViewById(R.id.startPoi);
        endPoiView = (TextView) topFloat.findViewById(R.id.endPoi);
        mapDisableTopTips = root.findViewById(R.id.tvMapDisableTopTips);
        slidingPanel = (SlidingUpPanelLayout) root.findViewById(R.id.sliding_layout);
        bottomContainer = root.findViewById(R.id.rlBottomContainer);
        currentTrafficView = (TextView) root.findViewById(R.id.tvCurrentTraffic);
        bottomPager = (ViewPager) root.findViewById(R.id.vpBottom);
        trafficActionButton = (ImageView) root.findViewById(R.id.ivTrafficAction);
        trafficActionButton.setOnClickListener(this);
        // 我的位置按钮
        myLocationCheckBox = (CheckBoxTriStates) root.findViewById(R.id.cbMyLocation);
        myLocationCheckBox.setOnCheckedChangeListener(this);
        // 回退按钮
        backButton = root.findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        // 默认隐藏我的位置控件
        setCheckBoxVisibility(View.GONE);
        // The header carries the segment-count text and the translate link and scrolls together
        // with the list rows.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_poa_traffic_fragment, null);
        trafficDesView = (TextView) header.findViewById(R.id.tvTrafficDes);
        translateView = (TextView) header.findViewById(R.id.tvTranslate);
        translateView.setOnClickListener(this);

        // The header sits before the groups in the list but is not a group, so group positions
        // passed to expandGroup are unaffected by it.
        listView.addHeaderView(header);
    }

    /**
     * Applies the requested visibility to the location checkbox only when a map is available;
     * otherwise the checkbox stays hidden whatever is asked and the map-unavailable tip is shown
     * instead.
     */
    private void setCheckBoxVisibility(int visibility) {
        if (MapUtils.isMapAvailable(getHostActivity())) {
            mapDisableTopTips.setVisibility(View.GONE);
            myLocationCheckBox.setVisibility(visibility);
        } else {
            mapDisableTopTips.setVisibility(View.VISIBLE);
            myLocationCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (TripPoaDetailActivity) getActivity();
        // A non-null bundle means the fragment is being recreated, so the parcelled copies are
        // used instead of the activity's fields.
        if (savedInstanceState != null) {
            planDetail = savedInstanceState.getParcelable(DETAIL_DATA_KEY);
            intentModel = savedInstanceState.getParcelable(DETAIL_MODEL_KEY);
        } else {
            planDetail = activity.planDetail;
            intentModel = activity.intentModel;
        }

        // The cast assumes the intent model's unit is a traffic unit; any other unit type throws
        // ClassCastException here.
        trafficUnit = (TimeLineTrafficUnit) intentModel.poaUnit;
        poaCount = trafficUnit.poalist.size();

        // initDrawables also builds groupItems, poaModels and mapModels, which setupPanel and
        // setupMapFragment read, so it must run before them.
        initDrawables();

        setupPanel();
        setupMapFragment();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are written; a missing key reads back as null in onViewCreated.
        if (planDetail != null) {
            outState.putParcelable(DETAIL_DATA_KEY, planDetail);
        }

        if (intentModel != null) {
            outState.putParcelable(DETAIL_MODEL_KEY, intentModel);
        }
    }

    private void setupPanel() {
        slidingPanel.setGestureListener(new SlidingUpPanelLayout.GestureListener() {
            @Override
            public void onGesture(SlidingUpPanelLayout.PanelState panelState) {
                // Sends one tracking id per state the gesture ends in; states not listed send
                // nothing.
                switch (panelState) {

                    case ANCHORED:
                        EventTracker.track(27);
                        break;
                    case COLLAPSED:
                        EventTracker.track(8);
                        break;
                    case EXPANDED:
                        EventTracker.track(7);
                        break;
                }
            }
        });
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("TripPoaTrafficFragment", "onPanelSlide, offset " + slideOffset);
                // An offset of exactly 0 means the panel is fully collapsed: the bottom pager and
                // location button appear and the action icon changes; any other offset hides them
                // again.
                if (slideOffset == 0.0f) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    trafficActionButton.setImageResource(R.drawable.poa_traffic_see_detail);
                    setCheckBoxVisibility(View.VISIBLE);
                } else {
                    bottomContainer.setVisibility(View.GONE);
                    trafficActionButton.setImageResource(R.drawable.poa_traffic_follow_me);
                    setCheckBoxVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Reaching the anchored state resets the map to the full route, so coming back
                // from a single-segment view shows everything again.
                if (mapFragment != null && newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    mapFragment.showWholeRoute();
                }
            }
        });

        // The anchor sits at 0.6 of the panel's slide range, and the panel starts there.
        slidingPanel.setAnchorPoint(0.6f);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

        // Both adapters receive the lists built by initDrawables; the pager adapter gets the
        // poaModels instance assigned in buildPoaList.
        TripPoaTrafficGroupAdapter adapter = new TripPoaTrafficGroupAdapter(getHostActivity(), groupItems);
        listView.setAdapter(adapter);

        PoaTrafficDetailBottomAdapter bottomAdapter = new PoaTrafficDetailBottomAdapter(getActivity(), poaModels);
        bottomAdapter.setOnPoaPageSelectedListener(this);
        bottomPager.setAdapter(bottomAdapter);

        startPoiView.setText(trafficUnit.getStartPoi());
        endPoiView.setText(trafficUnit.getEndPoi());
        // Characters 2 to 5 are colored; with a single-digit count such as 3, that span is the
        // digit plus the three characters after it.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("共有" + trafficUnit.poalist.size() + "段交通，请查看下方交通详情");
        applyColorSpan(2, 6, spannableStringBuilder);
        trafficDesView.setText(spannableStringBuilder);
        // The initial label names the whole route and colors characters 3 and 4; onEvent builds
        // the same text for position -1.
        spannableStringBuilder = new SpannableStringBuilder("当前：全程交通");
        applyColorSpan(3, 5, spannableStringBuilder);
        currentTrafficView.setText(spannableStringBuilder);
        // With one segment the groups are stop 0, detail 1 and stop 2, so group 1 is that
        // segment's detail, opened by default.
        if (poaCount == 1) {
            listView.expandGroup(1);
        }
    }

    /**
     * SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right at end take the color, while text
     * inserted at start does not.
     */
    public void applyColorSpan(int start, int end, SpannableStringBuilder ssb) {
        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
        ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    private void initDrawables() {
        // Bounds are set to the minimum size because a Drawable with default zero bounds draws
        // nothing.
        downIcon = getResources().getDrawable(R.drawable.icon_poa_traffic_detail_down);
        downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());

        upIcon = getResources().getDrawable(R.drawable.icon_poa_traffic_detail_up);
        upIcon.setBounds(0, 0, upIcon.getMinimumWidth(), upIcon.getMinimumHeight());

        // The three builders write separate lists and read only trafficUnit, planDetail and
        // intentModel, so their order among themselves does not matter.
        buildGroupItems();
        buildPoaList();
        buildMapModels();
    }

    private void buildPoaList() {
        // Copies the segments so inserting the summary page leaves trafficUnit.poalist unchanged.
        poaModels = new ArrayList<TimelinePoaModel>(trafficUnit.poalist);
        // Only multi-segment legs get a leading whole-leg page made of just the start and end stop
        // names; with one segment page 0 is that segment.
        if (trafficUnit.poalist.size() > 1) {
            TimelinePoaModel wrapperModel = new TimelinePoaModel();
            wrapperModel.poaData = new TripDetail.PoaData();
            wrapperModel.poaData.pois = new ArrayList<POIInfo>();
            POIInfo startPoi = new POIInfo();
            startPoi.poi_cname = trafficUnit.getStartPoi();
            wrapperModel.poaData.pois.add(startPoi);

            POIInfo endPoi = new POIInfo();
            endPoi.poi_cname = trafficUnit.getEndPoi();
            wrapperModel.poaData.pois.add(endPoi);
            // Inserting at index 0 shifts every segment page by one, which is why pager page i
            // maps to segment i - 1 elsewhere.
            poaModels.add(0, wrapperModel);
        }
    }

    private void buildGroupItems() {
        // Loops over the segment count but reads planDetail.dataList by the same index, so
        // dataList must hold at least that many entries, each with a first POI and the last also
        // with a second.
        int count = trafficUnit.poalist.size();
        for (int i = 0; i < count; i++) {
            CPlanDetail.DetailContent detailContent = planDetail.dataList.get(i);
            String poiName = detailContent.POIs.get(0).poi_cname;
            GroupItem startPoiItem = new GroupItem();
            startPoiItem.poiName = poiName;
            startPoiItem.groupType = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI;
            // parseInt throws NumberFormatException if sub_type is not numeric.
            startPoiItem.subType = Integer.parseInt(detailContent.sub_type);

            // The first stop has no previous segment; later stops record whether the segment
            // arriving at them has sub_type 15.
            if (i == 0 || count == 1) {
                startPoiItem.isFirst = true;
            } else {
                int lastSubType = Integer.valueOf(planDetail.dataList.get(i - 1).sub_type);
                startPoiItem.prevIsType15 = lastSubType == 15;
            }

            // nextIsType15 describes the segment leaving this stop, while prevIsType15 above
            // describes the one arriving.
            startPoiItem.nextIsType15 = Integer.valueOf(detailContent.sub_type) == 15;
            groupItems.add(startPoiItem);

            GroupItem detailItem = new GroupItem();
            detailItem.groupType = TripPoaTrafficGroupAdapter.GroupType.GROUP_DETAIL;
            // valueOf throws NumberFormatException on a non-numeric duration before TimeUtils
            // formats it.
            detailItem.duration = TimeUtils.formatDurationCn(Integer.valueOf(detailContent.duration));
            detailItem.viewInfos = new ArrayList<>();
            detailItem.subType = Integer.parseInt(detailContent.sub_type);
            detailItem.isType15 = Integer.valueOf(detailContent.sub_type) == 15;
            // trafficIndex ties the detail row back to its segment position i.
            detailItem.trafficIndex = i;
            // 构建trafficInfo
            TrafficDetailBuilder.buildViewInfos(detailItem.viewInfos, detailContent, getHostActivity(), intentModel);
            groupItems.add(detailItem);

            // The last segment also adds the closing stop from its second POI; for 2 segments this
            // gives stop, detail, stop, detail, stop, five groups.
            if (i == count - 1) {
                GroupItem endPoiItem = new GroupItem();
                endPoiItem.poiName = detailContent.POIs.get(1).poi_cname;
                endPoiItem.groupType = TripPoaTrafficGroupAdapter.GroupType.GROUP_POI;
                endPoiItem.subType = Integer.parseInt(detailContent.sub_type);
                endPoiItem.isLast = true;
                endPoiItem.prevIsType15 = Integer.valueOf(detailContent.sub_type) == 15;
                groupItems.add(endPoiItem);
            }
        }
    }

    public void buildMapModels() {
        // 构建地图model
        int count = planDetail.dataList.size();
        for (int i = 0; i < count; i++) {
            CPlanDetail.DetailContent detailContent = planDetail.dataList.get(i);

            List<String> steps = new ArrayList<String>();
            List<LatLng> latLngs;

            String overviewPolyline = null;
            try {
                // Any exception while walking directions, routes or overview_polyline leaves the
                // polyline null, which selects the POI fallback below.
                overviewPolyline = detailContent.directions != null && detailContent.directions.routes != null && detailContent.directions.routes.size() > 0 ? detailContent.directions.routes.get(0).overview_polyline.points : null;
            } catch (Exception e) {
                overviewPolyline = null;
            }
            ArrayList<POIInfo> pois = detailContent.POIs;
            // 避免NPE
            if (pois == null || pois.size() == 0) {
                // On the first entry without POIs a toast is shown and the loop stops, so later
                // entries get no map model and mapModels ends shorter than dataList.
                ToastUtils.show(getActivity(), "暂无路径");
                break;
            }
            // A non-empty encoded polyline is decoded into the drawn route; otherwise the route is
            // the straight path through the POI coordinates.
            latLngs = !TextUtils.isEmpty(overviewPolyline) ? PolylineDecoder.decode(overviewPolyline) : extractLatLngs(pois);

            List<LatLng> poiLatlngs = extractLatLngs(pois);

            MapModel mapModel = new MapModel();
            mapModel.type = Integer.parseInt(detailContent.sub_type);
            mapModel.routeList = (ArrayList<LatLng>) latLngs;
            mapModel.startPoiName = detailContent.POIs.get(0).poi_cname;
            // Start and end names come from the first and last POI, so an entry with a single POI
            // uses the same name for both.
            mapModel.endPoiName = detailContent.POIs.get(detailContent.POIs.size() - 1).poi_cname;
            mapModel.poiList = (ArrayList<LatLng>) poiLatlngs;

            mapModels.add(mapModel);
        }
    }

    /**
     * Returns one LatLng per POI in order, and an empty list rather than null for null or empty
     * input.
     */
    private ArrayList<LatLng> extractLatLngs(ArrayList<POIInfo> pois) {
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        if (pois != null && pois.size() > 0) {
            for (POIInfo info : pois) {
                latLngs.add(info.getLatLng());
            }
        }
        return latLngs;
    }

    public void setupMapFragment() {
        // After recreation the child fragment manager has already restored the map fragment into
        // the container, so reusing it avoids adding a second one.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.llMapContainer);
        if (existing instanceof TimeLineMapBaseFragment) {
            mapFragment = (TimeLineMapBaseFragment) existing;
        } else {
            mapFragment = GaodeMapFragmentV2.newInstance();
            // commitAllowingStateLoss commits even if the activity's state has already been saved.
            getChildFragmentManager().beginTransaction().add(R.id.llMapContainer, mapFragment).commitAllowingStateLoss();
        }

        if (mapModels != null) {
            // The map fragment receives the same list instance built in buildMapModels.
            mapFragment.setMapModels(mapModels);
        } else {
            buildMapModels();
            mapFragment.setMapModels(mapModels);
        }
    }

    public void onEvent(PoaPageEvent event) {
        // Selecting a page collapses the panel so the map gets the screen before the selection is
        // shown.
        if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // position 为 -1 表示全程交通，底部 ViewPager 第0页是全程交通
        bottomPager.setCurrentItem(event.position + 1);
        SpannableStringBuilder spannableStringBuilder = null;
        if (event.position == -1) {
            mapFragment.showWholeRoute();
            spannableStringBuilder = new SpannableStringBuilder("当前：全程交通");
            applyColorSpan(3, 5, spannableStringBuilder);
        } else {
            // Example: position 1 moves the pager to page 2, shows mapModels.get(1) and labels it
            // as segment 2, coloring character 4, the digit.
            mapFragment.showMapModel(mapModels.get(event.position));
            spannableStringBuilder = new SpannableStringBuilder("当前：第" + (event.position + 1) + "段交通");
            applyColorSpan(4, 5, spannableStringBuilder);
        }
        currentTrafficView.setText(spannableStringBuilder);
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onPoaPageSelected(int i) {
        // Example: page 0 selects index -1, the whole route; page 2 selects segment 1.
        bottomPager.setCurrentItem(i);
        // 位置减1，因为第0页是全程交通
        TrafficTypeFormatter.selectTraffic(i - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTranslate:
                Intent toGuide = new Intent(getActivity(),TranlateActivity.class);
                toGuide.putExtra("translate_flag", 50);
                toGuide.putExtra("poa_id_flag",trafficUnit.getEndPoiId());
                startActivity(toGuide);
                // 继续执行，同时关闭当前页面
            case R.id.ivBack:
                activity.finish();
                break;
            case R.id.ivTrafficAction:
                // Toggles between anchored and collapsed: anchored goes to collapsed, any other
                // state goes to anchored, and each direction logs its own tracking id.
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    EventTracker.track(4);
                } else {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                    EventTracker.track(11);
                }
                break;
        }
    }

    // 点击我的位置按钮
    @Override
    public void onCheckedChanged(CompoundButton buttonView, int isChecked) {
        // Logs the tap and forwards the tri-state value to the map fragment, which is null until
        // setupMapFragment has run.
        EventTracker.track(12);
        if (mapFragment != null) {
            mapFragment.onMyLocationCheckedChanged(buttonView, isChecked);
        }
    }

    // 定位结果事件
    public void onEvent(LocationResultEvent locationResultEvent) {
        // Mirrors the location result state on the checkbox so its three-state display matches
        // what the map reported.
        myLocationCheckBox.setState(locationResultEvent.state);
    }
}
