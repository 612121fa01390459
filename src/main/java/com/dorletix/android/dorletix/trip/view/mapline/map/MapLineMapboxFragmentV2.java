/*
 * Plugs the Mapbox SDK into the shared trip map base. It supplies the Mapbox layout, wraps the
 * layout's MapView in MapboxMapDelegate as the map controller, and provides the Mapbox info window
 * adapter. Marker icons per item type come from TripUtils.
 */
package com.dorletix.android.dorletix.trip.view.mapline.map;

import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.googlemap.util.MapboxInfoWindowAdapter;
import com.dorletix.googlemap.map.MapController;
import com.dorletix.googlemap.map.amap.MapboxMapDelegate;

public class MapLineMapboxFragmentV2 extends MapLineMapBaseFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mapbox_v2;
    }

    @Override
    protected int getMapFragmentId() {
        // The base class passes this id with every route overlay it draws; the AMap variant
        // returns a different value.
        return 5;
    }

    @Override
    protected com.dorletix.googlemap.map.MapController createMapController(View v) {
        return new MapboxMapDelegate((MapView)v.findViewById(R.id.map));
    }

    @Override
    protected Object getInfoWindowAdapter() {
        return new MapboxInfoWindowAdapter(getActivity());
    }

    public static MapLineMapboxFragmentV2 newInstance() {
        return new MapLineMapboxFragmentV2();
    }

    @Override
    protected int getPoaMarkerRes(int poaSubType) {
        return TripUtils.getPoaMapIconRes(poaSubType);
    }

}
