/*
 * Shows the traffic segments between two trip stops: an expandable list of stops and segment
 * details, a sliding panel over a map, and a bottom pager of segment cards. onViewCreated loads
 * the plan detail and intent model from the host TripPoaDetailActivity or from saved state. It
 * then builds three parallel data sets from them (list groups, timeline pages and MapModel routes)
 * before any adapter or the map fragment is created. Choosing a segment arrives as a
 * TrafficSelectedEvent carrying a segment index, or -1 for the whole route; this collapses the
 * panel, moves the pager and focuses the map on the matching MapModel. Nearby-search events open
 * TripPoaNearActivity around a segment's end or start point.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.MapUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.EventTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.event.PoaNearbyEvent;
import com.dorletix.android.dorletix.trip.controller.event.TrafficSelectedEvent;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.util.TrafficTypeFormatter;
import com.dorletix.android.dorletix.trip.map.MapFragmentFactory;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletix.trip.model.TrafficGroupItem;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.view.TrafficDetailFiller;
import com.dorletix.android.dorletix.trip.view.adapter.PoaTrafficDetailBottomAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.TripPoaTrafficGroupAdapter;
import com.dorletix.android.dorletix.trip.view.mapnear.TripPoaNearActivity;
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;
import com.dorletix.android.dorletixBase.widget.slidinguppanel.SlidingUpPanelLayout;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;
import com.dorletix.googlemap.event.MyLocationStateEvent;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.android.dorletix.trip.model.CPlanDetail.DetailContent;
import com.dorletix.android.dorletix.trip.model.CPlanDetail.DetailContent.OverviewPolyline;
import com.dorletix.android.dorletix.trip.model.CPlanDetail.DetailContent.Step;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.MapStep;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail.PoaData;
import com.dorletix.googlemap.utils.PolylineDecoder;
import com.dorletix.googlemap.widget.CheckBoxTriStates;

import java.util.ArrayList;
import java.util.List;

import static com.dorletix.android.dorletix.trip.view.adapter.TripPoaTrafficGroupAdapter.GroupType.GROUP_DETAIL;
import static com.dorletix.android.dorletix.trip.view.adapter.TripPoaTrafficGroupAdapter.GroupType.GROUP_POI;

/**
 * Handles clicks on the action icon, back and translate views, picks from the bottom pager, and
 * the tri-state my-location box; the box's changes are forwarded to the map fragment.
 */
public class TripPoaTrafficFragment extends BaseFragment implements View.OnClickListener, PoaTrafficDetailBottomAdapter.OnBottomPageSelectedListener, CheckBoxTriStates.OnCheckedChangeListener {
    /**
     * Values of the type_china argument. Only TYPE_CHINA_VALUE makes initMapFragment ask the
     * factory for the domestic map; any other value, including a missing one, gets the
     * non-domestic map.
     */
    public static final String TYPE_CHINA_VALUE = "TRIP_POA_TRAFFIC_IS_CHINA";
    public static final String TYPE_NOT_CHINA_VALUE = "TRIP_POA_TRAFFIC_NOT_CHINA";  //不是国内交通

    /**
     * Bundle keys used by the creation arguments (KEY_TYPE_CHINA) and by the saved instance state
     * (all three).
     */
    public static final String KEY_TYPE_CHINA = "type_china";
    public static final String KEY_DETAIL_DATA = "detailData";
    public static final String KEY_DETAIL_MODEL = "detailModel";
    private FrameLayout backContainer;
    private ExpandableListView listView;

    // 起始点
    private TextView startPoiView;
    private TextView endPoiView;

    private View mapDisableTipsView;
    private SlidingUpPanelLayout slidingPanel;
    private View bottomContainer;
    private ViewPager bottomPager;
    private ImageView trafficActionView;
    private CheckBoxTriStates myLocationCheckBox;
    private View backButton;
    private TextView currentTrafficView;

    private TextView trafficDescView; //请查看下方交通详情
    private TextView translateView;

    /**
     * Groups for the expandable list, in the order POI, DETAIL for each segment, then one closing
     * POI group. For two segments that is POI0, DETAIL0, POI1, DETAIL1, END.
     */
    private List<TrafficGroupItem> trafficItems = new ArrayList<>();
    private PoaDetailIntentModel intentModel;
    /**
     * One MapModel per segment in plan order, filled by buildMapModels; the map fragment and both
     * onEvent handlers look segments up here by index.
     */
    public List<MapModel> mapModels = new ArrayList<>();
    /**
     * Pages of the bottom pager. addStartEndPoiModel replaces this list with a copy of the unit's
     * segment list, and it must do so before the pager adapter is created.
     */
    public List<TimelinePoaModel> timelineModels = new ArrayList<>();
    private CPlanDetail planDetail;
    private AbsTimeLinePoaUnit poaUnit;
    private TripPoaDetailActivity detailActivity;
    private TimeLineMapBaseFragment mapFragment;
    /**
     * Set to 1 in onViewCreated; when it is 1, initSlidingPanel expands group 1, which is the
     * first DETAIL group.
     */
    private int expandFlag;
    /**
     * Holds TYPE_CHINA_VALUE or TYPE_NOT_CHINA_VALUE; it is saved and restored so a recreated
     * fragment picks the same map kind.
     */
    private String trafficType;

    private Drawable upDrawable, downDrawable;

    /**
     * Stores only the type; the trip data itself is read from the host activity in onViewCreated,
     * so the fragment must be hosted by TripPoaDetailActivity.
     */
    public static Fragment newInstance(String typeChina) {
        TripPoaTrafficFragment fragment = new TripPoaTrafficFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE_CHINA, typeChina);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other host; the reference is later used to
        // finish the activity on back.
        this.detailActivity = (TripPoaDetailActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_poa_traffic;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        backContainer = (FrameLayout) rootView.findViewById(R.id.flBack);
        listView = (ExpandableListView) rootView.findViewById(R.id.list);
        View topFloatView = rootView.findViewById(R.id.topFloat);
        startPoiView = (TextView) topFloatView.findViewById(R.id.startPoi);
        endPoiView = (TextView) topFloatView.findViewById(R.id.endPoi);
        mapDisableTipsView = rootView.findViewById(R.id.tvMapDisableTopTips);
        slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        bottomContainer = rootView.findViewById(R.id.rlBottomContainer);
        currentTrafficView = (TextView) rootView.findViewById(R.id.tvCurrentTraffic);
        bottomPager = (ViewPager) rootView.findViewById(R.id.vpBottom);
        trafficActionView = (ImageView) rootView.findViewById(R.id.ivTrafficAction);
        trafficActionView.setOnClickListener(this);
        myLocationCheckBox = (CheckBoxTriStates) rootView.findViewById(R.id.cbMyLocation);
        myLocationCheckBox.setOnCheckedChangeListener(this);
        backButton = rootView.findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        // Starts with the checkbox hidden; the panel slide listener shows it again once the panel
        // is fully collapsed.
        setTrafficViewVisibility(View.GONE);

        // The header sits above the first group, so list group positions are unaffected. The
        // inflate has no parent, so root layout params in the header layout are not applied.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_poa_traffic_fragment, null);
        trafficDescView = (TextView) headerView.findViewById(R.id.tvTrafficDes);
        translateView = (TextView) headerView.findViewById(R.id.tvTranslate);
        translateView.setOnClickListener(this);
        listView.addHeaderView(headerView);
        applyTopMargin();
    }

    private void applyTopMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backContainer.getLayoutParams();
        // Pushes the back button below the status bar. This requires the container's params to be
        // RelativeLayout params and the host to be a BaseActivity.
        layoutParams.topMargin = (((BaseActivity) getActivity()).getStatusBarHeight());
        backContainer.setLayoutParams(layoutParams);
    }

    /**
     * 设置地图相关控件的可见性，地图不可用时显示提示
     */
    private void setTrafficViewVisibility(int visiable) {
        // When no map is available, the tip is shown and the checkbox hidden whatever value is
        // passed, so callers cannot reveal the checkbox without a map.
        if (MapUtils.isMapAvailable(getHostContext())) {
            mapDisableTipsView.setVisibility(View.GONE);
            myLocationCheckBox.setVisibility(visiable);
        } else {
            mapDisableTipsView.setVisibility(View.VISIBLE);
            myLocationCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        detailActivity = (TripPoaDetailActivity) this.getActivity();
        // A fresh start reads the shared objects from the activity; after recreation the parcels
        // saved in onSaveInstanceState are used instead. A missing type falls back to
        // non-domestic.
        if (savedInstanceState == null) {
            planDetail = detailActivity.planDetail;
            intentModel = detailActivity.intentModel;
            trafficType = getArguments().getString(KEY_TYPE_CHINA, TYPE_NOT_CHINA_VALUE);
        } else {
            planDetail = savedInstanceState.getParcelable(KEY_DETAIL_DATA);
            intentModel = savedInstanceState.getParcelable(KEY_DETAIL_MODEL);
            trafficType = savedInstanceState.getString(KEY_TYPE_CHINA, TYPE_NOT_CHINA_VALUE);
        }

        // poaUnit must be non-null from here on, because the builders and initSlidingPanel read
        // its segment list and stop names.
        poaUnit = intentModel.poaUnit;
        expandFlag = 1;

        // Order matters: the data lists must exist before initSlidingPanel hands them to the
        // adapters, and mapModels must be filled before initMapFragment passes them on.
        initDrawablesAndData();
        initSlidingPanel();

        initMapFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (planDetail != null) {
            outState.putParcelable(KEY_DETAIL_DATA, planDetail);
        }

        if (intentModel != null) {
            outState.putParcelable(KEY_DETAIL_MODEL, intentModel);
        }

        // An empty type is not saved, so restoring then yields the non-domestic default.
        if (!TextUtils.isEmpty(trafficType)) {
            outState.putString(KEY_TYPE_CHINA, trafficType);
        }
    }

    private void initSlidingPanel() {
        // The gesture callbacks only send tracking events; layout changes happen in the slide
        // listener below.
        slidingPanel.setGestureListener(new SlidingUpPanelLayout.GestureListener() {
            @Override
            public void onPanelStateGesture(SlidingUpPanelLayout.PanelState panelState) {
                switch (panelState) {
                    case COLLAPSED:
                        EventTracker.track(8);
                        break;
                    case EXPANDED:
                        EventTracker.track(7);
                        break;
                    case ANCHORED:
                        EventTracker.track(27);
                        break;
                }
            }
        });
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("TripPoaTrafficFragment", "onPanelSlide, offset " + slideOffset);

                // An offset of exactly 0 means fully collapsed, with the map in full view, so the
                // bottom cards, the detail icon and the top controls appear. Any other offset
                // hides them.
                if (slideOffset == 0.0f) {
                    bottomContainer.setVisibility(View.VISIBLE);

                    trafficActionView.setImageResource(R.drawable.poa_traffic_see_detail);
                    // 顶部控件
                    setTrafficViewVisibility(View.VISIBLE);
                } else {
                    bottomContainer.setVisibility(View.GONE);
                    trafficActionView.setImageResource(R.drawable.poa_traffic_follow_me);
                    // 顶部控件
                    setTrafficViewVisibility(View.GONE);
                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                          SlidingUpPanelLayout.PanelState newState) {

                if (mapFragment != null) {
                    // Reaching the anchored state, whether by gesture or by setPanelState, redraws
                    // the whole route on the map.
                    if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                        mapFragment.showFullRoute();
                    }
                }
            }
        });

        // The anchor sits at 60% of the panel's range. The panel starts anchored; the route is
        // shown only if mapFragment already exists, which it does not until initMapFragment runs.
        slidingPanel.setAnchorPoint(0.6f);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

        TripPoaTrafficGroupAdapter adapter = new TripPoaTrafficGroupAdapter(getHostContext(), trafficItems);
        listView.setAdapter(adapter);

        PoaTrafficDetailBottomAdapter bottomAdapter = new PoaTrafficDetailBottomAdapter(getActivity(),
                timelineModels);
        bottomAdapter.setOnBottomPageSelectedListener(this);
        bottomPager.setAdapter(bottomAdapter);

        startPoiView.setText(poaUnit.getStartPoi());
        endPoiView.setText(poaUnit.getEndPoi());

        // With 3 segments the text is "共有3段交通，…", and span 2 to 6 colors the characters at indices
        // 2 to 5, "3段交通". A two-digit count shifts the text by one, so only "10段交" would be
        // colored.
        SpannableStringBuilder trafficCountBuilder = new SpannableStringBuilder("共有" + poaUnit.poalist.size()
                + "段交通，请查看下方交通详情");
        setSpanColor(2, 6, trafficCountBuilder);
        trafficDescView.setText(trafficCountBuilder);

        // 当前交通
        SpannableStringBuilder currentTrafficBuilder = new SpannableStringBuilder() //
                .append("当前：全程交通");
        // Indices 3 to 5 of "当前：全程交通" color "全程".
        setSpanColor(3, 5, currentTrafficBuilder);


        currentTrafficView.setText(currentTrafficBuilder);

        // Expands the first DETAIL group, so the first segment's details are open on entry.
        if (expandFlag == 1) {
            listView.expandGroup(1);
        }
    }

    /**
     * 设置下标为start到end的字体颜色为蓝色.
     */
    public void setSpanColor(int start, int end, SpannableStringBuilder style) {
        // SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end also take the color. start and
        // end must lie within the builder's length, or setSpan throws.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
        style.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void initDrawablesAndData() {
        // 展开小图
        downDrawable = getResources().getDrawable(R.drawable.icon_poa_traffic_detail_down);
        // Each icon gets bounds of its own minimum width and height, anchored at 0,0.
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
        // 收缩小图
        upDrawable = getResources().getDrawable(R.drawable.icon_poa_traffic_detail_up);
        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());

        buildGroupItems();
        addStartEndPoiModel();
        buildMapModels();
    }


    /**
     * 多段交通时，在首位加入起点和终点的数据
     */
    private void addStartEndPoiModel() {

        // Copying keeps poaUnit.poalist itself unchanged when the summary page is inserted.
        timelineModels = new ArrayList<>(poaUnit.poalist);
        TimelinePoaModel model;
        // With two or more segments, a summary page holding only the overall start and end names
        // goes first, so segment i sits at page i+1. A single segment gets no summary page.
        if (poaUnit.poalist.size() > 1) {
            model = new TimelinePoaModel();
            model.poaData = new PoaData();
            model.poaData.pois = new ArrayList<>();
            POIInfo startfPOI = new POIInfo();
            startfPOI.poi_cname = poaUnit.getStartPoi();
            model.poaData.pois.add(startfPOI);
            POIInfo endPoi = new POIInfo();
            endPoi.poi_cname = poaUnit.getEndPoi();
            model.poaData.pois.add(endPoi);
            timelineModels.add(0, model);
        }

    }

    /**
     * 创建交通分组列表数据
     */
    private void buildGroupItems() {

        // Counts segments from poaUnit.poalist but reads planDetail.dataList at the same index, so
        // dataList must hold at least that many entries.
        int dataSize = poaUnit.poalist.size();
        for (int i = 0; i < dataSize; i++) {
            DetailContent detailContent = planDetail.dataList.get(i);
            // Without POIs, the group shows the literal text "null".
            String poiName = "null";
            if (detailContent.POIs != null && detailContent.POIs.size() > 0) {
                poiName = detailContent.POIs.get(0).poi_cname;
            }
            TrafficGroupItem trafficPoi = new TrafficGroupItem();
            trafficPoi.poiName = poiName;
            trafficPoi.groupType = GROUP_POI;
            // parseInt throws NumberFormatException for a non-numeric sub_type, which aborts the
            // view setup.
            trafficPoi.trafficType = Integer.parseInt(detailContent.sub_type);
            // Only the first stop is flagged as first. Every later stop records whether the
            // segment leading into it has sub_type 15, the value the code tests for self-drive.
            if (i == 0 || dataSize == 1) {
                trafficPoi.isFirst = true;
            } else {
                //不是第一个交通 看上一个交通是不是 自驾
                trafficPoi.isPreviousSelfDrive = Integer.valueOf(planDetail.dataList.get(i - 1).sub_type) == 15;
            }
            //是否自驾交通
            trafficPoi.isSelfDrive = Integer.valueOf(detailContent.sub_type) == 15;
            trafficItems.add(trafficPoi);

            TrafficGroupItem trafficDetail = new TrafficGroupItem();
            trafficDetail.groupType = GROUP_DETAIL;
            // duration is read as a whole number through Integer.valueOf and formatted as Chinese
            // text by TimeUtils.
            trafficDetail.duration = TimeUtils.formatDurationCn(Integer.valueOf(detailContent.duration));
            trafficDetail.details = new ArrayList<>();
            trafficDetail.trafficType = Integer.parseInt(detailContent.sub_type);
            trafficDetail.isDetailSelfDrive = Integer.valueOf(detailContent.sub_type) == 15; // 是否是自驾
            // index ties the detail group back to its segment position, the same index used in
            // mapModels.
            trafficDetail.index = i;

            //未开启sp_is_tour时清除周边数据
            if (!AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false)){
                detailContent.nearby = null;
                detailContent.nearby_restaurant = null;
            }

            // TrafficDetailFiller builds the detail rows from the segment after the nearby fields
            // may have been cleared above.
            TrafficDetailFiller.fill(trafficDetail.details, detailContent, getHostContext(), intentModel);
            trafficItems.add(trafficDetail);

            // 最后一段交通后加入终点
            if (i == dataSize - 1) {
                TrafficGroupItem lastPoitramDate = new TrafficGroupItem();
                lastPoitramDate.poiName = poaUnit.getEndPoi();
                lastPoitramDate.groupType = GROUP_POI;
                lastPoitramDate.trafficType = Integer.parseInt(detailContent.sub_type);
                lastPoitramDate.isLast = true;
                lastPoitramDate.isPreviousSelfDrive = Integer.valueOf(detailContent.sub_type) == 15;
                trafficItems.add(lastPoitramDate);
            }
        }
    }

    /**
     * Iterates planDetail.dataList, not poalist, and appends to mapModels without clearing it
     * first; each segment that is kept yields one MapModel.
     */
    public void buildMapModels() {
        ArrayList<DetailContent> dataList = planDetail.dataList;
        int sourceDataSize = dataList.size();
        for (int oneDataIndex = 0; oneDataIndex < sourceDataSize; oneDataIndex++) {
            ArrayList<LatLng> onePoilatlngs = new ArrayList<LatLng>();// 单个交通的经过点
            List<Step> oneStepList = new ArrayList<>();// 单个交通经过的step节点数据
            String oneTrafficOverViewLine = null;

            DetailContent detailContent = dataList.get(oneDataIndex);
            // The catch covers a route without overview_polyline or similar gaps. The overview
            // then counts as absent, and the POI fallback below is used.
            try {
                if (detailContent.directions != null && detailContent.directions.routes != null
                        && detailContent.directions.routes.size() > 0) {

                    oneTrafficOverViewLine = detailContent.directions.routes.get(0).overview_polyline.points;
                }

            } catch (Exception e) {
                oneTrafficOverViewLine = null;
            }

            // get over steps
            try {
                // Steps come only from the first leg of the first route. Any failure leaves
                // oneStepList empty, so the segment is drawn without per-step lines.
                List<Step> fixedStepList;
                if (detailContent.directions != null && detailContent.directions.routes != null
                        && detailContent.directions.routes.size() > 0) {

                    oneStepList.clear();
                    fixedStepList = detailContent.directions.routes.get(0).legs.get(0).steps;
                    oneStepList.addAll(fixedStepList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<POIInfo> oneDataEffectivePoiInfoLst = detailContent.POIs;// 单个交通经过的游记点

            if (oneDataEffectivePoiInfoLst == null || oneDataEffectivePoiInfoLst.size() == 0) {// 信息不全,不启地图
                ToastUtils.show(getActivity(), "暂无路径");
                // break, not continue: after the toast the loop ends, so only segments before this
                // one keep their models.
                break;
            }

            // The decoded overview polyline becomes the route; when it is empty, the segment's POI
            // coordinates in order serve as the route.
            if (!TextUtils.isEmpty(oneTrafficOverViewLine)) {
                // overview_polyline不为空,走overview_polyline
                onePoilatlngs = PolylineDecoder.decode(oneTrafficOverViewLine);
            } else {
                // 否则用经过的游记点作为路线
                onePoilatlngs = extractLatLngs(oneDataEffectivePoiInfoLst);
            }

            ArrayList<MapStep> mapSteps = new ArrayList<>();// 单个交通所经过的交通节点
            for (Step step : oneStepList) {
                ArrayList<LatLng> stepPolylineLst = new ArrayList<>();
                OverviewPolyline polyline = step.polyline;
                // Steps without an encoded polyline are dropped, so mapSteps can be shorter than
                // the leg's step list.
                if (polyline == null || TextUtils.isEmpty(polyline.points)) {
                    continue;
                }

                stepPolylineLst = PolylineDecoder.decode(polyline.points);

                MapStep mapStep = new MapStep();
                mapStep.travel_mode = step.travel_mode;
                mapStep.stepPolylines = stepPolylineLst;
                mapSteps.add(mapStep);
            }
            // 单个交通的经过的游记Poi
            ArrayList<LatLng> onePointLlst = extractLatLngs(oneDataEffectivePoiInfoLst);

            MapModel mapModel = new MapModel();
            // Type, route, names and points all come from this one segment. The start and end
            // names are its first and last POIs, which exist because an empty POI list ended the
            // loop above.
            mapModel.type = Integer.parseInt(detailContent.sub_type);
            mapModel.routeList = onePoilatlngs;
            mapModel.startPoiName = detailContent.POIs.get(0).poi_cname;
            mapModel.endPoiName = detailContent.POIs.get(detailContent.POIs.size() - 1).poi_cname;
            mapModel.poiList = onePointLlst;
            mapModel.steps = mapSteps;
            mapModels.add(mapModel);

        }
    }

    private ArrayList<LatLng> extractLatLngs(ArrayList<POIInfo> oneDataEffectivePoiInfoLst) {
        ArrayList<LatLng> oneLatLngLst = new ArrayList<>();
        // Null or empty input yields an empty list rather than null; each POI contributes one
        // point in list order.
        if (oneDataEffectivePoiInfoLst != null && oneDataEffectivePoiInfoLst.size() > 0) {
            for (POIInfo poiInfo : oneDataEffectivePoiInfoLst) {
                oneLatLngLst.add(poiInfo.getLatLng());
            }
        }
        return oneLatLngLst;
    }

    public void initMapFragment() {
        boolean fromChinese = TYPE_CHINA_VALUE.equals(trafficType);

        // After recreation, the child fragment manager has already restored the map fragment into
        // the container, so it is reused rather than stacking a second one.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.llMapContainer);
        mapFragment = existing instanceof TimeLineMapBaseFragment ? (TimeLineMapBaseFragment) existing : MapFragmentFactory.create(fromChinese);
        if (mapModels != null) {
            mapFragment.setMapModels(mapModels);
        } else {
            buildMapModels();
            mapFragment.setMapModels(mapModels);
        }

        // Only a newly created fragment is added; commitAllowingStateLoss lets the add go through
        // even after state has been saved.
        if (existing != mapFragment) {
            getChildFragmentManager().beginTransaction().add(R.id.llMapContainer, mapFragment).commitAllowingStateLoss();
        }
    }

    /**
     * event.index is a segment position and indexes mapModels directly.
     */
    public void onEvent(PoaNearbyEvent event) {
        // buildMapModels can leave mapModels short; segments without a MapModel open nothing.
        if (event.index >= mapModels.size()) {
            return;
        }
        MapModel mapModel = mapModels.get(event.index);

        String end = mapModel.endPoiName;
        LatLng centerPoint;
        // startFlag 1 with the last POI and the end name searches around the segment's end.
        // Gas-station requests switch to the first POI, the start name and flag 0.
        int startFlag = 1;
        // When there are no POI points, nothing is opened.
        if (mapModel.poiList != null && mapModel.poiList.size() > 0) {
            centerPoint = mapModel.poiList.get(mapModel.poiList.size() - 1);
            if (TripPoaDetailModel.TripPoaDetailType.NEAR_TAB_GAS_STATION.equals(event.nearType)) {
                // 判断请求加油站
                centerPoint = mapModel.poiList.get(0);
                startFlag = 0;
                end = mapModel.startPoiName;
            }
            TripPoaNearActivity.start(getHostContext(),centerPoint, end.trim(), startFlag, event.nearType);
        }
    }

    /**
     * 事件响应区域
     */

    public void onEvent(TrafficSelectedEvent event) {
        // Collapsing first gives the map full view; the slide listener brings the pager back when
        // the offset reaches 0.
        if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        int index = event.index;
        // Index -1 means the whole route and maps to page 0; segment i maps to page i+1, which
        // lines up with the summary page inserted first when there are several segments.
        bottomPager.setCurrentItem(index + 1);

        SpannableStringBuilder currentTrafficBuilder;
        if (index == -1) {
            if (mapFragment != null) {
                mapFragment.showFullRoute();
            }
            currentTrafficBuilder = new SpannableStringBuilder() //
                    .append("当前：全程交通");
            setSpanColor(3, 5, currentTrafficBuilder);
        } else {
            // The bound check skips the map for segments that got no MapModel, while the label
            // still updates.
            if (mapFragment != null && index < mapModels.size()) {
                MapModel mapModel = mapModels.get(index);
                mapFragment.showMapModel(mapModel);
            }
            currentTrafficBuilder = new SpannableStringBuilder() //
                    .append("当前：第" + (index + 1) + "段交通");
            // For index 1 the text is "当前：第2段交通", and span 4 to 5 colors only the digit "2". With
            // a two-digit number, only its first digit would be colored.
            setSpanColor(4, 5, currentTrafficBuilder);
        }

        currentTrafficView.setText(currentTrafficBuilder);

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onBottomPageSelected(int position) {
        // Pager positions are one ahead of segment indices, so position - 1 is tracked; page 0
        // gives -1, the whole route.
        bottomPager.setCurrentItem(position);
        TrafficTypeFormatter.trackSelectedTraffic(position - 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTrafficAction:
                // Any state other than anchored, including expanded, goes to anchored, which also
                // triggers the full-route display.
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    EventTracker.track(4);
                } else {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                    EventTracker.track(11);
                }
                break;

            case R.id.ivBack:
                // Closes the whole host activity, not just this fragment.
                detailActivity.finish();
                break;

            case R.id.tvTranslate:
                Intent intentTrans = new Intent(getActivity(), TranlateActivity.class);
                intentTrans.putExtra("translate_flag", 50);
                // Sends the unit's end stop id, together with a translate_flag of 50, to the
                // translation screen.
                intentTrans.putExtra("poa_id_flag", poaUnit.getEndPoiId());
                startActivity(intentTrans);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, int checkState) {

        EventTracker.track(12);

        if (mapFragment != null) {
            // The map fragment does the location work; the tracking call above fires even when no
            // map fragment exists.
            mapFragment.onMyLocationCheckedChanged(compoundButton, checkState);
        }
    }

    public void onEvent(MyLocationStateEvent event) {
        // Mirrors the map's location state back onto the tri-state checkbox.
        myLocationCheckBox.setState(event.state);
    }
}
