/*
 * Mapbox variant of the trip-playing map: it uses the same layout, controller and info window
 * wiring as MapboxFragmentV2, but it is built on TripPlayingMapBaseFragment, returns 3 as its map
 * fragment id and returns true from isIndoor.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;
import com.dorletix.googlemap.map.amap.MapboxMapDelegate;
import com.dorletix.googlemap.map.MapController;
import com.dorletix.googlemap.util.MapboxInfoWindowAdapter;

public class MapboxPlayingFragmentV2 extends TripPlayingMapBaseFragment {
    @Override
    protected MapController createMapController(View rootView) {
        // The view with id map in fragment_mapbox_v2 must be a Mapbox MapView, or this cast throws
        // ClassCastException.
        return new MapboxMapDelegate(
                (MapView) rootView.findViewById(R.id.map));
    }

    @Override
    protected Object getInfoWindowAdapter() {
        return new MapboxInfoWindowAdapter(getActivity());
    }

    public static TripPlayingMapBaseFragment newInstance() {
        return
                new MapboxPlayingFragmentV2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mapbox_v2;

    }

    @Override
    protected int getMapFragmentId() {

        return 3;
    }

    @Override
    protected boolean isIndoor() {
        return true;
    }
}
