/*
 * Supplies the AMap-specific parts to TimeLineMapBaseFragment by overriding its hooks. These are
 * the layout resource, a MapController wrapping the layout's MapView, an info-window adapter bound
 * to the host activity, and a fixed integer id.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.view.View;

import com.amap.api.maps.MapView;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.util.AmapInfoWindowAdapter;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;
import com.dorletix.googlemap.map.MapController;
import com.dorletix.googlemap.map.amap.AMapImpl;

/**
 * 「高德」地图 Fragment
 */

public class GaodeMapFragmentV2 extends TimeLineMapBaseFragment {

    @Override
    protected MapController createMapController(View rootView) {
        // The cast requires the view with id map in the inflated layout to be an AMap MapView; any
        // other type throws ClassCastException.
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
    public static GaodeMapFragmentV2 newInstance() {
        // No arguments are set, so the instance carries no data of its own.
        GaodeMapFragmentV2 fragment = new GaodeMapFragmentV2();

        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gaodemap_v2;
    }

    @Override
    protected int getMapFragmentId() {
        // Returns a constant, and it differs from the 15 returned by the playing variant.
        return 30;
    }
}
