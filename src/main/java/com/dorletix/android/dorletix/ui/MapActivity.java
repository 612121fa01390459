/*
 * Full-screen map that shows a route polyline in a SjbMapFragment. launch packs the points, title,
 * demo flag and traffic flag into an Intent. onCreate reads them back and, on first creation, adds
 * and sets up the fragment in android.R.id.content; after recreation it picks up the restored
 * fragment instead. The up button finishes the activity, and results for request code 257 with
 * RESULT_OK are passed to the fragment.
 */
package com.dorletix.android.dorletix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dorletix.android.dorletix.ui.googlemap.SjbMapFragment;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;

public class MapActivity extends BaseActivity {

    /**
     * EXTRA_TITLE and EXTRA_POLYLINE share the key "EXTRA_POLYLINE"; the title is stored and read
     * under EXTRA_POLYLINE.
     */
    public static final String EXTRA_TITLE = "EXTRA_POLYLINE";
    public static final String EXTRA_POIS = "EXTRA_POIS";
    public static final String EXTRA_POLYLINE = "EXTRA_POLYLINE";
    public static final String ISDEMO_TAG= "isdemo_tag";
    public static final String POLYLINE="polyLine";
    public static final  String traffic_type="traffic_type";

    SjbMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null, as it is when the activity is started through launch.
        String mTitle = getIntent().getExtras().getString(EXTRA_POLYLINE);
        setupActionbarWithUp(mTitle);
        // On recreation the fragment manager restores the fragment itself, and mapFragment is
        // taken from android.R.id.content.
        if(savedInstanceState==null) {
            boolean istraffic=getIntent().getExtras().getBoolean(traffic_type);
            boolean isDemo=getIntent().getBooleanExtra(ISDEMO_TAG,false);
            // Controls, touch, the demo flag and the route are set on the new fragment right after
            // the add is committed.
            mapFragment = SjbMapFragment.getInstance(istraffic,true);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,mapFragment).commit();
            mapFragment.setControlVisuable(true);
            mapFragment.setMapViewTouchEnable(true);
            mapFragment.setIsDemo(isDemo);
            ArrayList<LatLng> polyLine = getIntent().getExtras().getParcelableArrayList(POLYLINE);
            mapFragment.setPolyLines(polyLine);
        } else if (getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SjbMapFragment) {
            mapFragment = (SjbMapFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = false;
        // Up navigation closes the screen; other items go to the base class, whose result is
        // returned.
        if(item.getItemId() == android.R.id.home){
            finish();
            isConsume = true;
        }
        else {
            isConsume =  super.onOptionsItemSelected(item);
        }
        return isConsume;
    }

    /**
     * 打开地图页面，标题通过 EXTRA_POLYLINE 传递
     */
    public static void launch(Context act, boolean isTraffic, ArrayList<LatLng> routeList, String title,boolean isDemo) {
        final Intent launch = new Intent(act, MapActivity.class);
        launch.putParcelableArrayListExtra(POLYLINE, routeList);
        launch.putExtra(ISDEMO_TAG,isDemo);
        launch.putExtra(EXTRA_POLYLINE, title);
        launch.putExtra(traffic_type,isTraffic);
        act.startActivity(launch);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the fragment only for request code 257 with RESULT_OK and a fragment
        // present; the base class receives every result either way.
        if (requestCode == 257&&mapFragment!=null) {
            if(resultCode==RESULT_OK) {
                    this.mapFragment.onActivityResult(requestCode,resultCode,data);
                }
            }
        super.onActivityResult(requestCode, resultCode, data);
    }



}
