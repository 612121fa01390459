/*
 * Plugs the AMap SDK into the shared trip map base. It supplies the AMap layout, wraps the
 * layout's MapView in AMapImpl as the map controller, and provides the AMap info window adapter.
 * Marker icons per item type come from TripUtils.
 */
package com.dorletix.android.dorletix.trip.view.mapline.map;

import android.view.View;

import com.amap.api.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.googlemap.util.AmapInfoWindowAdapter;
import com.dorletix.googlemap.map.MapController;
import com.dorletix.googlemap.map.amap.AMapImpl;

public class MapLineGaodeMapFragmentV2 extends MapLineMapBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gaodemap_v2;
    }

    @Override
    protected int getMapFragmentId() {
        // The base class passes this id with every route overlay it draws; the Mapbox variant
        // returns a different value.
        return 15;
    }

    @Override
    protected MapController createMapController(View v) {
        return new AMapImpl((MapView) v.findViewById(R.id.map));
    }

    @Override
    protected Object getInfoWindowAdapter() {
        return new AmapInfoWindowAdapter(getActivity());
    }

    public static MapLineGaodeMapFragmentV2 newInstance() {
        return new MapLineGaodeMapFragmentV2();
    }

    @Override
    protected int getPoaMarkerRes(int poaSubType) {
        return TripUtils.getPoaMapIconRes(poaSubType);
    }
}
