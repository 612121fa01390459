/*
 * Shows a pager of introduction pages on a ZoomScrollViewPager, opening at the page after the
 * "position" intent extra. While alive it is registered with the default EventBus and answers the
 * first DemoTripRequestEvent by loading demo trip data. It reads DataCache under DEMO_TRIP_KEY
 * first and turns to DemoTripApi only when that yields no trip and the network is up. The activity
 * finishes itself whenever it is paused.
 */
package com.dorletix.android.dorletix.ui.recommend.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.api.DemoTripApi;
import com.dorletix.android.libshijiebang.events.DemoTripRequestEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.demo.callback.TripDemoBinder;
import com.dorletix.android.dorletix.trip.model.TripDemoInfo;
import com.dorletix.android.dorletix.ui.recommend.adapter.IntroduceDetailAdapter;
import com.dorletix.android.dorletixBase.widget.ZoomScrollViewPager;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class ShowIntroduceActivity extends Activity {

    /**
     * Cache key under which the demo trip JSON is stored in DataCache.
     */
    public static final String DEMO_TRIP_KEY = "Tag_demo_trip";
    ZoomScrollViewPager viewPager;
    private RelativeLayout container;

    int position;
    int itemCount;
    int totalCount;
    Context context;
    TripDemoInfo demoTrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up views by id.
        setContentView(R.layout.activity_introduce_dialog);
        EventBus.getDefault().register(this);
        context = this;
        initViews();
        bindListeners();
        setupPager();
    }

    private void initViews() {
        viewPager = (ZoomScrollViewPager) findViewById(R.id.zsvg_introduce);
        container = (RelativeLayout) findViewById(R.id.rl_introduce_container);
    }

    private void bindListeners() {
        // Touches on the outer container go to a ContainerTouchListener that holds this activity.
        container.setOnTouchListener(new ContainerTouchListener(this));
    }

    private void setupPager() {
        IntroduceDetailAdapter pagerAdapter = new IntroduceDetailAdapter(this, viewPager);
        viewPager.setAdapter(pagerAdapter);

        // Leaves an 80-pixel gap between pages and keeps up to 8 pages on each side alive off
        // screen.
        viewPager.setPageMargin(80);
        viewPager.setOffscreenPageLimit(8);

        position = getIntent().getIntExtra("position", 0);
        totalCount = getIntent().getIntExtra("totalCount", 0);
        // Opens one page past the given index: position 2 shows pager item 3, and with no extra,
        // position 0 opens item 1.
        viewPager.setCurrentItem(position + 1);
    }

    Handler handler = new IntroduceHandler(this);
    TripDemoBinder demoTripBinder = new DemoTripCallback(this);

    /**
     * Makes sure a demo trip load starts at most once per activity instance; any later events are
     * ignored.
     */
    private boolean loadStarted = false;

    public void onEvent(DemoTripRequestEvent event) {
        if (!loadStarted) {
            loadStarted = true;
            loadDemoTrip();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means that leaving the screen closes it instead of keeping it in the
        // back stack.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadDemoTripFromNetwork() {
        // When online, the request goes to DemoTripApi with a DemoTripNetworkHandler for the
        // result. When offline, the cached JSON is passed to the binder, but only if it exists.
        if (NetworkUtils.isNetworkAvailable(context)) {
            DemoTripApi.getInstance().requestDemoTrip(context, new DemoTripNetworkHandler(this));
        } else {
            JSONObject object = DataCache.get(context).getJsonObject(DEMO_TRIP_KEY);
            if (object != null) {
                demoTripBinder.onJsonLoaded(object);
            }
        }
    }

    private void loadDemoTrip() {
        JSONObject object = DataCache.get(context).getJsonObject(DEMO_TRIP_KEY);
        // The binder gets the cached JSON first; demoTrip is checked afterwards to see whether the
        // cache provided a trip.
        demoTripBinder.onJsonLoaded(object);
        // Only when the cache gave no trip: online, a wait message is shown and the trip is
        // fetched over the network; offline, a retry-later message is shown.
        if (demoTrip == null) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.show("正在加载数据，请稍等……");
                loadDemoTripFromNetwork();
            } else {
                ToastUtils.show("无法连接网络，请稍后重试");
            }
        }
    }

}
