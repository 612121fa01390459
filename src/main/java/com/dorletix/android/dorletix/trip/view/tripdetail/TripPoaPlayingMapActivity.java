/*
 * Shows a trip's places as a swipeable pager of cards over a map, keeping the pager, the map
 * fragment and a side drawer list in step. buildPoaData flattens the area list passed to
 * startWithAreas into one ordered list and builds lookup maps keyed by area, "area_layer" and
 * "area_layer_pid". Each entry gets its global position plus a running index, either among the
 * "NoneTraffic" entries of its layer or among traffic entries overall. Page swipes, drawer picks
 * and map index events all end in showPoaAt, which swaps the map layer only when the area or layer
 * changes and then selects the entry on the map. Most of these updates go through delayed handler
 * messages, and a card built for the current page may start that entry's voice.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapperCompat;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.factory.MapFragmentFactory;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletix.utils.TimeFormatUtils;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripLayer;
import com.dorletix.googlemap.model.TripPlayInfo;
import com.dorletix.googlemap.model.TripPoaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * poa playing 入口,  分为 outdoor/indoor两个模式
 */
public class TripPoaPlayingMapActivity extends ScreenShortBaseActivity {

    /**
     * Boolean extra read in initView, defaulting to true when absent, and handed to
     * MapFragmentFactory whenever a map fragment is created.
     */
    public static final String IS_CHINA_KEY = "isChina";

    /**
     * Date, area id and layer id extras. Area and layer id, together with IN_PID_KEY, form the
     * poaMap key that onWindowFocusChanged uses to pick the opening page; the date goes into the
     * indoor map URL built in showLayer.
     */
    public static final String STRING_KEY_A = "date";
    public static final String STRING_KEY_B = "aid";
    public static final String STRING_KEY_C = "lid";

    public static final String TAG_MODEL_KEY = "tag_model";

    public static final String AREA_LIST_KEY = "areaList";
    public static final String IN_PID_KEY = "InPid";
    /**
     * Launches with no extras, so initView finds no area list and finishes at once.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TripPoaPlayingMapActivity.class));
    }

    /**
     * @param pid  这个pid 可能在list中不存在,那么直接将最开始的一个作为第一个
     */
    public static void startWithAreas(Context context, PoaDetailIntentModel model, ArrayList<TripPlayInfo.PoaArea> poaAreas, String date, String aid,
            String lid, String pid, boolean isChina) {

        // Without areas there is nothing to page through, so no activity is launched at all.
        if (poaAreas == null)
            return;

        Intent intent = new Intent(context, TripPoaPlayingMapActivity.class);
        intent.putParcelableArrayListExtra(TripPoaPlayingMapActivity.AREA_LIST_KEY, poaAreas);
        intent.putExtra(IS_CHINA_KEY, isChina);
        intent.putExtra(TAG_MODEL_KEY, model);

        intent.putExtra(STRING_KEY_A, date);
        intent.putExtra(STRING_KEY_B, aid);
        intent.putExtra(STRING_KEY_C, lid);
        // If this pid matches no entry, onWindowFocusChanged falls back to page 0.
        intent.putExtra(IN_PID_KEY, pid);

        context.startActivity(intent);
    }

    private FrameLayout backFrame;
    private View backButton;
    private LinearLayout layerSelectButton;
    private TextView layersText;
    private DrawerLayout drawerLayout;
    private FrameLayout slideListContainer;
    private ViewPager pager;
    private PoaPagerAdapter pagerAdapter;
    private TripPlayingSlideFragment slideFragment;
    private TripPlayingMapBaseFragment mapFragment;
    private boolean isChina;

    /**
     * Every entry in area, then layer, then list order. A pager position indexes this list and
     * equals that entry's getIndex value.
     */
    private List<TripPoaInfo> poaList = new ArrayList<>();
    /**
     * Area id to area, and "areaId_layerId" to layer; showLayer and onEvent read titles, map ids
     * and entry lists from these two maps.
     */
    private Map<String, TripPlayInfo.PoaArea> poaAreaMap = new HashMap<>();
    private Map<String, TripLayer> poaAreaLayerMap = new HashMap<>();

    // 可以创建一个 3个维度对象的hashcode<aid, lid pid> 來作为最终的map key
    private Map<String, TripPoaInfo> poaMap = new HashMap<>();

    private ArrayList<TripPlayInfo.PoaArea> poaAreaList;
    /**
     * Area and layer currently on the map. Both start null, so the first showPoaAt always loads a
     * layer and assigns mapFragment before selectIndex uses it.
     */
    private String currentLayerId;
    private String currentAreaId;
    /**
     * Last page selected or shown. While it is 0, onWindowFocusChanged moves to the intent's entry
     * again every time the window regains focus.
     */
    private int currentIndex = 0;

    /**
     * Null until the first onResume; instantiateItem and the handler check for null before using
     * it.
     */
    private PlayerWrapperCompat audioPlayer;

    /**
     * 首次启动, currentIndex=0
     * viewpager 滑动之后的处理
     * 1:更新地图的view/线
     * 2:更新当前的文字信息
     * 3:添加语音播放标签,处理语音播放逻辑
     * 4:更新当前定位到的哪个view
     */
    private Handler handler = new Handler() {
        // what 1 comes from a swipe: it shows the entry, pauses any playing voice, then calls
        // notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every card is
        // rebuilt, so the card for the new currentIndex can start its own voice. what 2 comes from
        // jumps made in code and only moves the map.
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // obj holds the page index boxed as an Integer.
                    int i = (int) msg.obj;
                    showPoaAt(i);
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                    pagerAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    int index = (int) msg.obj;
                    showPoaAt(index);
                    break;
            }
        }
    };
    private String dateA;
    private String areaIdB;
    private String layerIdC;
    private String pidD;
    private PoaDetailIntentModel intentModel;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void initContentView() {
        setContentView(R.layout.activity_trip_playing_map);
    }

    @Override protected void initView() {
        Intent intent = getIntent();
        // 需要额外传递一个 isChina的标签
        isChina = intent.getBooleanExtra(IS_CHINA_KEY, true);
        dateA = intent.getStringExtra(STRING_KEY_A);
        areaIdB = intent.getStringExtra(STRING_KEY_B);
        layerIdC = intent.getStringExtra(STRING_KEY_C);
        pidD = intent.getStringExtra(IN_PID_KEY);

        intentModel = (PoaDetailIntentModel) getIntent().getParcelableExtra(TAG_MODEL_KEY);
        poaAreaList = intent.getParcelableArrayListExtra(AREA_LIST_KEY);
        // start(Context) passes no area list: there is nothing to show, as in startWithAreas
        if (poaAreaList == null) {
            finish();
            return;
        }

        layerSelectButton = (LinearLayout) findView(R.id.item_playing_select);
        layersText = (TextView) findView(R.id.tvLayers);
        pager = (ViewPager) findView(R.id.viewpage);
        drawerLayout = (DrawerLayout) findView(R.id.playing_dl);

        backButton = findView(R.id.ivBack);
        backFrame = (FrameLayout) findView(R.id.flBack);
        slideListContainer = (FrameLayout) findView(R.id.playing_slide_list);

        initStatusBar();
        initSystemBarTint();
        setStatusBarTintResource(R.color.status_bar);
        setStatusBarAlpha(0.0F);

        // Listeners are bound before buildPoaData sets the adapter. setupSlideFragment needs
        // poaAreaList, which was checked for null above.
        bindListeners();
        setupSlideFragment();
        buildPoaData();

        adjustTopMargins();
    }

    /**
     * isTranslucentStatusBar returns true, so content draws under the status bar. The back button
     * frame and the drawer list are therefore pushed down by the status bar height.
     */
    private void adjustTopMargins() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backFrame.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        backFrame.setLayoutParams(layoutParams);

        DrawerLayout.LayoutParams dlLayoutParams = (DrawerLayout.LayoutParams) slideListContainer.getLayoutParams();
        dlLayoutParams.topMargin = getStatusBarHeight();
        slideListContainer.setLayoutParams(dlLayoutParams);
    }

    /**
     * Example: area A has layer L1 with [NoneTraffic p1, traffic t1, NoneTraffic p2] and layer L2
     * with [NoneTraffic p3, traffic t2]. The global indexes are 0 to 4. indexInLayer is p1=0,
     * p2=1, p3=0, because sOffset restarts with each layer. indexInTraffic is t1=0, t2=1, because
     * tOffset runs across all layers and areas. The index that does not apply is -1.
     */
    private void buildPoaData() {
        // Clearing first means a repeated call rebuilds the maps and list without duplicates.
        poaList.clear();
        poaAreaMap.clear();
        poaAreaLayerMap.clear();
        poaMap.clear();
        long now = System.currentTimeMillis();
        int offset = 0;
        int tOffset = 0;
        for (TripPlayInfo.PoaArea pa : poaAreaList) {
            // strId --> 区域id
            poaAreaMap.put(pa.getId(), pa);
            for (TripLayer layer : pa.getLayers()) {
                // strId --> 区域id _ 楼层id
                int sOffset = 0;
                for (TripPoaInfo infoEntity : layer.getPoas()) {

                    if ("NoneTraffic".equals(infoEntity.getPtype())) {
                        infoEntity.setIndexInLayer(sOffset);
                        infoEntity.setIndexInTraffic(-1);
                    } else {
                        infoEntity.setIndexInTraffic(tOffset);
                        infoEntity.setIndexInLayer(-1);
                    }
                    infoEntity.setIndex(offset);
                    infoEntity.setAid(pa.getId());
                    infoEntity.setLid(layer.getId());
                    // A repeated pid in the same area and layer replaces the earlier map entry,
                    // but both entries stay in poaList and get pages.
                    poaMap.put(pa.getId() + "_" + layer.getId() + "_" + infoEntity.getPid(), infoEntity);
                    // 按顺序放入list中
                    poaList.add(infoEntity);

                    offset++;
                    if ("NoneTraffic".equals(infoEntity.getPtype())) {
                        sOffset++;
                    } else {
                        tOffset++;
                    }
                }
                poaAreaLayerMap.put(pa.getId() + "_" + layer.getId(), layer);
            }
        }
        // Logs how many milliseconds the merge took.
        Logger2.e("TripPoaPlayingMapActivity marge:%d", (System.currentTimeMillis() - now));
        pagerAdapter = new PoaPagerAdapter();

        pager.setAdapter(pagerAdapter);
        // Keeps up to five cards on each side of the current page alive.
        pager.setOffscreenPageLimit(5);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.trip_playing_vp_margin));
    }

    /**
     * setCurrentItem to the page already shown fires no onPageSelected. So for index 0, the
     * delayed message 2 is what first loads a layer onto the map. For any other index,
     * onPageSelected also queues a message 1.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 开始的时候 传入的poa面板index进行定位
        if (hasFocus && currentIndex == 0) {
            TripPoaInfo tripPoaInfo = poaMap.get(areaIdB + "_" + layerIdC + "_" + pidD);
            int index = 0;
            if (tripPoaInfo != null)
                index = tripPoaInfo.getIndex();
            pager.setCurrentItem(index);
            Message m = new Message();
            m.what = 2;
            m.obj = index;
            handler.sendMessageDelayed(m, 300);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (audioPlayer == null) {
            // Created once and kept across pause and resume.
            audioPlayer = new PlayerWrapperCompat(this, 8888);
        }
    }

    @Override protected void onPause() {
        super.onPause();

        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending delayed messages so showPoaAt cannot run after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                TripPoaPlayingMapActivity.this.finish();
            }
        });

        // Locking closed stops the user from swiping the drawer open; openDrawer from
        // layerSelectButton still opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        });
        layerSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // currentIndex is updated at once so that cards built meanwhile see the new page. The
            // handler was created on the main thread, so the message sent from the worker thread
            // is still handled there 400 ms later.
            @Override public void onPageSelected(final int position) {
                currentIndex = position;
                // 延时写法 ,
                new Thread(new Runnable() {
                    @Override public void run() {
                        Message m = new Message();
                        m.what = 1;
                        m.obj = position;
                        handler.sendMessageDelayed(m, 400);
                    }
                }).start();
            }

            @Override public void onPageScrollStateChanged(int state) {
                Logger2.d("onPageScrollStateChanged");
            }
        });

    }

    /**
     * i must be a valid poaList index. The layer reload and the drawer's area selection happen
     * only when the area or layer differs from the one shown; otherwise only the map selection
     * moves.
     */
    private void showPoaAt(int i) {
        currentIndex = i;
        TripPoaInfo tripPoaInfo = poaList.get(i);
        String areaId = tripPoaInfo.getAid();
        String layerId = tripPoaInfo.getLid();
        int indexInLayer = tripPoaInfo.getIndexInLayer();
        int indexInTraffic = tripPoaInfo.getIndexInTraffic();

        if (!areaId.equals(currentAreaId) || !layerId.equals(currentLayerId)) {
            currentAreaId = areaId;
            currentLayerId = layerId;
            showLayer(areaId, layerId);
            if (slideFragment != null)
                slideFragment.selectArea(areaId);
        }
        // Exactly one of the two indexes is -1, e.g. (1, -1) for the second NoneTraffic entry of a
        // layer, or (-1, 3) for the fourth traffic entry overall.
        mapFragment.selectIndex(indexInLayer, indexInTraffic);
    }

    /**
     * Jumps to the first entry of the chosen layer by its global index. An empty layer leaves the
     * pager where it is and only closes the drawer. setCurrentItem also queues a message 1 through
     * onPageSelected, which reaches showPoaAt again without reloading the layer.
     */
    public void onEvent(AreaLayerEvent event) {
        String areaId = event.areaId;
        String layerId = event.layerId;
        // The area and layer pair must exist in poaAreaLayerMap, because the lookup result is used
        // without a null check.
        List<TripPoaInfo> poas = poaAreaLayerMap.get(areaId + "_" + layerId).getPoas();
        if (poas.size() > 0) {
            int index1 = poas.get(0).getIndex();
            pager.setCurrentItem(index1);
            showPoaAt(index1);
        }
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * The event's index is used as a pager position, i.e. a global entry index. The map moves 300
     * ms later through message 2.
     */
    public void onEvent(TripPlayingMapBaseFragment.IndexEvent event) {
        final int index = event.index;
        pager.setCurrentItem(index);
        Message m = new Message();
        m.what = 2;
        m.obj = index;
        handler.sendMessageDelayed(m, 300);
    }

    /**
     * The drawer list is built from the same area list as the pager.
     */
    private void setupSlideFragment() {
        slideFragment = TripPlayingSlideFragment.newInstance(poaAreaList);
        getSupportFragmentManager().beginTransaction().add(R.id.playing_slide_list, slideFragment).commitAllowingStateLoss();
    }

    /**
     * Runs in a single transaction: it sets the fade animations, picks the outdoor or indoor
     * fragment, gives it the layer data, shows it and commits. The header reads "area title/layer
     * title".
     */
    private void showLayer(String areaId, String layerId) {
        TripLayer layer = poaAreaLayerMap.get(areaId + "_" + layerId);
        layersText.setText(poaAreaMap.get(areaId).getTitle() + "/" + layer.getTitle());
        layersText.requestLayout();
        final String mapId = layer.getMap();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        switchMapFragment(mapId, ft);

        String thisLayer = poaAreaLayerMap.get(areaId + "_" + layerId).getMap();

        // A non-empty map value becomes a URL with trip id, area poa id, date and access token
        // appended as query parameters. If the value already ends in "?", the parameters follow it
        // directly; otherwise "?" is inserted first. An empty or null value is passed on
        // unchanged, which is the outdoor case.
        if (!TextUtils.isEmpty(thisLayer)) {
            String separator = thisLayer.endsWith("?") ? "" : "?";
            String token = ApiClient.getInstance().getAuthInfo().mAccessToken;
            thisLayer = String.format("%s%stid=%s&poa_id=%s&date=%s&access_token=%s",
                    thisLayer, separator, intentModel.getTripId(), poaAreaMap.get(areaId).getPoaId(), dateA, token);
        }

        mapFragment.setTripData(thisLayer, poaAreaLayerMap.get(areaId + "_" + layerId).getPoas());

        showMapFragment(ft);
    }

    private void showMapFragment(FragmentTransaction ft) {
        ft.show(mapFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Fragments are reused through the "OUTDOOR" and "INDOOR" tags and created only on first need;
     * the other one is hidden in the same transaction. mapFragment is reassigned here, and
     * showPoaAt relies on that.
     */
    private void switchMapFragment(String mapId, FragmentTransaction ft) {
        boolean outdoor = TextUtils.isEmpty(mapId);
        if (outdoor) {
            mapFragment = (TripPlayingMapBaseFragment) getSupportFragmentManager().findFragmentByTag("OUTDOOR");
            if (mapFragment == null) {
                mapFragment = MapFragmentFactory.createPlayingFragment(outdoor, isChina);
                ft.add(R.id.palying_map_content, mapFragment, "OUTDOOR");
            }
            Fragment indoorFragment = getSupportFragmentManager().findFragmentByTag("INDOOR");
            if (indoorFragment != null) {
                ft.hide(indoorFragment);
            }
        } else {
            mapFragment = (TripPlayingMapBaseFragment) getSupportFragmentManager().findFragmentByTag("INDOOR");
            if (mapFragment == null) {
                mapFragment = MapFragmentFactory.createPlayingFragment(outdoor, isChina);
                ft.add(R.id.palying_map_content, mapFragment, "INDOOR");
            }
            Fragment outdoorFragment = getSupportFragmentManager().findFragmentByTag("OUTDOOR");
            if (outdoorFragment != null) {
                ft.hide(outdoorFragment);
            }
        }

    }

    @Override public boolean isTranslucentStatusBar() {
        return true;
    }

    /**
     * Carries the two ids that make up a poaAreaLayerMap key.
     */
    static class AreaLayerEvent {
        String areaId;
        String layerId;

        public AreaLayerEvent(String areaId, String layerId) {
            this.areaId = areaId;
            this.layerId = layerId;
        }
    }


    /**
     * One card per poaList entry, in the same order as the pager.
     */
    class PoaPagerAdapter extends PagerAdapter {

        public PoaPagerAdapter() {

        }

        @Override public int getCount() {
            return poaList.size();
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all live cards, which
         * is how message 1 refreshes the current card and its audio.
         */
        @Override public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // Remove the view at "position"
            container.removeView((View) object);
        }

        private void reset() {
        }

        /**
         * Traffic entries show duration, start and end names and a type icon. "NoneTraffic"
         * entries show either the voice player or the detail link, depending on whether a voice
         * URL exists.
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
            final TripPoaInfo poa = poaList.get(position);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_playing_vp_detail, container, false);
            ImageView coverImageView = (ImageView) itemView.findViewById(R.id.cover);
            ImageView trafficType = (ImageView) itemView.findViewById(R.id.trafficType);
            TextView titleView = (TextView) itemView.findViewById(R.id.title);
            TextView trafficDuration = (TextView) itemView.findViewById(R.id.trafficDuration);
            TextView summary = (TextView) itemView.findViewById(R.id.summary);
            TextView titleNumView = (TextView) itemView.findViewById(R.id.title_num);

            TextView trafficStartView = (TextView) itemView.findViewById(R.id.trafficStart);
            TextView trafficEndView = (TextView) itemView.findViewById(R.id.trafficEnd);

            // Shows indexInLayer plus one; traffic entries carry -1, which gives "0".
            titleNumView.setText(String.valueOf(poa.getIndexInLayer() + 1));
            ImageLoader.getInstance().loadImage(getContext().getApplicationContext(), poa.getCover(), coverImageView, 10);
            titleView.setText(poa.getTitle());
            summary.setText(poa.getSummary());

            TextView goDetail = (TextView) itemView.findViewById(R.id.tvGoDetail);
            LinearLayout audioPlayerView = (LinearLayout) itemView.findViewById(R.id.audioPlayer);
            LinearLayout trafficDetailTime = (LinearLayout) itemView.findViewById(R.id.trafficDetailTime);
            LinearLayout trafficDetail = (LinearLayout) itemView.findViewById(R.id.trafficDetail);
            LinearLayout poaDetail = (LinearLayout) itemView.findViewById(R.id.poaDetail);

            ImageView cancel = (ImageView) audioPlayerView.findViewById(R.id.ivCancel);
            TextView title = (TextView) audioPlayerView.findViewById(R.id.tvTitle);
            TextView totalTime = (TextView) audioPlayerView.findViewById(R.id.tvTotalTime);

            // Each card's player view keeps its cancel button and title hidden.
            cancel.setVisibility(View.GONE);
            title.setVisibility(View.GONE);

            if (!"NoneTraffic".equals(poa.getPtype())) {
                trafficDetailTime.setVisibility(View.VISIBLE);
                trafficDetail.setVisibility(View.VISIBLE);
                audioPlayerView.setVisibility(View.GONE);
                poaDetail.setVisibility(View.GONE);
                try {
                    // A missing link anywhere in directions, routes, first route or duration
                    // throws, and the catch leaves the duration empty.
                    trafficDuration.setText("" + poa.getDirections().getRoutes().get(0).getDuration().getText());
                }catch (Exception e){
                    trafficDuration.setText("");
                }
                List<TripPoaInfo.PoiInfo> pois = poa.getPois();
                if(pois != null && pois.size() > 0) {
                    // Start and end are the first and last poi names; with a single poi, both are
                    // the same.
                    trafficStartView.setText(poa.getPois().get(0).getCname());
                    trafficEndView.setText(poa.getPois().get(poa.getPois().size() - 1).getCname());
                }else{
                    trafficStartView.setText("");
                    trafficEndView.setText("");
                }
                trafficType.setVisibility(View.VISIBLE);
                trafficType.setImageResource(TripUtils.getPlayingTypeIconRes(poa.getPsubtype()));
                goDetail.setVisibility(View.GONE);
            } else {
                trafficType.setVisibility(View.GONE);
                trafficDuration.setText("");
                trafficDetailTime.setVisibility(View.GONE);
                trafficDetail.setVisibility(View.GONE);
                audioPlayerView.setVisibility(View.VISIBLE);
                poaDetail.setVisibility(View.VISIBLE);
                if (poa.getVoice() != null && !TextUtils.isEmpty(poa.getVoice().getUrl())) {
                    audioPlayerView.setVisibility(View.VISIBLE);
                    totalTime.setText(TimeFormatUtils.formatDuration(Long.valueOf(poa.getVoice().getDuration())));
                    goDetail.setVisibility(View.GONE);

                } else {
                    audioPlayerView.setVisibility(View.GONE);
                    totalTime.setText("");
                    goDetail.setVisibility(View.VISIBLE);
                }
            }

            // Fills the shared intentModel with this entry's title, cover, converted pois and a
            // one-element poalist, sets the traffic flag, then opens the detail screen. Each click
            // overwrites what the previous click set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    AnalysisReporter.report(49, "", poa.getPid());
                    //跳转到详情
                    TripPoaPlayingMapActivity.this.intentModel.isPlaying = true;
                    TripPoaPlayingMapActivity.this.intentModel.title = poa.getTitle();
                    TripPoaPlayingMapActivity.this.intentModel.localImgUri = poa.getCover();
                    List<TimelinePoaModel> poalist = new ArrayList<>();
                    TimelinePoaModel poaModel = new TimelinePoaModel();
                    ArrayList<POIInfo> pois = new ArrayList<>();
                    if (poa.getPois() != null) {
                        for (TripPoaInfo.PoiInfo poitemp : poa.getPois()) {
                            POIInfo temp = new POIInfo();
                            temp.poi_cname = poitemp.getCname();
                            temp.poi_id = poitemp.getPoiId();
                            temp.lat_lng = poitemp.getLatlng();
                            pois.add(temp);
                        }
                    }
                    TripPoaPlayingMapActivity.this.intentModel.poaUnit.poaData.pois = pois;
                    poaModel.poaData = TripPoaPlayingMapActivity.this.intentModel.poaUnit.poaData;
                    // pid must parse as an int, or Integer.valueOf throws NumberFormatException.
                    poaModel.pid = Integer.valueOf(poa.getPid());
                    poalist.add(poaModel);
                    TripPoaPlayingMapActivity.this.intentModel.poaUnit.poalist = poalist;
                    TripPoaPlayingMapActivity.this.intentModel.poaUnit.isTraffic = !poa.getPtype().equals("NoneTraffic");
                    TripPoaDetailActivityV2.launch(TripPoaPlayingMapActivity.this, TripPoaPlayingMapActivity.this.intentModel);
                }
            });
            container.addView(itemView);
            // Only the card at currentIndex auto-plays, and only when the player exists, is idle
            // and the entry has a voice. attachView binds the player to this card's controls
            // before playback starts.
            if (position == currentIndex && audioPlayer != null && !audioPlayer.isPlaying()
                    && poa.getVoice() != null) {
                audioPlayer.attachView(audioPlayerView);
                audioPlayer.playAudio(poa.getVoice().getUrl(), true);
            }
            return itemView;
        }
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
