/*
 * Shows a full-screen map with a route, hosting SjbMapFragment in android.R.id.content. launch
 * packs the route points, title, traffic flag and demo flag into the intent. On first creation
 * only, onCreate unpacks them into a new fragment. mapFragment is the one piece of shared state
 * and also receives the forwarded activity result.
 */
package com.dorletix.android.dorletix.ui.googlemap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.googlemap.model.LatLng;

import java.util.ArrayList;

/**
 * Description:展示google地图界面
 */
public class MapActivity extends BaseActivity {

    public   static  final  String EXTRA_POIS ="EXTRA_POIS";

    public static final  String  EXTRA_POLYLINE="EXTRA_POLYLINE";

    /**
     * Holds the same key string as EXTRA_POLYLINE, so both constants name one extra; launch and
     * onCreate pass the title under EXTRA_POLYLINE.
     */
    public static final String EXTRA_TITLE="EXTRA_POLYLINE";

    public static final String  POLYLINE="polyLine";

    public static final String traffic_type="traffic_type";

    public static final String ISDEMO_TAG="isdemo_tag";

    SjbMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null; launch always adds extras, so any other starter must add
        // them too.
        String  mTitle= getIntent().getExtras().getString(EXTRA_POLYLINE);
        setupActionbarWithUp(mTitle);

        // Only on first creation. After recreation the field mapFragment is taken from the
        // restored fragment in android.R.id.content.
        if (savedInstanceState==null){
            //展示路径
            boolean  istraffic=getIntent().getExtras().getBoolean(traffic_type);
            boolean  isDemo=getIntent().getBooleanExtra(ISDEMO_TAG,false);
            mapFragment= SjbMapFragment.getInstance(istraffic, true);
            // commit() is asynchronous, so the setters below act on the fragment instance before
            // the transaction has run.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mapFragment).commit();
            mapFragment.setControlVisuable(true);
            mapFragment.setMapViewTouchEnable(true);
            mapFragment.setIsDemo(isDemo);
            // If the extra is absent this is null, and it is passed to the fragment as it is.
            ArrayList<LatLng> polyLine=  getIntent().getExtras().getParcelableArrayList(POLYLINE);
            mapFragment.setPolyLines(polyLine);
        } else if (getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SjbMapFragment) {
            mapFragment = (SjbMapFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param isTraffic  是否需要路径规划
     * @param routeList  路线列表
     * @param title 界面表题
     */
    public static  void launch(Context context, boolean isTraffic, ArrayList<LatLng> routeList,String title,boolean isDemo){
        // The title goes under EXTRA_POLYLINE, the key onCreate reads it from.
        Intent intent=new Intent(context,MapActivity.class);
        intent.putParcelableArrayListExtra(POLYLINE,  routeList);
        intent.putExtra(ISDEMO_TAG,isDemo);
        intent.putExtra(EXTRA_POLYLINE,title);
        intent.putExtra(traffic_type,isTraffic);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 257 with RESULT_OK reaches the fragment, and mapFragment stays null if
        // the restored content is not an SjbMapFragment; super is called in every case.
        if (requestCode==257&&mapFragment!=null){
            if (resultCode == RESULT_OK) {
                mapFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
