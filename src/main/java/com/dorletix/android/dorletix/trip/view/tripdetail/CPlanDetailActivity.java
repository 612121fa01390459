/*
 * Shows the detail screen for one activity (a poa) of a trip plan. The content comes from saved
 * instance state, from the parcelled poa data when the trip is available offline, or from the
 * server through TripProgressManager. Once a DetailContent is in hand, showDetail fills the header
 * views and builds a flat list of PlanItem rows for CPlanDetailAdapterNew. It also prepares route
 * points and sets up a voice player when the content has voice. Traffic activities take their own
 * path: they list start and end POIs and route steps, and they add a map fragment when a
 * LocationResultEvent arrives. Map, bible and photo clicks are tracked, and map and bible clicks
 * also pass privilege checks, before the screen launches MapActivity, HelperH5Activity or
 * PhotoBrowserActivity.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.analytics.EventTracker;
import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.audio.player.AudioPlayer;
import com.dorletix.android.libshijiebang.audio.player.AudioPlayerListener;
import com.dorletix.android.libshijiebang.chat.ChatIdResolver;
import com.dorletix.android.libshijiebang.device.DeviceInfo;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.libshijiebang.util.AppTrackingUtil;
import com.dorletix.android.libshijiebang.util.ListViewUtil;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.dialog.DialogUtils;
import com.dorletix.android.dorletix.trip.im.chat.event.LocationResultEvent;
import com.dorletix.android.dorletix.trip.im.chat.listener.TripCheckChatIdListener;
import com.dorletix.android.dorletix.trip.manager.TripProgressManager;
import com.dorletix.android.dorletix.trip.manager.TripUiHelper;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.android.dorletix.trip.model.TripDetail;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.adapter.CPlanDetailAdapterNew;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.util.PolylineDecoder;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class CPlanDetailActivity extends BaseActivity implements View.OnClickListener,
        AudioPlayerListener, CPlanDetailTopPicFragment.CPlanDetailTopPicChildFragment.OnPhotoClickListener, SjbMapFragment.MapActionListener, LoadStateFragment.OnReloadListener {

    private static final String SAVE_PID_KEY = "TAG_SAVE_PID";
    /**
     * Keys under which onSaveInstanceState stores the flags and parcelables that onCreate reads
     * back when the activity is recreated.
     */
    private static final String SAVE_MIS_TRAFFIC_KEY = "TAG_SAVE_MISTRAFFIC";
    private static final String SAVE_IS_DEMO_KEY = "TAG_SAVE_ISDEMO";// 是否为demo数据
    private static final String SAVE_POA_KEY = "TAG_SAVE_POAD";
    private static final String SAVE_POA_DETAIL_KEY = "TAG_SAVE_POADETAIL";
    /**
     * Value of sub_type and subptype that bindDetail treats as a transit activity when deciding
     * whether coordinates are shown.
     */
    private static final String SUB_TYPE_TRANSIT = "10";

    public static final String PID_EXTRA = "pid_tag";
    public static final String POA_DATA_EXTRA = "poaData_tag";
    /**
     * Same key that start() writes as the literal "isTraffic", so initViews can hide the top image
     * before any detail is bound.
     */
    public static final String TRAFFIC_EXTRA = "isTraffic";

    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
    /**
     * A single space used as the title until bindDetail sets the detail's title.
     */
    private static String PLACEHOLDER_TEXT = " ";
    private String tripId;

    private TextView titleView, authorView, viewNumView, headerTextView;
    private TextView bibleButton;
    private ExpandableListView listView;
    private View headerView;
    private CPlanDetail.DetailContent detailContent;

    private View mapContainer;

    private SjbMapFragment mapFragment;
    /**
     * 当前pid
     */
    private String pid;
    private View audioPlayerView;

    /**
     * The content given to showDetail. It is restored from saved state or taken from
     * poaData.poa_detail, and it is saved again so a recreated screen can skip the server load.
     */
    CPlanDetail.DetailContent poaDetail;

    /**
     * Poa passed in by the intent. It supplies the fields copied by loadPoaFields, and the title
     * and privileges used by the click handlers.
     */
    TripDetail.PoaData poaData;
    /**
     * 是否是一个交通活动
     */
    private boolean isTraffic;
    /**
     * 是否由demo进入
     */
    public static String EXTRA_KEY_ISDEMO = "ISDEMO_TAG";
    private ArrayList<CPlanDetail.DetailContent.POIInfo> pois;
    private String bibleUrl, coverUrl;
    private String deviceId;

    /**
     * Computed at the top of bindDetail and read by addPoiItems and buildPoiItem, so it must be
     * set before buildItems runs.
     */
    private boolean showCoords;
    private boolean firstPoaOfDay;
    private boolean lastPoaOfDay;
    private String title;

    /**
     * Encoded polyline of the first route. loadRoutePoints prefers it over POI coordinates, and
     * startNavigation checks it.
     */
    private String overviewPolyline;

    /**
     * 界面是否已销毁
     */
    boolean destroyed = false;

    /**
     * Travel duration copied from poaData and sent to the server load together with the
     * neighbouring pids.
     */
    private int trafficDuration = 0;// 交通行进时长
    AudioPlayer player;
    ImageView topImage;
    LoadStateFragment loadStateFragment = null;
    /**
     * 下一个景点PID
     */
    private int nextPid;
    /**
     * 上一个景点PID
     */
    private int previousPid;

    private boolean isDemoFlag = false;
    /**
     * Starts empty and is replaced by loadRoutePoints. It is handed to MapActivity and to the map
     * fragment in setupMap.
     */
    ArrayList<LatLng> routePoints = new ArrayList<LatLng>();

    /**
     * tripId, pid and isTraffic go under literal keys that onCreate reads back; poaData and the
     * demo flag go under the public constants.
     */
    public static void start(Context context, String tripId, String pid, boolean isTraffic, TripDetail.PoaData poaData, boolean isDemo) {
        Intent intent = new Intent();
        intent.putExtra("tripId", tripId);
        intent.putExtra("pid", pid);
        intent.putExtra("isTraffic", isTraffic);
        intent.putExtra(POA_DATA_EXTRA, poaData);
        intent.putExtra(EXTRA_KEY_ISDEMO, isDemo);
        intent.setClass(context, CPlanDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = DeviceInfo.getDeviceId(CPlanDetailActivity.this);
        bindClickListeners();
        // A recreated activity restores from the bundle and reuses the saved detail if there is
        // one, so it does not need to reload. A fresh start reads the intent instead.
        if (savedInstanceState != null) {
            tripId = savedInstanceState.getString("tripId");
            pid = (String) savedInstanceState.get("pid");
            isDemoFlag = savedInstanceState.getBoolean(SAVE_IS_DEMO_KEY);
            isTraffic = savedInstanceState.getBoolean(SAVE_MIS_TRAFFIC_KEY);
            poaData = (TripDetail.PoaData) savedInstanceState.get(SAVE_POA_KEY);
            poaDetail = (CPlanDetail.DetailContent) savedInstanceState.get(SAVE_POA_DETAIL_KEY);
            // Must run before showDetail or loadDetailFromServer, because the server load sends
            // trafficDuration and the neighbouring pids.
            loadPoaFields();
            if (poaDetail != null) {
                showDetail();
            } else {
                loadDetailFromServer();
            }
        } else {
            tripId = getIntent().getStringExtra("tripId");
            pid = getIntent().getStringExtra("pid");
            isTraffic = getIntent().getBooleanExtra("isTraffic", false);
            poaData = getIntent().getParcelableExtra(POA_DATA_EXTRA);
            isDemoFlag = getIntent().getBooleanExtra(EXTRA_KEY_ISDEMO, false);
            loadPoaFields();
            // The bundled poa_detail is used only when OfflineManager reports the trip as
            // offline-available; otherwise the server is asked even if poa_detail is set. poaData
            // must be present in the intent on this path, since poa_detail is read from it
            // directly.
            if (poaData.poa_detail != null && OfflineManager.getInstance().isOfflineAvailable(tripId)) {
                poaDetail = poaData.poa_detail;
                showDetail();
            } else {
                loadDetailFromServer();
            }
        }

    }



    /**
     * Copies scheduling fields from poaData. When poaData is null, the fields keep their defaults
     * of 0 and false. When poaData is set, next_to_poas must be non-null.
     */
    private void loadPoaFields() {
        if (poaData != null) {
            trafficDuration = poaData.mTrafficDur;
            nextPid = poaData.next_to_poas.next_pid;
            previousPid = poaData.next_to_poas.previous_pid;
            firstPoaOfDay = poaData.firstPoaOfDoa;
            lastPoaOfDay = poaData.lastPoaOfDoa;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pid is written only when non-empty, so a restore after an empty pid reads null.
        if (!StringUtils.isEmpty(pid)) {
            outState.putString("pid", pid);
        }
        outState.putString("tripId", tripId);
        // Each parcelable is stored only when present. With no saved poaDetail, the restore path
        // in onCreate falls back to the server.
        if (poaDetail != null) {
            outState.putParcelable(SAVE_POA_DETAIL_KEY, poaDetail);
        }
        if (poaData != null) {
            outState.putParcelable(SAVE_POA_KEY, poaData);
        }
        outState.putBoolean(SAVE_MIS_TRAFFIC_KEY, isTraffic);
        outState.putBoolean(SAVE_IS_DEMO_KEY,isDemoFlag);
    }
	
	@Override
	protected void setupContentView() {
		setContentView(R.layout.activity_cplan_detail);
	}

	@Override
	protected void initViews() {
		setTitleText(PLACEHOLDER_TEXT);
        listView = (ExpandableListView) findView(R.id.lvDes);
        // The header is added here, before bindDetail calls setAdapter.
        headerView = getLayoutInflater().inflate(R.layout.cplan_detail_listview_header,null);
        listView.addHeaderView(headerView);
		mapContainer = findView(R.id.map_container);
        topImage = (ImageView)findView(R.id.ivTop);
        // Traffic screens start with the top image hidden. bindDetail makes it visible again for
        // non-traffic content.
        topImage.setVisibility(getIntent().getBooleanExtra(TRAFFIC_EXTRA, false) ? View.INVISIBLE:View.VISIBLE);
		mSeeMapButton = (ImageView) findView(R.id.ivSeeMap);
		titleView = (TextView) findView(R.id.tvTitle);
		authorView = (TextView) findView(R.id.tvAuthor);
		viewNumView = (TextView) findView(R.id.tvViewNo);
		bibleButton = (TextView) findView(R.id.tvbible);
		audioPlayerView = findView(R.id.audiaPlayer);
		// Removes the default expand arrow; bindDetail expands every group anyway.
		listView.setGroupIndicator(null);
	}

	/**
	 * The three views must already be assigned by initViews when this runs.
	 */
	private void bindClickListeners() {
		mSeeMapButton.setOnClickListener(this);
		bibleButton.setOnClickListener(this);
        topImage.setOnClickListener(this);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int itemId = item.getItemId();
		// The toolbar home button simply closes the screen.
		if (itemId == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

    private void loadDetailFromServer() {
        // Sends pid, travel duration and the neighbouring pids. The result comes back through
        // DetailLoadCallback, which holds this activity.
        TripProgressManager.getInstance().loadCPlanDetail(this, pid, trafficDuration,
                previousPid, nextPid, new DetailLoadCallback(this));
    }

    /**
     * 展示poaDetail中的详情并初始化语音播放器
     */
    final void showDetail() {
        // poaDetail must be non-null here, because both steps read it directly.
        bindDetail(poaDetail);
        initVoicePlayer(poaDetail);
    }

    /**
     * 具体图形语音组件，若有语音内容显示播放器，否则不显示
     */
    private void initVoicePlayer(CPlanDetail.DetailContent detail) {
        // Only content whose voice reports hasVoice gets a player; otherwise the player view keeps
        // its layout visibility.
        if (detail.voice.hasVoice()) {
            audioPlayerView.setVisibility(View.VISIBLE);
            final TextView tvTotalTime = (TextView) audioPlayerView.findViewById(R.id.tvTotalTime);
            // A new AudioPlayer is created on each call, with this activity as both play listener
            // and callback owner.
            player = new AudioPlayer(CPlanDetailActivity.this, audioPlayerView, 8889);
            player.setPlayerListener((AudioPlayerListener) this);
            Logger2.d("initPlayer url = %s", detail.voice.url);
            player.setPlayCallback(new VoicePlayerCallback(this));
            if (!StringUtils.isEmpty(detail.voice.url)) {
                String path = OfflineManager.getInstance().getLocalPath(tripId, detail.voice.url, 4);
                if (!path.startsWith("http://")) {
                    File file = new File(path.replace("file://", ""));
                    if (file.exists()) {
                        player.setDataSource(path, false);
                        player.seekTo(0);
                    }
                } else {
                    player.setDataSource(path, false);
                }
            } else {
                // The voice flag is set but the URL is empty, so the player view is hidden
                // entirely.
                audioPlayerView.setVisibility(View.GONE);
            }
        }
    }

    private void bindDetail(CPlanDetail.DetailContent detail) {
        // True when this content itself is transit. For a non-traffic screen, the three following
        // branches together also give true whenever either neighbour's subptype is the transit
        // value.
        showCoords = false;
        if (SUB_TYPE_TRANSIT.equals(detail.sub_type)) {// 当前activity是交通，展示坐标
            showCoords = true;
        } else if (!isTraffic) {
            // 前后交通
            if (firstPoaOfDay && SUB_TYPE_TRANSIT.equals(detail.next_poa.subptype)) {
                showCoords = true;
            } else if (lastPoaOfDay && SUB_TYPE_TRANSIT.equals(detail.previous_poa.subptype)) {
                showCoords = true;
            } else if (SUB_TYPE_TRANSIT.equals(detail.previous_poa.subptype) || SUB_TYPE_TRANSIT.equals(detail.next_poa.subptype)) {
                showCoords = true;
            }
        }

        // Kept for openPhotoBrowser, which ignores clicks until a detail has been bound.
        this.detailContent = detail;

		titleView.setText(detail.title);
		setTitleText(detail.title);
		String nick = detail.author.nick;
		// Long nicknames are cut to six characters plus an ellipsis. For example, an
		// eight-character nick "ABCDEFGH" becomes "ABCDEF……".
		if (nick.length() > 6) {// 最多只显示6个字符
			nick = nick.substring(0, 6);
			nick += "……";
		}
		authorView.setText(getString(R.string.cplan_detail_author, nick));
		viewNumView.setText("人气：" + detail.view_num);
		// For non-traffic content, the cover or a placeholder is loaded. When images exist, a
		// picture fragment replaces the top container and the single image is hidden.
		if (!isTraffic) {
            topImage.setVisibility(View.VISIBLE);
			if (!isTraffic && !TextUtils.isEmpty(detail.cover)) {
				TripUiHelper.loadImage(this, topImage, detail.cover, tripId);
			} else {
				Picasso.with(this).load(R.drawable.sjb_pic_holder_big).fit().centerCrop().into(topImage);
                // The placeholder is made non-clickable, so the ivTop branch of onClick cannot
                // fire for it.
                topImage.setClickable(false);
			}
			if (detail.images != null && detail.images.size() > 0) {
				// Uses commitAllowingStateLoss so the transaction does not throw if binding
				// happens after the state has been saved.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.top_container, CPlanDetailTopPicFragment.newInstance(detail.images)).commitAllowingStateLoss();
                topImage.setVisibility(View.INVISIBLE);
			}
		}
		// Visibility set here is overridden below. The button stays visible only when bible_url is
		// non-empty, bible equals "1" and the screen is not traffic.
		if (TextUtils.isEmpty(detail.bible_url)) {
            bibleButton.setVisibility(View.GONE);
        } else {
            bibleButton.setVisibility(View.VISIBLE);
		}


		// Any exception while reading the first route is swallowed, and overviewPolyline keeps its
		// previous value, which is null on a first bind.
		try {
			if (detail.directions != null && detail.directions.routes != null) {
				if (detail.directions.routes.size() > 0) {
					overviewPolyline = detail.directions.routes.get(0).overviewPolyline;
				}
			}
		} catch (Exception e) {

		}
		// pois and title are cached for startNavigation and openBible.
		pois = detail.POIs;
		title = detail.title;
		// 加载锦囊
		if (TextUtils.equals(detail.bible, "1")) {
			bibleUrl = detail.bible_url;
		} else {
            bibleButton.setVisibility(View.GONE);
		}

		coverUrl = detail.cover;
		ArrayList<CPlanDetailAdapterNew.PlanItem> items = new ArrayList<CPlanDetailAdapterNew.PlanItem>();
		// Rows are built first and then handed to a new adapter; every group is expanded so all
		// child rows are visible.
		buildItems(detail, items);

		CPlanDetailAdapterNew adapter = new CPlanDetailAdapterNew(items, 0, this);
		listView.setAdapter(adapter);
		ListViewUtil.expandAll(listView);

		// Traffic screens get the guide icon, hide the top image and bible button, and start a
		// chat id check.
		if (!isTraffic) {
			mSeeMapButton.setImageResource(R.drawable.cplan_map_detail);
		} else {
			mSeeMapButton.setImageResource(R.drawable.guide_start);
			topImage.setVisibility(View.INVISIBLE);
			bibleButton.setVisibility(View.GONE);
            ChatIdResolver.getInstance().checkChatId(this, new TripCheckChatIdListener(this));
		}
        // Runs last, because it relies on overviewPolyline and pois being set above.
        loadRoutePoints(detail);
	}

    /**
     * 定位结果回调，交通模式下添加地图
     */
    public void onEvent(LocationResultEvent event) {
        // Only traffic screens add a map. With a location, isInChina decides; otherwise the
        // address country is compared with the literal "中国".
        if (isTraffic) {
            boolean isChina = false;
            if(event.hasLocation()){
                isChina = event.getLocation().isInChina();
            }else{
                String areaName = event.getAddress().getCountry();
                isChina = areaName.equals("中国");
            }

            // The fragment is added, zoom and location are disabled, and the current routePoints
            // are pushed. If no detail has been bound yet, the map gets the initial empty list.
            mapFragment = SjbMapFragment.newInstance(isTraffic, false, isChina);
            getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commitAllowingStateLoss();
            mapFragment.setZoomEnabled(false);
            mapFragment.setLocationEnabled(false);
            setupMap();
        }
    }
    /**
     * 加载地图路线
     */
    private void loadRoutePoints(CPlanDetail.DetailContent detailContent) {
        // With no POIs, a toast is shown and routePoints keep their previous value, even when a
        // polyline exists.
        if (detailContent.POIs == null || detailContent.POIs.size() == 0) {
            ToastUtils.showShort(CPlanDetailActivity.this, "暂无路径");
            return;
        }
        // The decoded polyline wins; without one, the POI coordinates are used in list order.
        if (!TextUtils.isEmpty(overviewPolyline)) {
            routePoints = PolylineDecoder.decode(overviewPolyline);
        } else {
            routePoints = toLatLngList(pois);
        }
    }

    private void buildItems(CPlanDetail.DetailContent detail, ArrayList<CPlanDetailAdapterNew.PlanItem> items) {
        // With no POIs, items stay empty and the adapter shows only the header.
        if (detail.POIs == null || detail.POIs.size() == 0) {
            return;
        }
        ArrayList<CPlanDetail.DetailContent.Merchandise> mers = detail.merchandisesItem.merchandises;
        // Row order is a gap row, then summary rows, then either the first POI's rows or the
        // traffic rows.
        addGapItem(items);
        addSummaryItems(detail, items);
        if (!isTraffic) {
            //若是非交通type，正常展示Des列表信息
            addPoiItems(detail, items, detail.POIs.get(0));
        } else {
            addTrafficItems(detail, items);
        }
    }
    /**
     * 交通
     */
    private void addTrafficItems(CPlanDetail.DetailContent detail, ArrayList<CPlanDetailAdapterNew.PlanItem> items) {
        ArrayList<CPlanDetail.DetailContent.Step> steps = null;
        // Start and end rows are added only when there are exactly two POIs; any other count skips
        // them.
        if (detail.POIs.size() == 2) {
            items.add(buildPoiItem(detail.POIs.get(0), R.drawable.cplan_detail_start_poi));
            items.add(buildPoiItem(detail.POIs.get(1), R.drawable.cplan_detail_terminal_poi));
        }
        addTipItems(detail, items);
        CPlanDetail.DetailContent.Route.Leg leg = null;
        // Reads the first leg of the first route. An empty legs list throws here, is caught, and
        // leaves leg null, so no route section is added.
        try {
            if (detail.directions != null && detail.directions.routes != null && detail.directions.routes.size() > 0) {
                leg = detail.directions.routes.get(0).legs.get(0);
                steps = detail.directions.routes.get(0).legs.get(0).steps;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A "参考路线" heading followed by one row per step, added only when steps exist.
        if (leg != null && steps != null && steps.size() > 0) {
            items.add(new CPlanDetailAdapterNew.PlanItem("参考路线", R.drawable.cplan_detail_traf_routes, CPlanDetailAdapterNew.Type.Tip));
            if (steps != null && steps.size() > 0) {
                ArrayList<CPlanDetailAdapterNew.PlanItem> children = buildStepItems(steps, false);
                items.addAll(children);
            }
        }
    }

    /**
     * 交通解析 step
     */
    private ArrayList<CPlanDetailAdapterNew.PlanItem> buildStepItems(ArrayList<CPlanDetail.DetailContent.Step> steps, boolean isSub) {
        ArrayList<CPlanDetailAdapterNew.PlanItem> items = new ArrayList<CPlanDetailAdapterNew.PlanItem>();
        for (int i = 0; i < steps.size(); i++) {
            StringBuffer sb = new StringBuffer();
            CPlanDetail.DetailContent.Step step = steps.get(i);
            // Steps without html_instructions are dropped together with their sub-steps.
            if (!TextUtils.isEmpty(step.html_instructions)) {
                // Bold tags are stripped before formatting so the code controls where bold
                // appears.
                String originStr = step.html_instructions.replace("<b>", "").replace("</b>", "");
                String html = HtmlUtils.formatHtml(originStr);
                // The first line depends on the step. Sub-steps show the plain instruction. A
                // top-level transit step shows, in bold, vehicle name, departure stop, "至" and
                // arrival stop. Other top-level steps show the instruction in bold.
                if (isSub) {
                    sb.append(html + "<br>");
                } else if (step.transit_details != null) {// 展开
                    sb.append("<b>" + step.transit_details.line.vehicle.name + step.transit_details.departure_stop + "至" + step.transit_details.arrival_stop + "</b><br>");
                } else {
                    sb.append("<b>" + html + "</b><br>");
                }
                // Transit steps add a line with vehicle and line name, headsign direction and
                // number of stops.
                if (step.transit_details != null) {
                    sb.append(step.transit_details.line.vehicle.name).append(step.transit_details.line.short_name).append(",").append("开往").append(step.transit_details.headsign).append("方向").append(",").append("共")
                            .append(step.transit_details.num_stops).append("站。<br>");
                }
                // Every kept step ends with its duration and distance text; step.duration and
                // step.distance must be non-null.
                sb.append(String.format("<font color='#fc7608'>大约%s</font>(%s)", step.duration.text, step.distance.text));
                CPlanDetailAdapterNew.Type type = CPlanDetailAdapterNew.Type.HELP_CONTENT2;
                // Top-level steps use HELP_CONTENT2 and nested steps use HELP_CONTENT4.
                if (isSub) {
                    type = CPlanDetailAdapterNew.Type.HELP_CONTENT4;
                }
                CPlanDetailAdapterNew.PlanItem item = new CPlanDetailAdapterNew.PlanItem(
                        sb.toString(), R.drawable.cplan_detail_tips, type);

                // Recurses once per nesting level with isSub set, attaching the nested rows as
                // this row's children.
                if (step.steps != null && step.steps.size() > 0) {
                    item.children = buildStepItems(step.steps, true);
                }
                items.add(item);
            }
        }
        return items;
    }

    private void addPoiItems(CPlanDetail.DetailContent detail, ArrayList<CPlanDetailAdapterNew.PlanItem> items, CPlanDetail.DetailContent.POIInfo poi) {
        // A name row is added only when at least one of the two names is non-empty.
        if (poi != null && (!TextUtils.isEmpty(poi.poi_ename) || !TextUtils.isEmpty(poi.poi_cname))) {

            String nameStr = buildPoiName(poi);
            CPlanDetailAdapterNew.PlanItem item = new CPlanDetailAdapterNew.PlanItem(nameStr, R.drawable.cplan_detail_place, CPlanDetailAdapterNew.Type.Des);
            items.add(item);
        }
        // The address and coordinate checks read poi directly, so callers must pass a non-null
        // poi.
        if (!TextUtils.isEmpty(poi.poi_address)) {
            items.add(new CPlanDetailAdapterNew.PlanItem("地址：" + poi.poi_address, R.drawable.cplan_detail_add, CPlanDetailAdapterNew.Type.Des));
        }
        // Coordinates need showCoords, a lat_lng and a non-null description from getCoordDes.
        if (!isTraffic && (showCoords && poi.lat_lng != null)) {
            String pose = poi.getCoordDes();
            if (pose != null) {
                items.add(new CPlanDetailAdapterNew.PlanItem("坐标：" + pose, R.drawable.cplan_detail_coord, CPlanDetailAdapterNew.Type.Des));
            }
        }
        addTipItems(detail, items);
    }

    private void addSummaryItems(CPlanDetail.DetailContent detail, ArrayList<CPlanDetailAdapterNew.PlanItem> items) {
        // The header row carries a two-element list: the label "概述" and the summary text.
        if (!TextUtils.isEmpty(detail.summary)) {
            ArrayList<String> conents = new ArrayList<String>();
            conents.add("概述");
            conents.add(detail.summary);
            items.add(new CPlanDetailAdapterNew.PlanItem(conents, R.drawable.cplan_detail_des, CPlanDetailAdapterNew.Type.Des_header));
        }
        if (isTraffic) {
            // sub_type is parsed as an integer, so a non-numeric value throws
            // NumberFormatException. A value of 0 adds no row.
            int trafficType = Integer.valueOf(detail.sub_type);
            if (trafficType != 0) {
                String typeDes = "交通方式：" + TripUiHelper.getTrafficName(trafficType, getResources());
                items.add(new CPlanDetailAdapterNew.PlanItem(typeDes, R.drawable.cplan_detail_traf, CPlanDetailAdapterNew.Type.Des));
            }
        }

        // Minutes become hours and minutes. For example, 135 gives "2小时15分钟", 120 gives "2小时" and
        // 45 gives "45分钟". A non-numeric duration throws, and 0 or less adds no row.
        if (!TextUtils.isEmpty(detail.duration)) {
            int totalMins = Integer.valueOf(detail.duration);
            if (totalMins > 0) {
                String durationDes = null;
                if (totalMins >= 60) {
                    int hours = totalMins / 60;
                    int mins = totalMins % 60;
                    durationDes = "建议时长：" + hours + "小时" + (mins == 0 ? "" : mins + "分钟");
                } else {
                    // Here totalMins is below 60, so the modulo leaves it unchanged.
                    durationDes = "建议时长：" + totalMins % 60 + "分钟";
                }
                items.add(new CPlanDetailAdapterNew.PlanItem(durationDes, R.drawable.cplan_detail_duration, CPlanDetailAdapterNew.Type.Des));
            }
        }
    }

    /**
     * 商品
     */
    private void addMerchandiseItems(ArrayList<CPlanDetailAdapterNew.PlanItem> items, ArrayList<CPlanDetail.DetailContent.Merchandise> mers) {
        if (mers != null && mers.size() > 0 && !isDemoFlag) {
            CPlanDetailAdapterNew.PlanItem merTitleItem = new CPlanDetailAdapterNew.PlanItem("已购买商品", 0, CPlanDetailAdapterNew.Type.MERS_HEADER);
            addGapItem(items);
            items.add(merTitleItem);
            for (int i = 0; i < mers.size(); i++) {
                CPlanDetail.DetailContent.Merchandise mer = mers.get(i);
                CPlanDetailAdapterNew.PlanItem item = new CPlanDetailAdapterNew.PlanItem(mer, 0, CPlanDetailAdapterNew.Type.MERS);
                if (i == mers.size() - 1) {
                    item.setType(CPlanDetailAdapterNew.Type.MERS_LAST);
                }
                items.add(item);
            }
        }
    }

    private void addGapItem(ArrayList<CPlanDetailAdapterNew.PlanItem> items) {
        // An empty HELP_GAP row used as a spacer.
        CPlanDetailAdapterNew.PlanItem emptyItem = new CPlanDetailAdapterNew.PlanItem("", 0, CPlanDetailAdapterNew.Type.HELP_GAP);
        items.add(emptyItem);
    }

    /**
     * 交通 poi  items
     */
    @android.support.a.q
    private CPlanDetailAdapterNew.PlanItem buildPoiItem(CPlanDetail.DetailContent.POIInfo poi, int resId) {
        // Builds one multi-line text: the name, then "\n地址：" with the address, then "\n坐标：" with
        // the coordinates when showCoords is set.
        StringBuilder sb = new StringBuilder();
        String nameStr = buildPoiName(poi);
        if (!TextUtils.isEmpty(nameStr)) {
            sb.append(nameStr);
        }
        if (!TextUtils.isEmpty(poi.poi_address)) {
            sb.append("\n").append("地址：").append(poi.poi_address);
        }
        String pose = poi.getCoordDes();
        if (showCoords && !TextUtils.isEmpty(pose)) {
            sb.append("\n").append("坐标：").append(pose);
        }
        CPlanDetailAdapterNew.PlanItem item = new CPlanDetailAdapterNew.PlanItem(sb.toString(), resId, CPlanDetailAdapterNew.Type.Des);
        return item;
    }

    /**
     * poi 名称 = 中文 + 英文
     */
    @android.support.a.q
    private String buildPoiName(CPlanDetail.DetailContent.POIInfo poi) {
        // Chinese and English names are joined with no separator, Chinese first. For example, "故宫"
        // and "Palace" give "故宫Palace". If both are empty, the result is "".
        String englishName = poi.poi_ename;
        String chineseName = poi.poi_cname;
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(chineseName)) {
            result.append(chineseName);
        }
        if (!TextUtils.isEmpty(englishName)) {
            result.append(englishName);
        }
        return result.toString();
    }

    private void addTipItems(CPlanDetail.DetailContent detail, ArrayList<CPlanDetailAdapterNew.PlanItem> items) {
        // Nothing is added when tips is null or has no categories; tips.category must be non-null
        // whenever tips is.
        if (detail.tips == null || detail.tips.category.isEmpty()) {
            return;
        }
        items.add(new CPlanDetailAdapterNew.PlanItem("小贴士", R.drawable.cplan_detail_tips, CPlanDetailAdapterNew.Type.Tip));
        addTipCategoryItems(detail, items);
    }

    private void addTipCategoryItems(CPlanDetail.DetailContent detail, ArrayList<CPlanDetailAdapterNew.PlanItem> items) {
        // Categories appear in the key iteration order of whatever Map the model holds.
        Map<String, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem>> category = detail.tips.category;
        Iterator<String> iterator = category.keySet().iterator();

        CPlanDetailAdapterNew.PlanItem notice = new CPlanDetailAdapterNew.PlanItem("(旅行信息变化较快，以下内容<font color='#FF0000'>仅供参考</font>！)",R.drawable.cplan_detail_tips,
                CPlanDetailAdapterNew.Type.Tip_Helper);

        // A notice row with "仅供参考" in red comes before all categories.
        items.add(notice);
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Each key gets a HELP_TITLE row, followed by one HELP_CONTENT row per item of that
            // category.
            items.add(new CPlanDetailAdapterNew.PlanItem(key, R.drawable.cplan_detail_tips, CPlanDetailAdapterNew.Type.HELP_TITLE));
            for (CPlanDetail.DetailContent.TipCate.CategoryItem e : category.get(key)) {
                CPlanDetailAdapterNew.PlanItem child = new CPlanDetailAdapterNew.PlanItem(e.content, R.drawable.cplan_detail_tips, CPlanDetailAdapterNew.Type.HELP_CONTENT);
                items.add(child);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.map_container || id == R.id.ivSeeMap) {
            // The map is opened from here only when a network is available; the map fragment's
            // onMapClick path skips this check.
            if (!NetworkUtils.isNetworkAvailable(CPlanDetailActivity.this)) {
                ToastUtil.show("无法连接网络，请稍后重试");
                return;
            }
            openMap();
        } else if (id == R.id.tvbible) {
            if (isDemoFlag)
                AppTrackingUtil.trackDemoBibleClick(CPlanDetailActivity.this, poaData.title);
            else
                AppTrackingUtil.trackBibleClick(CPlanDetailActivity.this, poaData.title, deviceId);

            // When poaData is null, the privilege check is skipped and the bible opens.
            if (null != poaData && !poaData.privileges.canBible()) {
                showPrivilegeDialog(poaData.privileges.info);
            } else {
                openBible();
            }
        } else if ( id == R.id.ivTop ) {
            openPhotoBrowser();
        }
    }

    private void openMap() {
        // Tracks the click first, then opens navigation only when the privileges allow it or
        // poaData is null.
        if (isDemoFlag)
            AppTrackingUtil.trackDemoMapClick(CPlanDetailActivity.this, poaData.title);
        else
            AppTrackingUtil.trackMapClick(CPlanDetailActivity.this, poaData.title, deviceId);

        if (null != poaData && !poaData.privileges.canNavigate()) {
            showPrivilegeDialog(poaData.privileges.info);
        } else {
            startNavigation();
        }
    }

    private void openBible() {
        //添加统计
        EventTracker.trackEvent("锦囊", null, bibleUrl, coverUrl);
        // Stops voice playback before leaving for the bible page.
        stopPlayer();
        HelperH5Activity.start(getActivity(), bibleUrl, title, title, coverUrl);
    }

    final void showPrivilegeDialog(String info) {
        // With empty info, nothing is shown; a denied privilege then gives no feedback.
        if (!TextUtils.isEmpty(info))
            DialogUtils.showMessageDialog(getSupportFragmentManager(), info, null);
    }

    /**
     * 开始导航
     */
    private void startNavigation() {
        // Aborts only when there is no polyline and pois is null. An empty POI list without a
        // polyline still opens the map with whatever routePoints holds.
        if (TextUtils.isEmpty(overviewPolyline) && pois == null) {
            ToastUtils.showShort(CPlanDetailActivity.this, "路径数据为空");
            return;
        }
        stopPlayer();
        MapActivity.start(this, isTraffic, routePoints, title, isDemoFlag);
    }

	/**
	 * Assigned in initViews and used by bindClickListeners and bindDetail.
	 */
	private ImageView mSeeMapButton;

    private void openPhotoBrowser() {
        if (detailContent == null) {
            return;
        }
        // Images are mapped to local paths when available, and the browser opens at the first
        // picture.
        ArrayList<String> filePaths = (ArrayList<String>) OfflineManager.getInstance().getLocalPaths(tripId, detailContent.images, 2);
        stopPlayer();
        PhotoBrowserActivity.start(this, filePaths, 0);
        if (isDemoFlag)
            AppTrackingUtil.trackDemoPhotoClick(CPlanDetailActivity.this, poaData.title);
        else
            AppTrackingUtil.trackPhotoClick(CPlanDetailActivity.this, poaData.title, deviceId);
    }


    @Override
	public boolean isReloadEnabled() {
		// Always allows the load-state reload, which repeats the server load.
		return true;
	}

	@Override
	public void onReload() {
		loadDetailFromServer();
	}

    private void setupMap() {
        // Pushes the current routePoints to the map fragment created in onEvent.
        Logger2.d("setupMap >>>%s", routePoints);
        mapFragment.setRoutePoints(routePoints);
    }

    private ArrayList<LatLng> toLatLngList(ArrayList<CPlanDetail.DetailContent.POIInfo> pois) {
        // One LatLng per POI in list order; a null or empty list gives an empty result.
        ArrayList<LatLng> result = new ArrayList<LatLng>();
        if (pois != null && pois.size() > 0) {
            for (CPlanDetail.DetailContent.POIInfo poi : pois) {
                result.add(poi.getLatLng());
            }
        }
        return result;
    }

    /**
     * 点击顶部图片打开大图
     */
    @Override
    public void onPhotoClick(String url) {
        // Ignores the click when no detail or images are present.
        if (poaDetail == null || poaDetail.images == null || poaDetail.images.size() <= 0) {
            return;
        }
        // A url not found in the list (index -1) opens the browser at the first picture.
        int index = poaDetail.images.indexOf(url);
        if (index <= 0) {
            index = 0;
        }
        stopPlayer();
        ArrayList<String> filePaths = (ArrayList<String>) OfflineManager.getInstance().getLocalPaths(tripId, poaDetail.images, 2);
        PhotoBrowserActivity.start(this, filePaths, index);
        if (isDemoFlag) {
            AppTrackingUtil.trackDemoPhotoClick(CPlanDetailActivity.this, poaData.title);
        } else {
            AppTrackingUtil.trackPhotoClick(CPlanDetailActivity.this, poaData.title, deviceId);
        }
    }

    @Override
    public void onMapClick() {
        // Same tracking and privilege checks as the map button, without the network check.
        openMap();
    }

    /**
     * 停止语音播放
     */
    private void stopPlayer() {
        // player exists only after initVoicePlayer found voice content, hence the null check.
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public boolean isPlayEnabled() {
        // The play start and complete callbacks below do nothing.
        return true;
    }

    @Override
    public void onPlayStart(String filePath) {

    }

    @Override
    public void onPlayComplete(String filePath) {

    }


    public String getTripId() {
        return tripId;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops this activity from receiving LocationResultEvent through onEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen as gone and releases the player.
        destroyed = true;
        if (player != null) {
            player.release();
        }
        // Only a request for garbage collection; the VM may ignore it.
        System.gc();
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the player as soon as the screen is asked to close, before onDestroy runs.
        if (player != null) {
            player.release();
        }
    }
}
