/*
 * Supplies the image-map variant of the trip-playing map screen to TripPlayingMapBaseFragment: it
 * names the fragment_imagemap layout, wraps its view with id map in an ImageMapImpl controller,
 * supplies no info window adapter, returns 15 as its map fragment id and reports the map as not
 * indoor.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;
import com.dorletix.googlemap.imagemap.ImageMapView;
import com.dorletix.googlemap.map.MapController;
import com.dorletix.googlemap.map.amap.ImageMapImpl;

public class ImageMapPlayingFragment extends TripPlayingMapBaseFragment {


    public static ImageMapPlayingFragment newInstance() {
        return new ImageMapPlayingFragment();
    }

    @Override
    protected MapController createMapController(View rootView) {
        return new ImageMapImpl((ImageMapView) rootView.findViewById(R.id.map));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_imagemap;
    }

    @Override
    protected Object getInfoWindowAdapter() {
        return null;
    }

    @Override
    protected int getMapFragmentId() {

        return 15;
    }

    @Override
    protected boolean isIndoor() {
        return false;
    }

}
