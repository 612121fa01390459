/*
 * Screen that lists places of one type near a given location, with a map behind a sliding panel.
 * The panel holds either the result list or one place's details. initViews reads the launch
 * extras, builds the views, attaches the map fragment and calls searchNearby. The search handler
 * fills placesById and then feeds both the adapter and the map fragment. Choosing a place in the
 * list or on the map makes the fragment post a StringEvent, which onEvent turns into the details
 * card. closeDetails or Back returns to the list. Panel state changes call setMapPadding so the
 * camera keeps markers above the panel.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.StringEvent;
import com.dorletix.android.dorletix.trip.factory.MapFragmentFactory;
import com.dorletix.android.dorletix.trip.model.MapAppModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletix.utils.EmptyViewHelper;
import com.dorletix.android.dorletix.utils.TimeFormatUtils;
import com.dorletix.android.dorletix.widget.EmptyRecyclerView;
import com.dorletix.android.dorletixBase.widget.slidinguppanel.SlidingUpPanelLayout;
import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现功能：当前位置附近列表显示
 */
public class TripPoaNearActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    public static final String EXTRA_LOCATION = "location";

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_LOCATION_TYPE = "LOCATION_TYPE";
    public static final String EXTRA_TYPES = "types";
    /**
     * Anchors the panel at half height, and also scales the panel height into map padding.
     */
    private static final float ANCHOR_RATIO = 0.5f;
    /**
     * Added to the list height before scaling. For example, a list 800 high gives (800 + 300) *
     * 0.5 = 550 padding.
     */
    private static final int PANEL_OFFSET = 300;
    private EmptyRecyclerView recyclerView;
    private EmptyViewHelper emptyViewHelper;
    private MapNearAdapter adapter;
    private LatLng location;
    private MapNearBaseFragment mapFragment;
    /**
     * A LinkedHashMap keeps places in response order. The same instance is given to the adapter
     * and to the search handler, which clears and refills it on every success response.
     */
    private Map<String, GooglePlace> placesById = new LinkedHashMap<>();
    private String placeName;
    private LinearLayout detailsItem;
    private View closeButton;
    private TextView addressView;
    private TextView latLngView;
    private TextView timeView;
    private TextView titleView;
    private String placeType;
    private TextView recyclerTitle;
    private int locationType;



    private View divider;
    private ImageView navButton;
    private TextView distanceView;
    private SlidingUpPanelLayout slidingLayout;
    private View dragView;
    private KProgressHUD searchProgressHud;



    /**
     * The location travels as a Parcelable extra and the detail type as a Serializable extra.
     * initViews reads them back with the matching getters.
     */
    public static void start(Context context,LatLng location,String name,int locationType,TripPoaDetailModel.TripPoaDetailType types) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_LOCATION, location);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_LOCATION_TYPE, locationType);
        intent.putExtra(EXTRA_TYPES, types);
        intent.setClass(context, TripPoaNearActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_trip_poa_near);
    }

    @Override
    protected void initViews() {

        initBase();
        // This location is dereferenced in searchNearby, so a launch without EXTRA_LOCATION fails
        // there.
        location = getIntent().getParcelableExtra(EXTRA_LOCATION);
        placeName = getIntent().getStringExtra(EXTRA_NAME);
        // Defaults to 0 when absent, which the map fragment draws as the start-point marker.
        locationType = getIntent().getIntExtra(EXTRA_LOCATION_TYPE, 0);

        TripPoaDetailModel.TripPoaDetailType type = (TripPoaDetailModel.TripPoaDetailType) getIntent().getSerializableExtra(EXTRA_TYPES);

        // The derived place type drives the search query, the list title and the marker icons.
        placeType = TripSupportedTypes.getPlaceType4TripPoaDetailType(type);

        recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerView);
        dragView = findViewById(R.id.dragView);

        recyclerTitle = (TextView) findViewById(R.id.tv_recyclerView_title);

        divider = findViewById(R.id.line);
        String typeStr = TripSupportedTypes.getPlaceName4PlaceType(placeType);

        String title = placeName + " 附近" + typeStr;
        recyclerTitle.setText(title);


        detailsItem = (LinearLayout) findViewById(R.id.details_item);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        closeButton = findViewById(R.id.tv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        addressView = (TextView) findViewById(R.id.tv_addr);
        latLngView = (TextView) findViewById(R.id.tv_latlng);
        navButton = (ImageView) findViewById(R.id.iv_nav);
        distanceView = (TextView) findViewById(R.id.tv_distance);

        findViewById(R.id.cplan_guide_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // An empty listener makes the drag handle consume clicks, so they do not reach the map
        // underneath.
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // After recreation the fragment manager already holds the map fragment under this tag, so
        // it is reused rather than added a second time.
        mapFragment = (MapNearBaseFragment) getSupportFragmentManager().findFragmentByTag("mapFragment");
        if (mapFragment == null) {
            mapFragment = MapFragmentFactory.createMapNearFragment();

            getSupportFragmentManager().beginTransaction().add(R.id.llMapContainer, mapFragment, "mapFragment").commitAllowingStateLoss();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter reads the shared placesById map.
        adapter = new MapNearAdapter(getContext(), placesById,type);
        recyclerView.setAdapter(adapter);

        LinearLayout emptyView = (LinearLayout) findViewById(R.id.llEmptyView);
        emptyViewHelper = new EmptyViewHelper();
        emptyViewHelper.setupEmptyView(emptyView, this);
        recyclerView.setEmptyView(emptyView);
        slidingLayout.setAnchorPoint(ANCHOR_RATIO);
        closeButton.setVisibility(View.GONE);
        findViewById(R.id.tv_close_word).setVisibility(View.GONE);
        slidingLayout.setScrollableView(recyclerView);
        // The panel starts anchored, matching the padding applied when results arrive.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        adapter.setNavigateListener(new MapNearAdapter.OnNavigateClickListener() {
            @Override
            public void onNavigateClick(View view, LatLng location, GooglePlace place) {
                mapFragment.onPlaceSelected(place, location);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDetails();
            }
        });
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case COLLAPSED:
                        // Padding drops to 0 only while the list is showing. With the details card
                        // up, the padding is left unchanged.
                        if (recyclerView.getVisibility() == View.VISIBLE) {
                            mapFragment.setMapPadding(0);
                        }
                        break;
                    case ANCHORED:
                        int padding = recyclerView.getHeight();
                        padding = padding + PANEL_OFFSET;
                        mapFragment.setMapPadding((int) (padding * ANCHOR_RATIO));
                        break;
                    case HIDDEN:
                        // closeDetails and onEvent both hide the panel before swapping its
                        // content. 200 ms later this brings it back: collapsed when the details
                        // are shown (list GONE), anchored when the list is shown.
                        slidingLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView.getVisibility() == View.GONE) {
                                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                } else {
                                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                                }
                            }
                        }, 200);

                        break;
                }
            }
        });



        searchNearby();


    }

    private void closeDetails() {
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        showList();
        // The map selection is cleared 400 ms later, after the panel has started returning.
        slidingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapFragment.clearSelection();
            }
        }, 400);
    }

    private void showList() {
        slidingLayout.setTouchEnabled(true);
        detailsItem.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerTitle.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        findViewById(R.id.tv_close_word).setVisibility(View.GONE);
    }

    /**
     * Shows the details card, hides the list and locks dragging; showList undoes each step.
     */
    private void showDetails() {
        // Dragging is locked while the details card is shown. showList turns it back on.
        slidingLayout.setTouchEnabled(false);
        detailsItem.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerTitle.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_close_word).setVisibility(View.VISIBLE);
    }




    public void onEvent(StringEvent event) {
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        // The id comes from the map fragment's selection, whose places were copied from this same
        // map.
        final GooglePlace place = placesById.get(event.text);

        titleView.setText(place.getName());
        timeView.setText("营业中");
        addressView.setText(place.getFormatted_address());
        latLngView.setText("坐标：" + place.getLocationStr());
        distanceView.setText(TimeFormatUtils.formatDistance(place.getDistance()));
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is offered only through installed map apps. With none installed, a
                // short toast is shown instead.
                List<MapAppModel> apps = MapAppModel.getInstalledMapApps(getContext(), place.getLocation(), place.getName());
                if (!apps.isEmpty()) {
                    DialogUtils.showMapNavigationDialog(getContext(), apps);
                } else {
                    ToastUtils.showShortToast(getContext(), "暂未安装地图应用");
                }

            }
        });
        showDetails();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void searchNearby() {

        // Cancellable, so the user can dismiss the spinner while the request is still running.
        searchProgressHud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        searchProgressHud.show();


        // The location is sent as "lat,lng". For example, 31.23 and 121.47 give "31.23,121.47".
        String locationStr = location.getLat() + "," + location.getLng();

        ApiClient.getInstance().searchNearbyPlaces(getContext(), locationStr, placeType,
                new GooglePlaceApiHandler.PlacesResponseHandler(location, placesById) {

                    @Override
                    public void onPlacesLoaded() {
                        try{

                            adapter.refreshPlaces(placesById);
                            // The fragment gets a new list built from the map's values, and origin
                            // is the launch location passed to the handler.
                            mapFragment.setSearchResult(new ArrayList<GooglePlace>(placesById.values()), origin, placeName, locationType, placeType);
                            // Uses the same padding rule as the ANCHORED panel state.
                            int padding = recyclerView.getHeight();
                            padding = padding + PANEL_OFFSET;
                            recyclerView.setVisibility(View.VISIBLE);

                            mapFragment.setMapPadding((int) (padding * ANCHOR_RATIO));

                            searchProgressHud.dismiss();
                        }catch (Exception e){
                        }


                    }

                    @Override
                    public void onError(GooglePlaceApiHandler.ErrorType errorType) {

                        try{
                            searchProgressHud.dismiss();
                            // The list is refreshed to match placesById, which a success-path
                            // error has already emptied.
                            emptyViewHelper.showError(errorType);
                            adapter.notifyDataSetChanged();
                        }catch (Exception e){
                        }

                    }

                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The close button is visible only while details are shown, so Back first returns to the
        // list and only otherwise leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                closeButton.getVisibility() == View.VISIBLE) {
            closeDetails();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }




    @Override
    public void onClick(View v) {
        // The activity passes itself to setupEmptyView, and every click routed here starts a new
        // search.
        searchNearby();
    }



    @Override
    public boolean isScreenShotEnabled() {
        // Returns true so the base activity's screenshot support is on for this screen.
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
