/*
 * Binds the nearby-places map to a Mapbox view: the controller delegates to the MapView in
 * fragment_mapbox_v2, and marker info windows use MapboxInfoWindowAdapter.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.util.MapboxInfoWindowAdapter;
import com.dorletix.googlemap.map.MapController;
import com.dorletix.googlemap.map.amap.MapboxMapDelegate;

/**
 * 实现功能：Mapbox地图
 */
public class MapNearMapboxFragmentV2 extends MapNearBaseFragment {
    @Override
    protected MapController createMapController(View contentView) {
        return new MapboxMapDelegate((MapView) contentView.findViewById(R.id.map));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mapbox_v2;
    }

    @Override
    protected int getMapFragmentId() {
        // Returned unchanged. The AMap variant returns 15, so each subclass reports its own id.
        return 5;
    }




    @Override
    protected Object getInfoWindowAdapter() {
        MapboxInfoWindowAdapter window = new MapboxInfoWindowAdapter(getActivity());
        return window;
    }



    /**
     * A plain constructor call. The activity supplies the data later through setSearchResult, so
     * no arguments are stored here.
     */
    public static MapNearMapboxFragmentV2 newInstance() {
        return new MapNearMapboxFragmentV2();
    }
}
