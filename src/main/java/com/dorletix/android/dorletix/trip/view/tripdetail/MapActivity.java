/*
 * Shows a route map for one timeline item, with an info bar, a navigation button and a button that
 * hands off to installed map apps. start() packs the route models, the detail content, the item,
 * an optional traffic item and a traffic flag into the intent. onCreate reads these extras, then
 * binds the info bar and adds a map fragment. The domestic flag stored for the item's trip id
 * decides which fragment kind the factory builds. The navigation button opens the traffic item's
 * detail page when there is one, and otherwise posts the item on EventBus.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.PoaUnitHolder;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.factory.MapFragmentFactory;
import com.dorletix.android.dorletix.trip.model.MapAppModel;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLinePoaUnit;
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.POIInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图Activity
 *
 *      {@link MapActivity#EXTRA_POLYLINE}
 *      {@link MapActivity#EXTRA_POA_UNIT}
 *      {@link MapActivity#EXTRA_IS_TRAFFIC_OF_PRE_POA} : 是否是 POA 的交通
 *
 */
public class MapActivity extends ScreenShortBaseActivity {

    /**
     * This key carries the DetailContent, while the route models go under EXTRA_ROUTE.
     */
    public static final String EXTRA_POLYLINE = "EXTRA_POLYLINE" ;
    public static final String EXTRA_POA_UNIT = "poa_unit";
    public static final String EXTRA_IS_TRAFFIC_OF_PRE_POA = "isTrafficOfPrePoa";
    public static final String EXTRA_TRAFFIC_POA_UNIT="trafficPoaUnit";

    public static final String EXTRA_ROUTE = "polyLine";
    public static final String EXTRA_TRAFFIC_TYPE = "traffic_type";
    public static final  String EXTRA_DEMO = "isdemo_tag";
    private CPlanDetail.DetailContent content;

    private List<MapModel> mapModels;
    private AbsTimeLinePoaUnit poaUnit;
    private MapTimeLinePoaUnit trafficPoaUnit;
    private boolean trafficOfPrePoa;

    private TextView titleText;
    private TextView addressText;
    private View navButton;
    private View otherMapButton;

    /**
     * Every value is written as an intent extra, and onCreate reads them back from the same keys.
     */
    public static void start(Context from, AbsTimeLinePoaUnit poaUnit, ArrayList<MapModel> polyLine, CPlanDetail.DetailContent poiOrRouteSource,
                               boolean isDemo,boolean isTrafficOfPrePoa,MapTimeLinePoaUnit trafficPoaUnit) {

        Intent intent = new Intent(from, MapActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ROUTE, polyLine);
        intent.putExtra(EXTRA_DEMO, isDemo);
        intent.putExtra(EXTRA_POLYLINE, poiOrRouteSource);
        intent.putExtra(EXTRA_POA_UNIT, poaUnit);
        intent.putExtra(EXTRA_IS_TRAFFIC_OF_PRE_POA, isTrafficOfPrePoa);
        intent.putExtra(EXTRA_TRAFFIC_POA_UNIT,trafficPoaUnit);
        from.startActivity(intent);
    }

    @Override protected void onCreate( Bundle save) {
        super.onCreate(save);

        // Sets a translucent pixel format on the activity window.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

       content= getIntent().getExtras().getParcelable(EXTRA_POLYLINE);
        mapModels = getIntent().getExtras().getParcelableArrayList(EXTRA_ROUTE);
        poaUnit = getIntent().getExtras().getParcelable(EXTRA_POA_UNIT);
        trafficPoaUnit= getIntent().getExtras().getParcelable(EXTRA_TRAFFIC_POA_UNIT);
        trafficOfPrePoa = getIntent().getExtras().getBoolean(EXTRA_IS_TRAFFIC_OF_PRE_POA);
        // bindInfoBar and showMapFragment both depend on the extras read above.
        setupViews();
        bindInfoBar();
        showMapFragment();
    }

    /** Map detail info bar. */
    private void bindInfoBar() {

        // Only the first POI feeds the info bar. With no POIs, the title and address keep whatever
        // the layout holds.
        if (content != null && content.POIs != null && content.POIs.size() > 0) {

            POIInfo pOIInfo = content.POIs.get(0);
            titleText.setText(pOIInfo.poi_cname + " " + pOIInfo.poi_ename);
            addressText.setText("地址:" + pOIInfo.poi_address);

            // Hides the address row when the POI has no address, so the "地址:" prefix is never
            // shown alone.
            addressText.setVisibility(TextUtils.isEmpty(pOIInfo.poi_address) ? View.GONE : View.VISIBLE);
        }

        // The navigation button shows when a traffic item was passed or when the
        // traffic-of-previous-item flag is set.
        if(trafficPoaUnit != null)
        {
            navButton.setVisibility(View.VISIBLE);
        }else
        {
            navButton.setVisibility(trafficOfPrePoa ? View.VISIBLE : View.GONE);
        }

        navButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick( View v) {

                // Navigation and other-map clicks are logged with separate event ids before any
                // action.
                AnalysisHelper.trackEvent(21);

                if(trafficPoaUnit!=null)
                {
                    openTrafficPoaDetail();
                }else
                {
                    PoaUnitHolder holder = new PoaUnitHolder();
                    holder.poaUnit = poaUnit;
                    // Without a traffic item, the current item is wrapped in a PoaUnitHolder and
                    // posted for EventBus subscribers to handle.
                    EventBus.getDefault().post(holder);
                }
            }
        });

        otherMapButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick( View v) {

                AnalysisHelper.trackEvent(22);

                // Uses the first point of the first route model and the content title, so it
                // expects at least one route model with a non-empty routeList and a non-null
                // content.
                List<MapAppModel> infos = MapAppModel.getInstalledMapApps(MapActivity.this, mapModels.get(0).routeList.get(0), content.title);

                if (!infos.isEmpty()) {

                    DialogUtils.showMapNavigationDialog(MapActivity.this, infos);
                } else {

                    // When no map app is installed, a centered toast replaces the chooser dialog.
                    ToastUtils.showCenteredToast(MapActivity.this, "暂未安装地图应用");
                }
            }
        });

    }

    /**
     * Jump to poaDetail page
     */
    public void openTrafficPoaDetail() {

        PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.poaUnit=trafficPoaUnit;
        // The detail page opens only when the traffic item, its data and its privileges all exist
        // and canDetail() allows it. Otherwise the tap does nothing.
        if(trafficPoaUnit!=null&&trafficPoaUnit.poaData!=null&&trafficPoaUnit.poaData.privileges!=null) {
            if (trafficPoaUnit.poaData.privileges.canDetail()) {
                TripPoaDetailActivityV2.launch(getActivityContext(), model);
            }
        }
    }

    @Override protected void initContentView() {

        setContentView(R.layout.acitivity_map);
    }


    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tvTitle);
        addressText = (TextView) findViewById(R.id.tvAddress);
        navButton = findViewById(R.id.tvNavigation);
        otherMapButton = findViewById(R.id.tvOtherMapNavigation);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void showMapFragment() {

        // The domestic flag is stored under "trip_domestic" plus the item's trip id, so poaUnit
        // must be non-null here.
        boolean trip_domestic=AppPrefs.getInstance().getBoolean("trip_domestic"+poaUnit.getmTid());
        TimeLineMapBaseFragment fragment = MapFragmentFactory.createTimeLineFragment(trip_domestic);
        fragment.setModelList(mapModels);

        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved, at the cost of that change being lost if the state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.mapContainer, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean isScreenShotEnabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button closes the map just like the back icon.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
