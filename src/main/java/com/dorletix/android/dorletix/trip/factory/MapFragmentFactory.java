/*
 * Picks the map fragment for each trip screen from boolean flags, each call returning a new
 * instance through the fragment's newInstance. The map-line and timeline screens choose Gaode when
 * the flag is true and Mapbox otherwise.
 */
package com.dorletix.android.dorletix.trip.factory;

import com.dorletix.android.dorletix.trip.view.mapline.map.MapLineGaodeMapFragmentV2;
import com.dorletix.android.dorletix.trip.view.mapline.map.MapLineMapBaseFragment;
import com.dorletix.android.dorletix.trip.view.mapline.map.MapLineMapboxFragmentV2;
import com.dorletix.android.dorletix.trip.view.mapnear.MapNearBaseFragment;
import com.dorletix.android.dorletix.trip.view.mapnear.MapNearMapboxFragmentV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.GaodeMapFragmentV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.GaodeMapPlayingFragmentV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.ImageMapPlayingFragment;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.MapboxFragmentV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.map.MapboxPlayingFragmentV2;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;

public class MapFragmentFactory {
    public static MapLineMapBaseFragment createMapLineFragment(boolean isGaode){
        if(isGaode) return MapLineGaodeMapFragmentV2.newInstance();
        else return MapLineMapboxFragmentV2.newInstance();
    }
    public static TimeLineMapBaseFragment createTimeLineFragment(boolean isGaode){
        if(isGaode) return GaodeMapFragmentV2.newInstance();
        else return MapboxFragmentV2.newInstance();
    }
    /**
     * useMap is checked first: when it is false the image-based playing fragment is returned and
     * isGaodeOpen is ignored.
     */
    public static TripPlayingMapBaseFragment createPlayingFragment(boolean useMap,boolean isGaodeOpen){
        if(useMap){
            if(isGaodeOpen) return GaodeMapPlayingFragmentV2.newInstance();
            else return MapboxPlayingFragmentV2.newInstance();
        }else {
            return ImageMapPlayingFragment.newInstance();
        }
    }
    /**
     * The nearby-map screen always gets the Mapbox fragment and takes no provider flag.
     */
    public static MapNearBaseFragment createMapNearFragment(){
        return MapNearMapboxFragmentV2.newInstance();
    }
}
