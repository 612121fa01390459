/*
 * Shows the detail page of one scenery POA inside TripPoaDetailActivityV2. The page has a header
 * with a cover or photo pager, title, author and a one-row grid of feature entries, followed by an
 * ExpandableListView of detail rows built by PoaDetailModelBuilder. onCreate reads the arguments
 * from newInstance, or the saved state. initView builds views, category tabs and scroll handling,
 * and onViewCreated then builds the route MapModel, binds clicks and fills header, list and audio
 * player in that order. Tab changes travel as IntEvent over EventBus, which the fragment only
 * receives between onResume and onPause, and end in loadNearbyPlaces, whose callbacks rebuild the
 * rows after the NEAR_TAB row.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.analytics.ListViewTracker;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.audioPlayer.v2.AudioPlayListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.CancelListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapperCompat;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.IntEvent;
import com.dorletix.android.dorletix.event.NavigateEvent;
import com.dorletix.android.dorletix.event.NearRefreshEvent;
import com.dorletix.android.dorletix.event.StatusColorEvent;
import com.dorletix.android.dorletix.event.TripPoaDetailEvent;
import com.dorletix.android.dorletix.trip.controller.b.PoaUnitHolder;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.MapAppModel;
import com.dorletix.android.dorletix.trip.model.PoaSceneryFeatureModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.PoaDetailModelBuilder;
import com.dorletix.android.dorletix.trip.view.adapter.TripPoaDetailAdapter2;
import com.dorletix.android.dorletix.trip.view.adapter.FeatureAdapter;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlace;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlaceApiHandler;
import com.dorletix.android.dorletix.trip.view.tips.TipsDetailActivity;
import com.dorletix.android.dorletix.trip.view.tripplay.TripPoaPlayingActivity;
import com.dorletix.android.dorletix.trip.controller.typeicon.GuideDialogHelper;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.ui.sns.poa.PoaShareActivity;
import com.dorletix.android.dorletix.ui.sns.poa.mode.PoaShareData;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;
import com.dorletix.android.dorletix.utils.CopyUtils;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.util.GeoUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * 景点poa详情
 */
public class TripSceneryPoaFragment extends BaseFragment implements View.OnClickListener, AudioPlayListener, CancelListener {

	public static final String TAG = "TripSceneryPoaFragment";

	/**
	 * Argument keys written by newInstance and read back in onCreate. KEY_CHINA is also the
	 * saved-state key for the China flag, while content and model are saved under "content" and
	 * "model" instead.
	 */
	public static final String KEY_MODEL = "tag_model";
	public static final String KEY_CONTENT = "tag_content";
	public static final String KEY_CHINA = "tag_china";
	/**
	 * Distance threshold for LocationReceiver: a location fix closer than this to the first POI
	 * reports analysis event 302 with the trip id.
	 */
	public static final float NEAR_DISTANCE_METERS = 500;
	/**
	 * Sum of status bar, action bar and tab layout heights, computed in initTitleBar. It is static
	 * so getHeaderOffset can be read without an instance, and it holds the value from the fragment
	 * that most recently ran initView.
	 */
	private static int headerOffset;

	private RelativeLayout titleBar;
	private ExpandableListView listView;
	private TextView searchRoadView;
	private TextView titleView;
	private ImageView backButton;
	private TabLayout tabLayout;
	private View translateLine;

	private View headerView;

	private RelativeLayout headerContent;
	private TextView headerTitle;
	private TextView authorView;

	private ImageView coverImage;

	private View audioPlayerView;
	private GridViewInScrollView featureGrid;
	private FeatureAdapter featureAdapter;

	private TextView audioTitleView;

	/**
	 * Set in initView to whether the user is logged in. Only when it is true does the voice
	 * feature look for an offline audio file.
	 */
	private boolean isOfflineReady;

	private LinearLayout translateGuide;

	private LinearLayout playGuide;

	private TextView gopDescription;

	/**
	 * Host activity, set in onAttach and again in onViewCreated when content was missing.
	 * onDestroy sets it to null.
	 */
	private TripPoaDetailActivityV2 activity;

	/**
	 * 内容数据
	 */
	private ArrayList<TripPoaDetailModel> detailModels = new ArrayList<>();
	/**
	 * Holds at most one route, added by buildMapModel. It stays empty when the content has no
	 * POIs, which the map-app feature checks before reading index 0.
	 */
	private ArrayList<MapModel> mapModels = new ArrayList<>();
	/**
	 * Grid entries from buildFeatureList. Their order matches the FeatureAdapter, so onItemClick
	 * can index this list by the clicked position.
	 */
	private ArrayList<PoaSceneryFeatureModel> features;
	private TripPoaDetailAdapter2 listAdapter;

	private PlayerWrapperCompat audioPlayer;
	private PoaDetailIntentModel intentModel;
	private CPlanDetail.DetailContent detailContent;
	private boolean isChina;
	/**
	 * Index of the selected nearby-place category. onEvent(IntEvent) compares it with new values
	 * to skip repeats, and the response callbacks compare it with the tab a finished request was
	 * made for.
	 */
	private int selectedTab = 0;
	/**
	 * Previous firstVisibleItem seen in onScroll, used only to tell whether the list moved down or
	 * up.
	 */
	private int lastScrollY;
	/**
	 * Row index of the near section. It is found on the first onScroll and then kept; -1 means not
	 * found yet, which also disables the tab show and hide logic.
	 */
	private int nearPosition = -1;
	/**
	 * Set in initView from DensityUtils.getScreenWidth. Half of this value is the scroll distance
	 * over which the title bar goes from clear to opaque.
	 */
	private int screenHeight;

	/**
	 * Passed to PlacesResponseHandler, which fills it, and then read by addNearPlaces.
	 * LinkedHashMap keeps places in the order they were put in.
	 */
	private Map<String, GooglePlace> nearPlaces = new LinkedHashMap<String, GooglePlace>();
	//引导提示已显示次数
	private int tipsShownCount;
	/**
	 * Grid positions of the navigation and map-app features, recorded by buildFeatureList for the
	 * guide tips. A value of -1 means that feature is not in the grid.
	 */
	private int tipsFeaturePosition = -1;
	private int tipsOtherPosition = -1;


	/**
	 * Packs the intent model, content and China flag into arguments so they survive recreation.
	 * onCreate reads them back when there is no saved state.
	 */
	public static Fragment newInstance(PoaDetailIntentModel intentModel, CPlanDetail.DetailContent detailContent, boolean isChina) {
		Fragment fragment = new TripSceneryPoaFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_MODEL, intentModel);
		bundle.putParcelable(KEY_CONTENT, detailContent);
		bundle.putBoolean(KEY_CHINA, isChina);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Casts the host to TripPoaDetailActivityV2; attaching to any other activity type throws
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			this.activity = (TripPoaDetailActivityV2) activity;
		}
	}

	/**
	 * Saved state wins over the arguments because onSaveInstanceState writes content and model
	 * under "content" and "model". Either path has to set intentModel before initView, which reads
	 * intentModel.isPlaying.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			detailContent = savedInstanceState.getParcelable("content");
			intentModel = savedInstanceState.getParcelable("model");
			isChina = savedInstanceState.getBoolean(KEY_CHINA);
		} else {
			Bundle args = getArguments();
			intentModel = args.getParcelable(KEY_MODEL);
			detailContent = args.getParcelable(KEY_CONTENT);
			isChina = args.getBoolean(KEY_CHINA);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_trip_scenery_poa;
	}

	/**
	 * Order matters here: createHeaderView creates featureGrid, playGuide and translateLine, and
	 * buildFeatureList further down changes their visibility and records tip positions. The
	 * delayed tips also post on featureGrid.
	 */
	@Override
	protected void initView(View view) {
		titleBar = (RelativeLayout) view.findViewById(R.id.llTitle);
		listView = (ExpandableListView) view.findViewById(R.id.elvScenery);
		searchRoadView = (TextView) view.findViewById(R.id.tvSearchRoad);
		titleView = (TextView) view.findViewById(R.id.ivTitle);
		backButton = (ImageView) view.findViewById(R.id.ivBackTitle);
		tabLayout = (TabLayout) view.findViewById(R.id.tabIndicator);

		// initTitleBar reads the titleBar found above and the status bar height from the host
		// BaseActivity.
		initTitleBar();

		audioPlayerView = view.findViewById(R.id.audiaPlayer);
		audioTitleView = (TextView) ViewUtils.findView(audioPlayerView, R.id.tvTitle);

		//创建添加头布局和尾布局
		View headerView = createHeaderView();
		View footerView = createFooterView();
		// Header and footer are added before setupListView sets the adapter. Position 0 is the
		// header view, so adjustListMargin's checks for 0 and 1 compare against the header and the
		// first row after it.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		//去除默认的expandlistview的左边的展开箭头
		listView.setGroupIndicator(null);
		screenHeight = com.dorletix.android.common.utils.DensityUtils.getScreenWidth(getContext());


		// Tabs are only built when not in playing mode: one tab per supported nearby type. The tab
		// at selectedTab, still 0 here, is the one selected.
		if (!intentModel.isPlaying) {
			ArrayList<TripSupportedTypes> supportedTypes = PoaDetailModelBuilder.buildSupportedTypes(detailContent);
			for (int i = 0; i < supportedTypes.size(); i++) {
				TripSupportedTypes types = supportedTypes.get(i);
				TabLayout.Tab tab = tabLayout.newTab().setText(types.getTitle());
				tabLayout.addTab(tab, selectedTab == i);
			}
			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// Reacts only while the tab bar is visible, so a select() made while it is
					// hidden changes the selection without a reload. Otherwise it sets the tab on
					// the first NEAR_TAB row, marks that row as loading, scrolls to it and posts
					// IntEvent for the reload.
					if (tabLayout.getVisibility() == View.VISIBLE) {
						//通知附近地区点点击
						for (int i = 0; i < detailModels.size(); i++) {
							TripPoaDetailModel model = detailModels.get(i);
							if (model.type == TripPoaDetailModel.TripPoaDetailType.NEAR_TAB) {
								model.setSelect(tab.getPosition());
								model.isShowLoading = true;
								listAdapter.notifyDataSetChanged();
								listView.smoothScrollToPosition(i);
								// onEvent(IntEvent) in this fragment receives this only while it
								// is registered, and there it calls loadNearbyPlaces.
								EventBus.getDefault().post(new IntEvent(model.select));
								return;
							}
						}
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});
		}
		titleView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**
			 * 滚动监听设置
			 * @param firstVisibleItem 显示的item的第一个数据的位置
			 * @param visibleItemCount 现在显示到列表中的条目数
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (!intentModel.isPlaying) {
					//得到(附近地区/附近餐馆)tab的位置
					if (nearPosition == -1) {
						// The scan runs only while nearPosition is -1. A DES_COMMON_NEAR row sets
						// it but scanning goes on, so a later NEAR_TAB row wins, and for NEAR_TAB
						// the title comes from the row just above it. If neither row exists, the
						// scan repeats on every scroll.
						for (int i = 0; i < detailModels.size(); i++) {
							TripPoaDetailModel model = detailModels.get(i);
							if (model.type == TripPoaDetailModel.TripPoaDetailType.DES_COMMON_NEAR) {
								nearPosition = i;
								String nearTitle = HtmlUtils.stripHtml(detailModels.get(nearPosition).getTitle());
								titleView.setText(nearTitle);
							}
							if (model.type == TripPoaDetailModel.TripPoaDetailType.NEAR_TAB) {
								nearPosition = i;
								if (nearPosition - 1 >= 0) {
									String nearTitle = HtmlUtils.stripHtml(detailModels.get(nearPosition - 1).getTitle());
									titleView.setText(nearTitle);
								}
								break;
							}
						}
					}
					//调整ListView的上差值
					adjustListMargin();
					//显示tab隐藏title，
					if (firstVisibleItem > lastScrollY) {
						// scroll down
						lastScrollY = firstVisibleItem;
						//当listview在附近地区tab的位置时
						if (firstVisibleItem >= nearPosition && (nearPosition >= 0) && (tabLayout != null)) {
							// When scrolling down reaches the near section, the current tab is
							// selected again. The tab bar is shown only with two or more tabs,
							// while the title is shown in both cases.
							TabLayout.Tab tab = tabLayout.getTabAt(selectedTab);
							tab.select();
							//只有一个tab不显示ToolBar
							if (tabLayout.getTabCount() > 1) {
								tabLayout.setVisibility(View.VISIBLE);
							}
							titleView.setVisibility(View.VISIBLE);
						}
					} else if (firstVisibleItem < lastScrollY) {
						// scroll up
						lastScrollY = firstVisibleItem;
						// Scrolling back above the near row hides the tabs and title again. Equal
						// positions change nothing, so direction is only judged when the first
						// visible item changes.
						if (firstVisibleItem < nearPosition && (nearPosition >= 0) && (tabLayout != null)) {
							tabLayout.setVisibility(View.GONE);
							titleView.setVisibility(View.INVISIBLE);
						}
					}
				}

				// The header's Y on screen goes negative as it scrolls off the top, so -locationY
				// is the scrolled distance used for the fade below.
				int[] viewOnLocation = new int[2];
				headerContent.getLocationOnScreen(viewOnLocation);
				int locationY = viewOnLocation[1];
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					locationY -= 50;
				}
				// A Y of exactly 0 leaves the title bar and search button as they are.
				if (locationY == 0) {
					return;
				}
				//通知toolbar变色
				if (-locationY < screenHeight / 2) {
					// For a header scrolled up, alpha grows linearly to 255 over half of
					// screenHeight (integer-divided). For example, screenHeight 1080 and Y -270
					// give 270/540*255 = 127.5: the bar colour uses 127 and StatusColorEvent
					// carries 127.5.
					float alpha = Math.abs(Math.abs((float) -locationY / (screenHeight / 2)) * 255);
					titleBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
					EventBus.getDefault().post(new StatusColorEvent(alpha));
				} else if (-locationY >= screenHeight / 2) {
					//top view的地方变色完成
					titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
					EventBus.getDefault().post(new StatusColorEvent(255));
				}

				//通知变色搜索放大镜
				updateSearchBackground(locationY);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

		});

		// Built after createHeaderView because buildFeatureList toggles header views and sets
		// tipsFeaturePosition and tipsOtherPosition, which the tips below use.
		features = buildFeatureList();
		featureAdapter = new FeatureAdapter(activity, features);
		isOfflineReady = AuthChecker.getInstance().isLoggedIn(getHostContext());

		// Location tracking is only for domestic trips. The receiver is registered before the
		// permission request, whose grant starts LocationService.
		if (intentModel != null && TripUtils.isDomesticTrip(intentModel.getTripId())) {
			registerLocationReceiver();
			//注册定位监听
			requestLocationPermission();
		}

		//点亮郊区游tips
		int maxTipsCount = 1;
		// Tour users see the tips up to 3 times and other users once, each counted under its own
		// preference key.
		if (AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
			tipsShownCount = AppPrefs.getInstance().getIntOrDefault("show_poa_detail_tips_tour_num_5", 0);
			maxTipsCount = 3;
		} else {
			tipsShownCount = AppPrefs.getInstance().getIntOrDefault("show_poa_detail_tips_num_5", 0);
		}
		if (tipsShownCount < maxTipsCount) {
			// The 500 ms delay lets the grid lay out its item views before getCachedView supplies
			// tip anchors. The host is checked again when the task runs, because it may be
			// finishing or destroyed by then.
			featureGrid.postDelayed(new Runnable() {
				@Override
				public void run() {
					//显示帮助提示框
					Activity activity;
					if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
						activity = getActivity();
					} else {
						return;
					}
					// With a navigation feature, its tip shows first and the map-app tip follows
					// when it is dismissed. Otherwise only the map-app tip shows, using a
					// different image.
					if (tipsFeaturePosition > -1) {
						GuideDialogHelper.showTips(activity, featureAdapter.getCachedView(tipsFeaturePosition), 16.0F, R.drawable.tips_poa_go, new GuideDialogHelper.GuideCallback() {
							@Override
							public void onDismiss() {
								GuideDialogHelper.showNextTips(getActivity(), featureAdapter.getCachedView(tipsOtherPosition), R.drawable.tips_poa_other, new GuideDialogHelper.GuideCallback() {
									@Override
									public void onDismiss() {

									}
								});
							}
						});
					} else if (tipsOtherPosition > -1) {
						GuideDialogHelper.showSingleTips(activity, featureAdapter.getCachedView(tipsOtherPosition), R.drawable.tips_poa_other_left, new GuideDialogHelper.GuideCallback() {
							@Override
							public void onDismiss() {

							}
						});
					}
				}
			}, 500);

			// The counter goes up as soon as the tips are scheduled, so a run where the host was
			// already gone still counts as shown.
			if (AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
				AppPrefs.getInstance().putInteger("show_poa_detail_tips_tour_num_5", ++tipsShownCount);
			} else {
				AppPrefs.getInstance().putInteger("show_poa_detail_tips_num_5", ++tipsShownCount);
			}
		}
	}

	/**
	 * 调整margin-topListView
	 */
	public int adjustListMargin() {
		// Pushes the list down by part of the status bar height as the first row after the header
		// scrolls under the top. At position 0 the margin resets to 0. At position 1 the first 3
		// px of offset are ignored and the next 130 px map to 0..1; for example, a top of -68
		// gives (68-3)/130 = 0.5, so a 48 px status bar gives a 24 px margin. Other positions keep
		// the last margin, and the method always returns 0.
		int firstVisibleItem = listView.getFirstVisiblePosition();
		View firstView = listView.getChildAt(0);
		//获取到上差值
		int firstTop = firstView == null ? 0 : firstView.getTop();
		if (firstVisibleItem == 0) {
			LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView
					.getLayoutParams();
			listParams.topMargin = 0;
			listView.setLayoutParams(listParams);
		} else if (firstVisibleItem == 1) {
			LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView
					.getLayoutParams();
			float totalShade = Math.abs(firstTop);
			if (totalShade < 3) {
				return 0;
			}
			totalShade = Math.abs(totalShade) - 3;
			int range = 130;
			float num = totalShade / range;
			if (num > 1) {
				num = 1;
			}
			if (num < 0) {
				num = 0;
			}
			int margin = (int) (((BaseActivity) getActivity()).getStatusBarHeight() * num);// 转换结果整形
			listParams.topMargin = margin;
			listView.setLayoutParams(listParams);
		}
		return 0;
	}

	/**
	 * 根据头部位置切换搜索按钮背景
	 *
	 * @param locationY headerContent在屏幕上的纵坐标
	 */
	private void updateSearchBackground(int locationY) {
		// Uses the same half-screen threshold as the title bar fade, so the search button swaps
		// drawables at the moment the bar becomes fully opaque.
		if (-locationY < screenHeight / 2) {
			searchRoadView.setBackgroundResource(R.drawable.icon_ask_card);
		} else {
			searchRoadView.setBackgroundResource(R.drawable.icon_ask_card_select);

		}
	}

	/**
	 * 更新titleBar
	 */
	private void initTitleBar() {
		// Offsets the title bar by the status bar height, then stores in headerOffset the height
		// of status bar, action bar and tab layout together for getHeaderOffset callers.
		RelativeLayout.LayoutParams titleBarParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
		titleBarParams.topMargin = ((BaseActivity) getActivity()).getStatusBarHeight();
		titleBar.setLayoutParams(titleBarParams);

		headerOffset = ((BaseActivity) getActivity()).getStatusBarHeight()
				+ (int) getContext().getResources().getDimension(R.dimen.action_bar_height)
				+ (int) getContext().getResources().getDimension(R.dimen.action_tablayout_height);
	}

	public static int getHeaderOffset() {
		return headerOffset;
	}

	private View createHeaderView() {
		// Inflated without a parent because ExpandableListView adds it as a header. It also
		// creates featureGrid, playGuide, gopDescription and translateLine, which buildFeatureList
		// later uses.
		headerView = LayoutInflater.from(activity).inflate(R.layout.header_scenery_poa, null);

		headerContent = (RelativeLayout) ViewUtils.findView(headerView, R.id.rlContent);
		coverImage = (ImageView) ViewUtils.findView(headerView, R.id.ivTop);
		//修改封面高度
		LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// The cover area is two thirds of the screen width tall; for example, 1080 px wide gives
		// 720 px.
		imgParams.height = com.dorletix.android.common.utils.DensityUtils.getScreenWidth(getContext()) * 2 / 3;
		headerContent.setLayoutParams(imgParams);

		authorView = (TextView) ViewUtils.findView(headerView, R.id.tvAuthor);

		headerTitle = (TextView) ViewUtils.findView(headerView, R.id.tvTitle);
		headerTitle.setOnClickListener(this);
		featureGrid = (GridViewInScrollView) ViewUtils.findView(headerView, R.id.poa_feature_access);
		//去除滚动条
		featureGrid.setHaveScrollbar(false);
		//去除item长按默认的背景颜色
		featureGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		//玩法引导
		translateGuide = (LinearLayout) headerView.findViewById(R.id.llTranslateGuide);
		playGuide = (LinearLayout) headerView.findViewById(R.id.llPlayGuide);
		gopDescription = (TextView) headerView.findViewById(R.id.tvGopDescription);
		translateLine = headerView.findViewById(R.id.vTranslateLine);
		translateGuide.setOnClickListener(this);
		// translateGuide starts hidden, while playGuide's visibility is decided in
		// buildFeatureList.
		translateGuide.setVisibility(View.GONE);
		playGuide.setOnClickListener(this);

		return headerView;
	}

	private View createFooterView() {
		// The footer's one action opens ModifyPoaErrorActivity through openModifyError and records
		// the click.
		View footerView = LayoutInflater.from(activity).inflate(R.layout.footer_modify_poa_error, null);
		View modifyErrorView = footerView.findViewById(R.id.tvModifyErrorInfo);
		modifyErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openModifyError();
				EventTracker.trackModifyErrorClick(getActivity());
			}
		});
		return footerView;
	}

	/**
	 * Runs after initView. If content is still missing it reads the arguments again, and a null
	 * intentModel becomes an empty one. buildMapModel fills mapModels before clicks are bound, and
	 * setupContent then fills header, list and player.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getActivity() != null && detailContent == null) {
			Bundle args = getArguments();
			activity = (TripPoaDetailActivityV2) getActivity();
			intentModel = args.getParcelable(KEY_MODEL);
			detailContent = args.getParcelable(KEY_CONTENT);
		}
		if (intentModel == null) {
			intentModel = new PoaDetailIntentModel();
		}

		buildMapModel();
		bindClickListeners();
		setupContent();
	}

	private void bindClickListeners() {

		coverImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchRoadView.setOnClickListener(this);
		featureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// featureType values come from buildFeatureList: 0 posts NavigateEvent, 1 opens
				// the gop page, 2 toggles the voice guide, 3 opens translation, 4 shares and 5
				// offers installed map apps.
				PoaSceneryFeatureModel itemModel = features.get(position);
				switch (itemModel.featureType) {
					case 0: // 景区导航或周边导航
						//点击导航
						AnalysisHelper.trackEvent(1024);
						// This fragment's onEvent(NavigateEvent) receives this while registered
						// and calls navigate.
						EventBus.getDefault().post(new NavigateEvent());
						break;
					case 1: // 玩法
						AnalysisReporter.report(45,"eventId","2");
						// Same checks as the llPlayGuide click: nothing happens without POA data,
						// and a privilege message shows when gop is not allowed.
						if (intentModel.getPoaData() == null) {
							return;
						}
						if(!intentModel.getPoaData().privileges.canGop()) {
							activity.showPrivilegeInfo(intentModel.getPoaData().privileges.info);
							return;
						}
						//检查玩法引导
						AppPrefs.getInstance().putBoolean2("sp_play_guide_new_flag",false);
						features = buildFeatureList();
						featureAdapter = new FeatureAdapter(activity, features);
						featureGrid.setAdapter(featureAdapter);
						TripPoaPlayingActivity.start(getActivity(), intentModel, isChina, intentModel.getPoaData().pid);
						break;
					case 2: // 语音导览
						if(!intentModel.getPoaData().privileges.canVoice()) {
							activity.showPrivilegeInfo(intentModel.getPoaData().privileges.info);
							return;
						}
						//判断语音导览是否显示
						if (audioPlayerView.getVisibility() == View.GONE) {
							audioPlayerView.setVisibility(View.VISIBLE);
							//埋点
							AnalysisHelper.trackEvent(17);
							String url = detailContent.voice.url;
							if (isOfflineReady && OfflineManager.getInstance().isOfflineAvailable(intentModel.getTripId(), 4)) {
								String localVoicePath = OfflineManager.getInstance().getOfflineFilePath(intentModel.getTripId(), 4, detailContent.voice.url);
								if ((new File(localVoicePath)).exists()) {
									url = localVoicePath;
								}
							}
							audioPlayer.playOrPause(url);
						} else {
							audioPlayerView.setVisibility(View.GONE);
							audioPlayer.stopPlayer();
						}
						break;
					case 3:

						AnalysisHelper.trackEvent(51);
						Intent intent = new Intent(getActivity(), TranlateActivity.class);
						intent.putExtra("translate_flag", 51);
						if (intentModel.getPoaData() != null) {
							intent.putExtra("poa_id_flag", intentModel.getPoaData().pid);
						}
						startActivity(intent);
						break;
					case 4: // 分享
						AnalysisHelper.trackEvent(18);
						// Share data goes through static fields of PoaShareData, not the intent.
						// The cover is the first URL from toLocalUrls, or an empty string when
						// there is none.
						ArrayList<String> imgs = (ArrayList<String>) OfflineManager.getInstance().toLocalUrls(intentModel.getTripId(), detailContent.images, 2);
						PoaShareData.imgCover = imgs == null || imgs.size() == 0 ? "" : imgs.get(0);
						PoaShareData.date_calendar = intentModel.shareCalendar;
						PoaShareData.poi_name = detailContent.POIs.get(0).poi_cname;
						// Integer.valueOf throws NumberFormatException when the trip id or pid is
						// not a number.
						PoaShareData.tid = Integer.valueOf(intentModel.getTripId());
						PoaShareData.poaId = Integer.valueOf(detailContent.pid);
						PoaShareActivity.start(getHostContext());
						break;

					case 5:  // 导航
						AnalysisHelper.trackEvent(1024);
						AnalysisHelper.trackEvent(22);
						// Passes the first point of the first route and the content title to the
						// map-app lookup. An empty mapModels shows a toast instead, and no
						// installed app gives a different toast.
						if (mapModels.isEmpty()) {
							ToastUtils.showShortToast(getHostContext(), "暂无路径");
							break;
						}
						List<MapAppModel> mapAppList = MapAppModel.getInstalledMapApps(getHostContext(),
								mapModels.get(0).routeList.get(0), detailContent.title);
						if (!mapAppList.isEmpty()) {
							DialogUtils.showMapNavigationDialog(getHostContext(), mapAppList);
						} else {
							ToastUtils.showShortToast(getHostContext(), "暂未安装地图应用");
						}
						break;
				}
			}
		});
	}

	/**
	 * setupContent
	 */
	private void setupContent() {
		// Basic info

		setupHeaderContentInner();

		setupListView();

		// initAudioPlayer runs last and hides the player view whether or not the content has
		// voice.
		initAudioPlayer();
	}

	private void setupHeaderContentInner() {
		// Reads detailContent.author.nick without a null check, so the content needs an author.
		headerTitle.setText(detailContent.title);
		String nick = detailContent.author.nick;
		authorView.setText(getString(R.string.cplan_detail_author, nick));
		coverImage.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(detailContent.cover)) {
			ImageLoader.getInstance().display(getContext(), detailContent.cover, coverImage);
		} else {
			// Without a cover the image is not clickable, so openPhotoBrowser cannot be reached
			// from it.
			coverImage.setClickable(false);
		}

		// Top photos
		if (detailContent.images != null && detailContent.images.size() > 0) {
			// When images exist, the intent's local image URIs are merged into the list, and a
			// CPlanDetailTopPicFragment pager replaces the cover. INVISIBLE hides the cover but
			// keeps its space in the layout.
			if (intentModel != null) {
				PoaDetailIntentModel.insertImg(intentModel.localImgUri, detailContent.images);
			}
			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// commitAllowingStateLoss lets the commit run even after state was saved, at the price
			// of the change not being kept on restore.
			ft.replace(R.id.top_container, CPlanDetailTopPicFragment.newInstance(detailContent.images)).commitAllowingStateLoss();
			coverImage.setVisibility(View.INVISIBLE);
		}
		//设置玩法入口和服务的数量，初始化适配器
		featureGrid.setNumColumns(features.size());
		// The grid was given one column per feature just above, so all entries sit in a single
		// row.
		featureGrid.setAdapter(featureAdapter);
	}

	private void setupListView() {

		//剔除周边和餐厅
		boolean isTour = AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false);
		// Nearby places and restaurants are kept only for a tour user viewing a non-demo,
		// non-China POA that was not opened from the near list. With nearby set to null,
		// loadNearbyPlaces returns at once.
		if (intentModel.isFromNear || !isTour || intentModel.isDemo() || isChina) {
			detailContent.nearby = null;
			detailContent.nearby_restaurant = null;
		}
		//构建详情列表数据
		PoaDetailModelBuilder.buildFullDetails(0, detailModels, detailContent, getHostContext(), intentModel);

		// Later changes to detailModels reach the screen through notifyDataSetChanged on this
		// adapter.
		listAdapter = new TripPoaDetailAdapter2(getActivity(), detailModels, listView);
		listView.setAdapter(listAdapter);

		ListViewTracker.track(listView);

		// The first load uses the first tab's category.
		loadNearbyPlaces(0);
	}

	/**
	 * Description and icon are read from two typed arrays at the index equal to featureType, so
	 * both arrays need at least six entries. Order of entries: navigation (only for traffic from a
	 * previous POA not opened from near), then map apps, both only when not playing; then gop or
	 * voice; then translation. Both arrays are recycled before returning.
	 */
	private ArrayList<PoaSceneryFeatureModel> buildFeatureList() {
		Resources res = getResources();
		TypedArray typedStrs = res.obtainTypedArray(R.array.poa_scenery_feature_strs);
		TypedArray typedIcons = res.obtainTypedArray(R.array.poa_scenery_feature_icons);

		ArrayList<PoaSceneryFeatureModel> list = new ArrayList<>();
		if (!intentModel.isPlaying) {
			if (intentModel.isTrafficOfPrePoa && !intentModel.isFromNear) {
				PoaSceneryFeatureModel nav = new PoaSceneryFeatureModel();
				nav.featureType = 0;
				nav.description = typedStrs.getString(0);
				nav.featureIcon = typedIcons.getDrawable(0);
				list.add(nav);
				//记录导航Tips的位置
				tipsFeaturePosition = list.size() - 1;
			}
			PoaSceneryFeatureModel mapApps = new PoaSceneryFeatureModel();
			mapApps.featureType = 5;
			mapApps.description = typedStrs.getString(5);
			mapApps.featureIcon = typedIcons.getDrawable(5);
			list.add(mapApps);
			//记录地图应用Tips的位置
			tipsOtherPosition = list.size() - 1;
		}

		// Gop and voice exclude each other. With gop, the play guide row shows the default gop
		// title, plus its duration in parentheses when formatMinutesString returns text. The voice
		// entry appears only when there is no gop and the content has voice.
		if (detailContent.getGop()) { // 玩法
			PoaSceneryFeatureModel guide = new PoaSceneryFeatureModel();
			guide.featureType = 1;
			guide.description = typedStrs.getString(1);
			guide.featureIcon = typedIcons.getDrawable(1);
			//读取是否为新数据
			guide.newFlag = AppPrefs.getInstance().getBooleanOrDefault("sp_play_guide_new_flag", true);
			list.add(guide);
			//设置播放引导可见
			playGuide.setVisibility(View.VISIBLE);
			if(detailContent.gop_default!=null) {
				String timeString = TimeUtils.formatMinutesString(detailContent.gop_default.getDuration());
				if (TextUtils.isEmpty(timeString)) {
					gopDescription.setText(detailContent.gop_default.getTitle());
				} else {
					gopDescription.setText(detailContent.gop_default.getTitle() + "(" + timeString + ")");
				}
			}
			translateLine.setVisibility(View.VISIBLE);
		} else {
			playGuide.setVisibility(View.GONE);
			translateLine.setVisibility(View.GONE);
			// 未设置玩法时显示语音导览
			if (detailContent.voice.hasVoice()) {
				PoaSceneryFeatureModel voice = new PoaSceneryFeatureModel();
				voice.featureType = 2;
				voice.description = typedStrs.getString(2);
				voice.featureIcon = typedIcons.getDrawable(2);
				list.add(voice);
			}
		}
		// 英语翻译
		PoaSceneryFeatureModel trans = new PoaSceneryFeatureModel();
		trans.featureType = 3;
		trans.description = typedStrs.getString(3);
		trans.featureIcon = typedIcons.getDrawable(3);
		list.add(trans);

		typedStrs.recycle();
		typedIcons.recycle();
		return list;
	}

	private void initAudioPlayer() {
		if (detailContent.voice.hasVoice()) {
			if (intentModel != null) {
				audioTitleView.setText(intentModel.title);
			} else {
				audioTitleView.setText("");
			}
			audioPlayer = new PlayerWrapperCompat(activity, audioPlayerView, 8889);
			audioPlayer.setPlayListener(this);
			audioPlayer.setCancelListener(this);
			Logger2.debug("initPlayer url = %s", detailContent.voice.url);
			//提示用户权限
			audioPlayer.setPlayCheck(new PlayerWrapperCompat.PlayCheck() {
								  @Override
								  public boolean canPlay() {
									  // Lets playback through when there is no POA data, and
									  // blocks it with a privilege message when voice is not
									  // allowed.
									  if(intentModel.getPoaData()!=null) {
										  if (!intentModel.getPoaData().privileges.canVoice()) {
											  activity.showPrivilegeInfo(intentModel.getPoaData().privileges.info);
											  return false;
										  }
									  }
									  return true;
								  }
							  }
			);
			if (!StringUtils.isBlank(detailContent.voice.url)) {
				String url = OfflineManager.getInstance().toLocalUrl(intentModel.getTripId(), detailContent.voice.url, 4);
				if (!url.startsWith("http://")) {
					File file = new File(url.replace("file://", ""));// 去掉头部
					// 保证至少存在这个文件
					if (file.exists()) {
						audioPlayer.playAudio(url, false);
						audioPlayer.onProgress(0);
					}
				}
				audioPlayer.playAudio(url, false);
			}
		}
		audioPlayerView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// tvTitle copies the header title to the clipboard, ivBackTitle finishes the host, ivTop
		// opens the photo browser, and llPlayGuide and llTranslateGuide repeat the gop and
		// translation grid actions.
		switch (v.getId()) {
			case R.id.tvTitle:
				CopyUtils.copyToClipboard(getContext(), headerTitle.getText().toString());
				break;
			case R.id.ivBackTitle:
				getActivity().finish();
				break;
			case R.id.ivTop:
				openPhotoBrowser();
				break;
			case R.id.tvSearchRoad:
				AnalysisHelper.trackEvent(1029);
				// Reads POIs.get(0) directly, so this needs a non-empty POI list.
				openSearchRoad(detailContent.POIs.get(0), false);
				EventTracker.trackSearchRoadClick(getActivity());
				break;
			//点击玩法入口
			case R.id.llPlayGuide:
				AnalysisReporter.report(45,"eventId","2");
				if (intentModel.getPoaData() == null) {
					return;
				}
				if(!intentModel.getPoaData().privileges.canGop()) {
					activity.showPrivilegeInfo(intentModel.getPoaData().privileges.info);
					return;
				}
				//检测玩法引导
				AppPrefs.getInstance().putBoolean2("sp_play_guide_new_flag",false);
				TripPoaPlayingActivity.start(getActivity(), intentModel, isChina, intentModel.getPoaData().pid);
				break;
			case R.id.llTranslateGuide:
				Intent intent = new Intent(getActivity(), TranlateActivity.class);
				intent.putExtra("translate_flag", 51);
				if (intentModel.getPoaData() != null) {
					intent.putExtra("poa_id_flag", intentModel.getPoaData().pid);
				}
				startActivity(intent);
				break;
		}
	}

	/**
	 * 打开POA详情、包括Tips详情
	 */
	public void onEvent(TripPoaDetailEvent event) {
		// EventBus delivers the onEvent handlers below only while this fragment is registered,
		// between onResume and onPause.
		TipsDetailActivity.start(getContext(), event.getTripPoaDetail());
	}


	public void onEvent(NavigateEvent event) {
		navigate();
	}

	/**
	 * 切换FragmentTab
	 */

	public void onEvent(IntEvent event) {
		// A repeated value is ignored. A new value selects the matching tab if it exists, dropping
		// any exception from select, and reloads nearby places for that category.
		if (selectedTab == event.value) {
			return;
		}
		selectedTab = event.value;
		//ToolBar控制tab
		if (tabLayout.getTabCount() > selectedTab) {
			try {
				tabLayout.getTabAt(selectedTab).select();
			} catch (Exception e) {

			}
		}
		loadNearbyPlaces(selectedTab);
	}

	/**
	 * 刷新
	 */
	public void onEvent(NearRefreshEvent event) {
		// Reloads the currently selected category.
		loadNearbyPlaces(selectedTab);
	}

	public void navigate() {
		// Needs a network connection. It pauses audio, records a demo or normal navigate event,
		// then requests the route map only with POA data whose privileges allow navigation, or
		// shows the privilege message. Without POA data nothing more happens.
		if (!NetworkUtils.isConnected(getHostContext())) {
			ToastUtil.showToast("无法连接网络，请稍后重试");
		} else {
			// 停止当前的音频
			stopAudio();
			if (intentModel.isDemo()) {
				EventTracker.trackDemoNavigate(getHostContext(), intentModel.title);
			} else {
				EventTracker.trackNavigate(getHostContext(), detailContent.title, UserHelper.getUserName2(getHostContext()));
			}
			// 显示导航页面
			if (intentModel.getPoaData() != null && intentModel.getPoaData().privileges.canNavigate()) {
				requestRouteMap();
			} else if (intentModel.getPoaData() != null && !intentModel.getPoaData().privileges.canNavigate()) {
				activity.showPrivilegeInfo(intentModel.getPoaData().privileges.info);
			}
		}
	}

	/**
	 * 发送事件打开路线页面
	 */
	public void requestRouteMap() {

		// Only checks that POIs is not null. The route request itself is a PoaUnitHolder carrying
		// intentModel.poaUnit, posted over EventBus to whichever subscriber is registered.
		if (detailContent.POIs == null) {
			ToastUtils.showShortToast(getActivity(),"路径数据为空");
			return;
		}
		//埋点
		AnalysisHelper.trackEvent(21);
		PoaUnitHolder data = new PoaUnitHolder();
		data.poaUnit = intentModel.poaUnit;
		EventBus.getDefault().post(data);
	}

	private void openPhotoBrowser() {

		// Uses bigImages when present, otherwise the regular images, passed through toLocalUrls
		// and opened at index 0.
		ArrayList<String> photoUrls = (ArrayList<String>) OfflineManager.getInstance().toLocalUrls(intentModel.getTripId(),
				detailContent.bigImages != null ? detailContent.bigImages : detailContent.images, 2);
		stopAudio();
		PhotoBrowserActivity.startWithTitle(getActivity(), intentModel.title, photoUrls, 0);

		if (intentModel.isDemo()) {
			//埋点
			EventTracker.trackDemoPhotoBrowse(activity, intentModel.title);
		} else {
			//埋点
			EventTracker.trackPhotoBrowse(activity, intentModel.title, UserHelper.getUserName2(getHostContext()));
		}
	}

	/**
	 * 设置mapModels
	 */
	public void buildMapModel() {
		// Route points come from the first route's overview polyline when it is non-empty,
		// otherwise from the POI coordinates; any exception while reading the polyline falls back
		// to the POIs. With no POIs it shows a toast and adds nothing, leaving mapModels empty.
		// sub_type has to be a numeric string, since Integer.parseInt throws otherwise. Start and
		// end names come from the first and last POI; for example, POIs A, B, C give start A and
		// end C.
		ArrayList<LatLng> points = new ArrayList<>();
		String polyline = null;
		try {
			if(detailContent.directions!=null && detailContent.directions.routes!=null && detailContent.directions.routes.size()>0)
				polyline = detailContent.directions.routes.get(0).overview_polyline.points;
		} catch (Exception e) {
			// polypoints likely missing, use raw waypoints instead
		}

		final ArrayList<POIInfo> waypointList = detailContent.POIs;
		if (waypointList == null || waypointList.size() == 0) {
			ToastUtils.showShortToast(getActivity(),"暂无路径");
			return ;
		}
		if (!TextUtils.isEmpty(polyline)) {
			// 有polyline，需要解码出所有点
			points = GeoUtils.decodePolyline(polyline);
		} else {
			// 否则直接用点
			points = toLatLngList(waypointList);
		}

		ArrayList<LatLng> poiPoints = toLatLngList(waypointList);
		MapModel model = new MapModel();
		model.type = Integer.parseInt(detailContent.sub_type);
		model.routeList = points;
		model.startPoiName = detailContent.POIs.get(0).poi_cname;
		model.endPoiName = detailContent.POIs.get(detailContent.POIs.size() - 1).poi_cname;
		model.poiList = poiPoints;

		mapModels.add(model);
	}

	/**
	 * Returns an empty list for null or empty input; otherwise one LatLng per POI, in order.
	 */
	private ArrayList<LatLng> toLatLngList(ArrayList<POIInfo> waypointList) {
		ArrayList<LatLng> latLngs = new ArrayList<>();
		if (waypointList != null && waypointList.size() > 0) {
			for (POIInfo poiInfo : waypointList) {
				latLngs.add(poiInfo.getLatLng());
			}
		}
		return latLngs;
	}

	public void openSearchRoad(POIInfo currentPoi, boolean isCurPoi) {
		// 搜索路线请求参数
		SearchRoadCardActivity.start(getHostContext(), currentPoi, isCurPoi);
	}

	public void openModifyError() {
		ModifyPoaErrorActivity.start(getHostContext(), intentModel);
	}

	/**
	 * Pauses rather than stops, so playback can resume later. Does nothing when no player was
	 * built.
	 */
	public void stopAudio() {
		if (audioPlayer != null) {
			audioPlayer.pausePlayer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because registration follows resume and pause, events posted while the fragment is
		// paused, such as IntEvent, are not delivered to it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the player, list data, views and host reference. detailModels becomes null,
		// which the nearby-place callbacks check before using it. The location receiver is
		// unregistered from the host only if it was registered.
		nearTabIndex = -1;
		if (audioPlayer != null) {
			audioPlayer.stopPlayer();
			audioPlayer = null;
		}

		if (detailModels != null) {
			detailModels.clear();
			detailModels = null;
		}
		if (listView != null) {
			listView = null;
		}
		if (detailContent != null) {
			detailContent = null;
		}
		if (activity != null) {
			activity = null;
		}

		//反注册GPS定位
		if (locationReceiver != null) {
			getActivity().unregisterReceiver(locationReceiver);
		}

	}

	@Override
	public void onPlayStart(String url) {
	}

	@Override
	public void onPlayStop(String url) {

	}

	public boolean shouldIntercept() {
		return false;
	}

	@Override
	public void onCancel() {
		// A cancel from the player stops playback and hides the view, the same result as a second
		// tap on the voice feature.
		if (audioPlayer != null) {
			audioPlayer.stopPlayer();
			audioPlayerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The "content" and "model" keys match what onCreate reads on restore.
		outState.putParcelableArrayList("features", features);
		outState.putParcelable("content", detailContent);
		outState.putParcelable("model", intentModel);
		outState.putBoolean(KEY_CHINA, isChina);
	}

	/**
	 * 检查定位权限
	 */
	private void requestLocationPermission() {
		// Asks for coarse and fine location. When granted it starts LocationService, and any
		// exception from startService is only logged.
		new RxPermissions(getActivity())
				.request(Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean isGranted) {
						if (isGranted) {
							try {
								Intent intent = new Intent();
								intent.setClass(getActivity(), LocationService.class);
								getActivity().startService(intent);
							} catch (Exception e) {
								Logger2.error("tripSceneryPoaFragment startService e = " + e.toString());
							}
						}
					}
				});
	}

	private LocationReceiver locationReceiver;
	/**
	 * Index of the NEAR_TAB row, found by loadNearbyPlaces. The response callbacks use it to clear
	 * and refill the rows below it, and onDestroy resets it.
	 */
	int nearTabIndex = -1;

	/**
	 * 注册广播
	 */
	private void registerLocationReceiver() {
		locationReceiver = new LocationReceiver();
		// Only broadcasts with this action reach the receiver; they carry a Location under the
		// "location_shijiebag" extra.
		IntentFilter locationFilter = new IntentFilter("locationAction_location_shijiebag");
		getActivity().registerReceiver(locationReceiver, locationFilter);
	}

	class LocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares the fix with the first POI. For example, a fix 320 m away is under
			// NEAR_DISTANCE_METERS, so event 302 is reported with the trip id, while 650 m reports
			// nothing. Each in-range broadcast reports again.
			Location location = (Location) intent.getExtras().get("location_shijiebag");
			Logger2.debug("location=%s", location);
			if (detailContent.POIs == null || detailContent.POIs.isEmpty()) {
				return;
			}
			float[] results = new float[1];
			Location.distanceBetween(location.getLatitude(), location.getLongitude(),
					detailContent.POIs.get(0).getLatLng().getLat(),
					detailContent.POIs.get(0).getLatLng().getLng(), results);
			if (results[0] < NEAR_DISTANCE_METERS)
				AnalysisReporter.report(302,"tripId", intentModel.getTripId());
		}
	}

	/**
	 * 加载附近地区
	 *
	 */
	public void loadNearbyPlaces(int selectTab) {
		// Only one request runs at a time, and a call made while loading is dropped. When a
		// response arrives and selectedTab has changed in the meantime, the callback starts a new
		// load for the newer tab instead.
		if(isLoadingNear){
			return;
		}

		if (detailContent.nearby == null || detailContent.nearby.size() <= 0) {
			return;
		}
		// Finds the NEAR_TAB row; if there has never been one, nothing loads. If a later call
		// finds no match, nearTabIndex keeps its earlier value.
		for (int i = 0; i < detailModels.size(); i++) {
			TripPoaDetailModel model = detailModels.get(i);
			if (model.type == TripPoaDetailModel.TripPoaDetailType.NEAR_TAB) {
				nearTabIndex = i;
				break;
			}
		}

		if (nearTabIndex == -1) {
			return;
		}

		TripPoaDetailModel nearTabModel = detailModels.get(nearTabIndex);
		// Shows the loading state on the tab row before the request starts.
		if (!nearTabModel.isShowLoading) {
			nearTabModel.isShowLoading = true;
			listAdapter.notifyDataSetChanged();
		}

		ArrayList<TripSupportedTypes> supportedTypes = PoaDetailModelBuilder.buildSupportedTypes(detailContent);
		// selectTab indexes the same supported-type list the tabs were built from, so it has to be
		// below that list's size.
		final TripSupportedTypes types = supportedTypes.get(selectTab);
		final String placeType = TripSupportedTypes.getPlaceType4Json(types.getTypes());
		final ArrayList<POIInfo> scenicList = detailContent.POIs;
		if (scenicList == null || scenicList.size() <= 0) {
			return;
		}

		POIInfo poiInfo = scenicList.get(0);
		LatLng latLng = poiInfo.getLatLng();

		// The search centre is the first POI, written as "lat,lng".
		String location = latLng.getLat() + "," + latLng.getLng();
		final int requestedTab = selectTab;
		isLoadingNear = true;
		ApiClient.getInstance().searchNearbyPlaces(getHostContext(), location, placeType,
				new GooglePlaceApiHandler.PlacesResponseHandler(latLng, nearPlaces) {
					@Override
					public void onError(GooglePlaceApiHandler.ErrorType errorType) {
						// The flag is cleared first so the retry for a newer tab can start.
						// Otherwise every row after the NEAR_TAB row is dropped and a message row
						// is added: no data for EMPTY_ERROR, no network for any other error type.
						isLoadingNear=false;
						if (detailModels != null && requestedTab != selectedTab) {
							loadNearbyPlaces(selectedTab);
							return;
						}
						if (nearTabIndex == -1) {
							return;
						}

						if (detailModels == null || detailModels.size() == 0) {
							return;
						}

						TripPoaDetailModel nearTabModel = detailModels.get(nearTabIndex);
						if (nearTabModel != null) {
							nearTabModel.isShowLoading = false;

							if (nearTabIndex > -1) {
								detailModels.subList(nearTabIndex + 1, detailModels.size()).clear();
							}
							int icon = R.drawable.icon_no_net_bg;
							String title = "无网络";

							if (errorType == GooglePlaceApiHandler.ErrorType.EMPTY_ERROR) {
								icon = R.drawable.icon_search_empty_bg;
								title = "无数据";
							}

							PoaDetailModelBuilder.addNearTabMessage(detailModels, icon, title);
							listAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onPlacesLoaded() {
						// Same tab check and row cleanup as onError; for example, with 10 rows and
						// the tab row at 6, rows 7 to 9 are removed. Then content restaurants are
						// added for the restaurant category, followed by a divider and the loaded
						// places.
						isLoadingNear=false;
						if (detailModels != null && requestedTab != selectedTab) {
							loadNearbyPlaces(selectedTab);
							return;
						}
						if (nearTabIndex == -1) {
							return;
						}

						if (detailModels == null || detailModels.size() == 0) {
							return;
						}

						TripPoaDetailModel nearTabModel = detailModels.get(nearTabIndex);
						if (nearTabModel != null) {
							nearTabModel.isShowLoading = false;

							if (nearTabIndex > -1) {
								detailModels.subList(nearTabIndex + 1, detailModels.size()).clear();
							}
							// 附近的tab选择了餐厅
							if ("restaurant".equals(placeType)) {
								PoaDetailModelBuilder.addNearbyRestaurants(detailModels, getHostContext(), detailContent, intentModel);
							}
							PoaDetailModelBuilder.addDivider(detailModels, null, null, null);
							PoaDetailModelBuilder.addNearPlaces(getHostContext(), detailModels, nearPlaces, placeType);
							listAdapter.notifyDataSetChanged();
						}
					}
				});
	}


	/**
	 * Set when a request starts and cleared in both callbacks; read at the top of
	 * loadNearbyPlaces.
	 */
	boolean isLoadingNear=false;

}
