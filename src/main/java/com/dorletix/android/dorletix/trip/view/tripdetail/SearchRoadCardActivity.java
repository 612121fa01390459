/*
 * Shows a place card in full-screen landscape with the POI's local, English and Chinese names and
 * its address. onCreate reads the POIInfo and the isLandscape flag, forces reverse landscape and
 * fills the views. It then builds an OrientationEventListener, which is enabled in onResume and
 * disabled in onPause. The listener switches between the two landscape directions as the device
 * turns, and closes the screen when the device comes back upright, but only after landscape has
 * become true.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.model.POIInfo;

/**
 * 地点卡片显示页面，横屏展示 POI 的名称与地址
 */
public class SearchRoadCardActivity extends ScreenShortBaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView englishNameText;
    private TextView localNameText;
    private TextView chinaNameText;
    private TextView addressText;
    private POIInfo poiInfo;
    /**
     * True once the card is armed to close on an upright device; it starts from the isLandscape
     * extra and is set by the listener.
     */
    private boolean landscape;
    public static final String poiInfoKey = "poiinfo";
    private ImageView closeButton;
    private OrientationEventListener orientationListener;

    /**
     * Leaves out isLandscape, so onCreate reads false and the listener must see a sideways device
     * before it will close the card.
     */
    public static void start(Context context, POIInfo poiInfo) {
        Intent intent = new Intent();
        intent.setClass(context, SearchRoadCardActivity.class);
        intent.putExtra(poiInfoKey, poiInfo);
        context.startActivity(intent);
    }

    public static void start(Context context, POIInfo poiInfo, boolean landscape) {
        Intent intent = new Intent();
        intent.setClass(context, SearchRoadCardActivity.class);
        intent.putExtra(poiInfoKey, poiInfo);
        intent.putExtra("isLandscape", landscape);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        poiInfo = getIntent().getParcelableExtra(poiInfoKey);
        this.landscape = getIntent().getBooleanExtra("isLandscape", false);
        // Reverse landscape is requested at once, whatever landscape holds; the flag only affects
        // the listener below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        Log.i("orientation", "is landscape " + landscape);
        // showPoiInfo needs the text views from onInitData and a non-null poiInfo.
        showPoiInfo();
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Orientation is in degrees from 0 to 359, or ORIENTATION_UNKNOWN (-1) when the
                // device lies flat, which matches no branch and changes nothing. Example with
                // landscape true: 15 or 340 closes the card, 270 requests LANDSCAPE, 90 requests
                // REVERSE_LANDSCAPE, and 45 or 180 leave things as they are.
                if (landscape) {
                    if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                        finish();
                    } else if (orientation >= 250 && orientation <= 290) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (orientation >= 70 && orientation <= 110) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else {
                    // Not yet armed: reaching 250 to 290 or 70 to 110 only sets the flag, so a
                    // later upright reading such as 10 closes the card.
                    if (((orientation >= 250 && orientation <= 290) || (orientation >= 70 && orientation <= 110))) {
                        landscape = true;
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orientationListener != null) {
            // Paired with disable in onPause, so the listener runs only while the activity is in
            // the foreground.
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    protected void onInitViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search_road);
        hideActionBar();
    }

    /**
     * 页面对象初始化
     */
    @Override
    protected void onInitData() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/time_subfont.ttf");
        Typeface engTf = Typeface.createFromAsset(getAssets(), "fonts/DINCond-Bold.otf");
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setTypeface(tf);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        englishNameText = (TextView) findViewById(R.id.tvNameEnglishText);
        englishNameText.setTypeface(engTf);
        englishNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        localNameText = (TextView) findViewById(R.id.tvNameLocalText);
        chinaNameText = (TextView) findViewById(R.id.tvNameChinaText);
        addressText = (TextView) findViewById(R.id.tvAddressLocalText);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
    }

    private void showPoiInfo() {

        // The local name and the address are hidden when empty, while the English and Chinese
        // names are always set, even when empty.
        if(TextUtils.isEmpty(poiInfo.poi_lname)){
            localNameText.setVisibility(View.GONE);
        }else{
            localNameText.setText(poiInfo.poi_lname);
            localNameText.setVisibility(View.VISIBLE);
        }
        englishNameText.setText(poiInfo.poi_ename);
        chinaNameText.setText(poiInfo.poi_cname);
        if(!TextUtils.isEmpty(poiInfo.poi_address)){
            addressText.setText(poiInfo.poi_address);
        }else {
            addressText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
        }
    }
}
