/*
 * Gives TripPlayingMapBaseFragment the same AMap wiring as the timeline map fragment, including
 * the same fragment_gaodemap_v2 layout. It differs in returning 15 as its map fragment id and in
 * reporting true from isIndoor.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.view.View;

import com.amap.api.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.util.AmapInfoWindowAdapter;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;
import com.dorletix.googlemap.map.MapController;
import com.dorletix.googlemap.map.amap.AMapImpl;

public class GaodeMapPlayingFragmentV2 extends TripPlayingMapBaseFragment {

    @Override
    protected MapController createMapController(View rootView) {
        // The view with id map in the inflated layout must be an AMap MapView for this cast to
        // succeed.
        return new AMapImpl((MapView) rootView.findViewById(R.id.map));
    }

    @Override
    protected Object getInfoWindowAdapter() {
        return new AmapInfoWindowAdapter(getActivity());
    }



    /**
     * 开启 Fragment
     *
     * @return Fragment
     */
    public static TripPlayingMapBaseFragment newInstance() {
        GaodeMapPlayingFragmentV2 fragment = new GaodeMapPlayingFragmentV2();

        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gaodemap_v2;
    }

    @Override
    protected int getMapFragmentId() {
        return 15;
    }

    @Override
    protected boolean isIndoor() {
        // Returns true unconditionally, whatever data the base class is showing.
        return true;
    }
}
