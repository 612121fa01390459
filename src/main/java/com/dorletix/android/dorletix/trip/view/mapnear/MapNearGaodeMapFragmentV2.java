/*
 * Binds the nearby-places map to an AMap view: the controller wraps the MapView from
 * fragment_gaodemap_v2, and marker info windows use AmapInfoWindowAdapter.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.view.View;

import com.amap.api.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.util.AmapInfoWindowAdapter;
import com.dorletix.googlemap.map.MapController;
import com.dorletix.googlemap.map.amap.AMapImpl;

/**
 * 实现功能：高德地图
 */
public class MapNearGaodeMapFragmentV2 extends MapNearBaseFragment {


    @Override
    protected MapController createMapController(View contentView) {
        return new AMapImpl((MapView) contentView.findViewById(R.id.map));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gaodemap_v2;
    }

    @Override
    protected int getMapFragmentId() {
        // Returned unchanged. The Mapbox variant returns 5, so each subclass reports its own id.
        return 15;
    }

    @Override
    protected Object getInfoWindowAdapter() {
        AmapInfoWindowAdapter window = new AmapInfoWindowAdapter(getActivity());
        return window;
    }


    /**
     * A plain constructor call. No arguments are needed because results arrive later through
     * setSearchResult.
     */
    public static MapNearGaodeMapFragmentV2 newInstance() {
        return new MapNearGaodeMapFragmentV2();
    }
}
