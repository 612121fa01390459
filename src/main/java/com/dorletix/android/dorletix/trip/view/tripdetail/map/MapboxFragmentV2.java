/*
 * Plugs a Mapbox map into TimeLineMapBaseFragment: getLayoutId names fragment_mapbox_v2,
 * createMapController casts that layout's view with id map to MapView and wraps it in a
 * MapboxMapDelegate, and info windows come from a MapboxInfoWindowAdapter built on the host
 * activity, with 7 as the map fragment id.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;
import com.dorletix.googlemap.map.MapController;
import com.dorletix.googlemap.map.amap.MapboxMapDelegate;
import com.dorletix.googlemap.util.MapboxInfoWindowAdapter;

public class MapboxFragmentV2 extends TimeLineMapBaseFragment {

    @Override
    protected MapController createMapController(View rootView) {
        return new MapboxMapDelegate(
                (MapView) rootView.findViewById(R.id.map));
    }

    @Override
    protected Object getInfoWindowAdapter() {
        return new MapboxInfoWindowAdapter(getActivity());
    }


    public static TimeLineMapBaseFragment newInstance() {
        return new MapboxFragmentV2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mapbox_v2;
    }

    @Override
    protected int getMapFragmentId() {
        return 7;
    }
}
