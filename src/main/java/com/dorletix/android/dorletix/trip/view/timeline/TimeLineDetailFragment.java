/*
 * Shows one trip as a timeline in a sticky-header list, with a side drawer menu of days, an audio
 * player bar, offline-mode indicators and a chain of first-run guide dialogs. On a fresh start a
 * load-state overlay is shown. Its outcome arrives as a PositionHolder event, and on success rows
 * are built on a background executor from the static TimelineActivity trip data. Handler message 0
 * brings control back to the main thread, where onDataReady attaches the adapter, finds today's
 * day, builds the menu and may queue message 1, which starts the guide chain through a
 * BlankPayload event. Most row clicks reach the fragment as EventBus events and become activity
 * launches. Scroll position is kept both in the saved-state bundle and in a preference file.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.corerest.holder.FlagHolder;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.libshijiebang.analytics.DateUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.asyncTools.PoiPhotoMatchTask;
import com.dorletix.android.libshijiebang.audioPlayer.v2.AudioPlayListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.CancelListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapper;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.libshijiebang.events.StringEvent;
import com.dorletix.android.libshijiebang.pojo.sns.SNSGeoPhotoModel;
import com.dorletix.android.libshijiebang.pojo.sns.SnsPoaGeoModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.MapTimeLineChoiceEvent;
import com.dorletix.android.dorletix.event.TabLayoutClickEvent;
import com.dorletix.android.dorletix.event.TimelineAITipsEvent;
import com.dorletix.android.dorletix.msgcenter.receiver.AlarmHelper;
import com.dorletix.android.dorletix.trip.controller.b.BlankPayload;
import com.dorletix.android.dorletix.trip.controller.b.BoolHolder;
import com.dorletix.android.dorletix.trip.controller.b.CountHolder;
import com.dorletix.android.dorletix.trip.controller.b.EmptyResult;
import com.dorletix.android.dorletix.trip.controller.b.PoaBuilder;
import com.dorletix.android.dorletix.trip.controller.b.PoaSimpleBuilder;
import com.dorletix.android.dorletix.trip.controller.b.PoaUnitHolder;
import com.dorletix.android.dorletix.trip.controller.b.PositionHolder;
import com.dorletix.android.dorletix.trip.controller.b.TripResultHolders;
import com.dorletix.android.dorletix.trip.controller.b.VoicePayload;
import com.dorletix.android.dorletix.trip.controller.typeicon.GuideDialogHelper;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.controller.database.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.MineTripInfo;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;
import com.dorletix.android.dorletix.trip.view.adapter.TimelineAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.tripmenu.Menu;
import com.dorletix.android.dorletix.trip.view.timeline.tripmenu.MenuPoi;
import com.dorletix.android.dorletix.trip.view.timeline.tripmenu.SelectionEvent;
import com.dorletix.android.dorletix.trip.view.timeline.tripmenu.TimeLineTripMenu;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaDetailActivityV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeActivity;
import com.dorletix.android.dorletix.trip.view.tripplay.TripPoaPlayingActivity;
import com.dorletix.android.dorletix.ui.dialog.CommonDialogFragment;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.sns.doa.ShareDOAPOAListActivity;
import com.dorletix.android.dorletix.ui.sns.share.ShareGuidePopup;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletix.utils.MerchandiseNavigator;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.util.GeoUtils;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.location.SJBLocation;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import se.emilsjolander.stickylistheaders.TimeLineStickyListHeadersListView;

/**
 * 旅行成行计划 时间线
 */
public class TimeLineDetailFragment extends BaseFragment implements
    View.OnClickListener, AudioPlayListener, CancelListener,
    LoadStateFragment.RetryListener  {

  public static final String CPLAN_GUIDE_TAG = "CPlanGuideTimeLine";
  /**
   * Bundle keys for the scroll index and top offset; onSaveInstanceState writes them and onCreate
   * reads them back when the fragment is recreated.
   */
  private static final String BUNDLE_CURRENT_INDEX = "Bundle_CurrentIndex";
  private static final String BUNDLE_CURRENT_TOP = "Bundle_CurrentTop";

  /**
   * IModel sp的key
   */
  public static final String KEY_DETAIL_MODEL = "SP_TIME_LINE_DETAIL_MODEL";

  /**
   * Preference file that PrefsManager uses for the values below: the day header position last
   * scrolled to, and the list index and pixel offset saved while the user was on a middle day of
   * the trip.
   */
  public static final String PREF_DAY_POSITION = "TIME_LINE_CURRENT_DAY_POSITION";
  public static final String KEY_CURRENT_DAY_POSITION = "CURRENTDAYPOSITION";
  public static final String KEY_CURRENT_INDEX = "MCURRENTINDEX";
  public static final String KEY_CURRENT_TOP = "MCURRENTTOP";

  /**
   * Taken from the arguments on a fresh start or from the saved bundle on recreation. Its tripId
   * is the key for every OfflineManager lookup and for the launched screens.
   */
  private TimeLineIntentModel intentModel;
  private Animator offlineSwitchAnimator;
  private FrameLayout menuContainer;
  private PlayerWrapper audioPlayer;
  private DrawerLayout drawerLayout;
  private TimeLineTripMenu tripMenu;
  private TimeLineStickyListHeadersListView stickyListView;
  /**
   * Timeline rows built by CPlanGuideUnitBeans.format on a background thread and swapped in whole
   * on each load. The adapter, the drawer menu and the click handlers all index into it by list
   * position.
   */
  private CPlanGuideUnitBeans unitBeans;
  private PopupWindow tipPopup;
  private TimelineAdapter timeLineAdapter;

  private View audioPlayerView;
  private View todayContainer;
  private View offlineContainer;
  private View rootView;
  private LinearLayout offlinePopLayout;

  private ImageView tripCategoryIcon;
  private ImageView offlineIcon;
  private ImageView offlinePopCloseIcon;
  private ImageView offlineStateIcon;
  private TextView audioTitleView;

  /**
   * 离线弹出框的关闭按钮
   */
  private TextView offlineCloseText;

  private int scrollState;
  /**
   * Day offset between today's start and the day before the trip's start date, as returned by
   * TimeUtils.dayDiffCalendar. It is used unclamped to expand the drawer group and to decide
   * whether scroll positions are persisted.
   */
  private int currentDayIndex;
  /**
   * First visible list position and that row's top minus the list's top padding, refreshed on
   * every scroll state change and before saving state.
   */
  private int savedIndex;
  private int savedTop;
  /**
   * First visible position of the wrapped list, or, after a tab click, the first position of the
   * chosen section. getCurrentSectionIndex maps it back to a section.
   */
  private int currentSection;
  private boolean offlineDownloaded;

  /**
   * showTips 占位
   */
  private HashMap<String, Integer> showTipsMap;
  private boolean isDemo = false;
  /**
   * Cleared once the share guide popup appears, so it shows at most once for each fragment
   * instance.
   */
  private boolean popupPending = true;
  /**
   * 用户已经打开过功能引导特性
   */
  private boolean featureShown;
  /**
   * Created only on a fresh start with a non-empty trip id. While it is null, PositionHolder
   * events are ignored and rows are never built through that path.
   */
  private LoadStateView loadStateHelper;
  /**
   * Set at the end of onDataReady. Handler message 1 is dropped until then, so guide dialogs never
   * look for rows that do not exist yet.
   */
  private boolean dataLoaded;
  private boolean restoredFromState;
  private boolean userVisible; // 是否可见
  /**
   * Set in onDestroyView and cleared in refreshOfflineState. While it is true the handler drops
   * every message.
   */
  private boolean destroyed;

  /**
   * List position of the header row for today's day, clamped into the trip. It stays 0 until
   * computeCurrentDay runs.
   */
  private int todayPosition;
  private TextView alertHourText;
  private TextView alertDayText;
  /**
   * Built in onCreate without a looper argument, so it runs on the main thread. Message 0 means
   * rows are ready and message 1 asks for the feature guide. Set to null in onDestroy after its
   * callbacks are removed.
   */
  private Handler handler;

  /**
   * The model is stored under the "timeline" key, which onCreate reads on a fresh start.
   */
  public static TimeLineDetailFragment newInstance(TimeLineIntentModel model) {
    TimeLineDetailFragment f = new TimeLineDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable("timeline", model);
    f.setArguments(args);

    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (destroyed) {
          return;
        }

        // Rows have been built off the main thread. Show them first, then check for a newer trip
        // version. Any exception from that check is only printed, so a failed check never stops
        // the rows from showing.
        if (msg.what == 0) {
          onDataReady();
          // 检测是否有离线更新
          try {
            checkTripVersion();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // The guide request passes only for a demo trip whose guide was not shown before, while
        // the page is visible and the rows are loaded. A dropped request is sent again from
        // setUserVisibleHint or onDataReady. The BlankPayload posted here comes back to
        // onEvent(BlankPayload) in this fragment.
        if (msg.what == 1) {
          if (!isDemo) {
            return;
          }
          if (featureShown) {
            return;
          }
          if (!userVisible) {
            return;
          }
          if (!dataLoaded) {
            return;
          }
          EventBus.getDefault().post(new BlankPayload());
        }
      }
    };

    // Arguments are read only on a fresh start. A recreated fragment takes the model and scroll
    // values from the saved bundle, falling back to the current field values (0 for a new
    // instance) when a key is absent.
    if (savedInstanceState == null && getArguments() != null) {
      intentModel = getArguments().getParcelable("timeline");
      restoredFromState = false;
    } else {
      intentModel = savedInstanceState.getParcelable(KEY_DETAIL_MODEL);
      savedIndex = savedInstanceState.getInt(BUNDLE_CURRENT_INDEX, savedIndex);
      savedTop = savedInstanceState.getInt(BUNDLE_CURRENT_TOP, savedTop);
      restoredFromState = true;
    }

    if (intentModel != null) {
      // A trip counts as a demo exactly when its intent model carries demoInfo. Demo trips skip
      // scroll restoring and are the only ones offered the guide and the delayed login dialog.
      isDemo = intentModel.demoInfo != null;
    }

    featureShown = AppPrefs.getInstance().getBoolean("show_timeline_feature");
    Logger2.debug("行程是否行程范例 %s", "" + isDemo);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The player bar is found here, after the view exists, and wrapped in PlayerWrapper. This
    // fragment is registered as its play check and cancel listener, so onPlayStart, onPlayStop and
    // onCancel are called back here.
    audioPlayerView = ViewUtils.findView(getView(), R.id.audiaPlayer);
    audioTitleView = (TextView) ViewUtils.findView(audioPlayerView, R.id.tvTitle);
    audioPlayer = new PlayerWrapper(getActivity(), audioPlayerView, 8888);
    audioPlayer.setPlayCheck(this);
    audioPlayer.setCancelListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Fresh start: the load overlay is placed in progressContainer with this fragment as its retry
    // listener. An empty trip id only shows a toast, and no overlay is created.
    if (savedInstanceState == null) {
      if (!TextUtils.isEmpty(intentModel.tripId)) {
        loadStateHelper = (LoadStateFragment) LoadStateFragment
            .showWithBg(this, getChildFragmentManager(), R.id.progressContainer, 0, true);
      } else {
        ToastUtil.showToast("tid错误");
      }
    }

    // On recreation the static trip data can be null, so it is read back from the "timeLineData"
    // preference. Rows are then rebuilt at once without the load overlay. The today button is set
    // up only on a fresh start.
    if (savedInstanceState != null) {
      if (TimelineActivity.tripData == null) {
        TimelineActivity.tripData =
            AppPrefs.getInstance().getObjectOfClass("timeLineData", TripDetail.DataClass.class);
      }

      showCommendPage();
      loadUnitBeansAsync();
    } else {
      setupTodayButton();
    }
  }

  /**
   * All view lookups happen before initOfflineView and initStickyList, because both attach
   * listeners to these fields. The offline popup starts hidden, and tripCategoryIcon clicks go to
   * onClick, which opens the drawer.
   */
  @Override
  protected void initView(View view) {
    super.initView(view);
    this.rootView = view;
    tripCategoryIcon = (ImageView) ViewUtils.findView(this.rootView, R.id.tvTripCategory);
    offlineIcon = (ImageView) ViewUtils.findView(this.rootView, R.id.tvOffline);
    offlineStateIcon = (ImageView) ViewUtils.findView(this.rootView, R.id.tvOfflineState);
    todayContainer = ViewUtils.findView(this.rootView, R.id.llTodayContainer);
    offlineContainer = ViewUtils.findView(this.rootView, R.id.llOfflineContainer);
    offlinePopCloseIcon = (ImageView) ViewUtils.findView(this.rootView, R.id.tvOfflinePopClose);
    offlineCloseText = (TextView) ViewUtils.findView(this.rootView, R.id.tvOfflineClose);
    offlinePopLayout = (LinearLayout) ViewUtils.findView(this.rootView, R.id.tvOfflinePop);
    offlinePopLayout.setVisibility(View.GONE);
    tripCategoryIcon.setOnClickListener(this);
    drawerLayout = (DrawerLayout) ViewUtils.findView(view, R.id.drawer_layout);
    menuContainer = (FrameLayout) ViewUtils.findView(view, R.id.menu_container);
    alertHourText = (TextView) ViewUtils.findView(view, R.id.tvAlertHour);
    alertDayText = (TextView) ViewUtils.findView(view, R.id.tvAlertDay);
    initOfflineView();
    initStickyList();
  }

  private void setupTodayButton() {
    if (intentModel == null) {
      return;
    }
    // The button jumps to todayPosition and then tells the map which section is on screen. A
    // one-time toast is tracked by the "firstClickJumpBtn" preference.
    if (intentModel.hasStart) { //如果行程已开始，展示today按钮
      todayContainer.setVisibility(View.VISIBLE);
      todayContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AnalysisReporter.report(41);

          stickyListView.setSelection(todayPosition);
          scheduleMapChoiceEvent();
          if (!AppPrefs.getInstance().getBoolean("firstClickJumpBtn")) {
            ToastUtils.showShortToast("请保证设备的时区与目的地一致，你就可以点击“今天”快速的找到“今日”的行程");
            AppPrefs.getInstance().putBoolean("firstClickJumpBtn", true);
          }
        }
      });
    } else {
      todayContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // 检测是否有离线更新
    try {
      checkTripVersion();
    } catch (Exception e) {
      e.printStackTrace();
    }

    refreshOfflineState();
  }

  @Override
  public void onPause() {
    super.onPause();

    saveScrollPosition();
    saveCurrentDayPosition();
  }

  /**
   * Example: if the first visible position is 12 and its view's top is 30 px with a top padding of
   * 8 px, savedIndex is 12 and savedTop is 22. With no child view, savedTop is 0.
   */
  private void saveScrollPosition() {
    savedIndex = stickyListView.getFirstVisiblePosition();
    View v = stickyListView.getChildAt(0);
    savedTop = (v == null) ? 0 : (v.getTop() - stickyListView.getPaddingTop());
  }

  private void saveCurrentDayPosition() {
    // Persists only when today is a middle day of the trip. With days = 5 only offsets 1 to 4 are
    // written, so before the trip, on the day before it starts, or after it ends the stored values
    // are left alone. restoreScrollPosition reads them back.
    if (TimelineActivity.getTripData() == null || currentDayIndex <= 0 || currentDayIndex > TimelineActivity
        .getTripData().days - 1) {
      return;
    }

    PrefsManager.getInstance
        (getActivity(), PREF_DAY_POSITION).putInt(KEY_CURRENT_INDEX, savedIndex);
    PrefsManager.getInstance
        (getActivity(), PREF_DAY_POSITION).putInt(KEY_CURRENT_TOP, savedTop);
  }

  /**
   * 初始化离线
   */
  private void initOfflineView() {
    if (intentModel == null) {
      Logger2.e("TimeLineDetailFragment initOfflineView model == null");
      return;
    }
    Logger2.e("TimeLineDetailFragment initOfflineView model.tripId = %s" , intentModel.tripId);
    offlineCloseText.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        offlinePopLayout.setVisibility(View.GONE);
        offlinePopLayout.setAnimation(AnimationUtils.loadAnimation(getSafeContext(), R.anim.page_push_out_down));
        OfflineManager.getInstance().setTripOfflineMode(intentModel.tripId, false);

        refreshOfflineState();
        ((TimelineActivity) getActivity()).reloadTrip();
      }
    });

    offlinePopCloseIcon.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        offlinePopLayout.setVisibility(View.GONE);
        offlinePopLayout.setAnimation(AnimationUtils.loadAnimation(getSafeContext(), R.anim.page_push_out_down));
      }
    });
  }

  /**
   * 刷新离线下载状态
   */
  private void refreshOfflineState() {
    // When the server manages offline data for this trip, the offline entry is shown and wired to
    // the offline manager screen. A BoolHolder is posted, which this fragment handles to pick the
    // icons for the current mode.
    if (OfflineManager.getInstance().isOfflineManageFromServer(intentModel.tripId)) {
      offlineDownloaded = true;
      offlineContainer.setVisibility(View.VISIBLE);
      offlineStateIcon.setVisibility(View.VISIBLE);
      offlineIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AnalysisReporter.report(42);
          OfflineManagerActivity.start(getActivity(), intentModel);
        }
      });
      EventBus.getDefault().post(new BoolHolder());
    } else {
      offlineDownloaded = false;
      offlineContainer.setVisibility(View.GONE);
      offlineStateIcon.setVisibility(View.GONE);
    }

    if (offlineDownloaded) {
      // The state icon animates only when the offline mode differs from the mode last recorded for
      // the timeline. The new mode is recorded first, so the animation plays once for each change
      // and not on every resume.
      if (OfflineManager.getInstance().isLastOfflineModeOfTimeline(intentModel.tripId)
          == OfflineManager.getInstance().isTripOfflineMode(intentModel.tripId)) {
        offlineStateIcon.setVisibility(View.GONE);
      } else {
        OfflineManager.getInstance()
            .setLastOfflineModeOfTimeline(intentModel.tripId,
                OfflineManager.getInstance().isTripOfflineMode(intentModel.tripId));
        offlineStateIcon.setVisibility(View.VISIBLE);
        startOfflineAnimation();
      }
    }

    // Clearing the flag lets handler messages through again when the view comes back, after
    // onDestroyView set it.
    destroyed = false;
  }

  public void onEventMainThread(PositionHolder positionHolder) {
    if (loadStateHelper == null) {
      return;
    }
    // Load outcome: 1 hides the overlay, may open the comment page and builds rows. 2 shows the
    // network error state and 3 the no-network state. Any other value does nothing.
    switch (positionHolder.position) {
      case 1:
        loadStateHelper.dismissView(rootView, getSafeContext());

        showCommendPage();
        loadUnitBeansAsync();
        break;
      case 2:
        loadStateHelper.showNetworkError();
        break;
      case 3:
        loadStateHelper.showNoNetwork();
        break;
    }
  }

  /**
   * 显示评论
   * 行程结束前3天的20:00之后打开评论页，只打开一次
   */
  private void showCommendPage() {
    // Example for days = 7: the offset is 7 days minus 3 days, 345600000 ms. It is added to
    // real_start_date and formatted as "yyyy:MM:dd", and ":20:00" is appended.
    // DateUtils.isTimeReached then compares that moment with the trip's curTimestamp in the time
    // zone at the device location. Without a known location the page never opens.
    boolean showCommend = false;

    SJBLocation location = LocationService.currentLocation;
    if (location != null) {
      //查找当前位置的时区
      String siteTimezone = GeoUtils.getTimeZone(location.getLatitude(), location.getLongitude());
      long curTimestamp = TimelineActivity.getTripData().curTimestamp;
      //行程结束前3天的 20:00 后展示评论
      long time = Integer.valueOf(TimelineActivity.getTripData().days) * 24 * 60 * 60 * 1000 -
          3 * 24 * 60 * 60 * 1000;
      String timeStr = DateUtils.formatMillis(DateUtils.dateOffsetMillis(TimelineActivity
          .getTripData().real_start_date, time), "yyyy:MM:dd") + ":20:00";
      boolean isShowCommend = DateUtils.isTimeReached(timeStr, curTimestamp, siteTimezone);

      if (isShowCommend) {
        showCommend = true;
      }
    }

    boolean commendShown = AppPrefs.getInstance()
        .getBooleanOrDefault("sp_trip_id_commend", false);

    // Also needs a non-empty comment URL and trip status 0. The stored flag is a single preference
    // not keyed by trip, so once it is set the page does not open again.
    if (!commendShown && showCommend && !TextUtils.isEmpty(intentModel.commendUrl)
        && intentModel.status == 0) {
      HelperH5Activity.openUrl(getContext(), intentModel.commendUrl);
      AppPrefs.getInstance()
          .putBoolean("sp_trip_id_commend", true);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    userVisible = isVisibleToUser;
    // Only a change to visible asks for the guide. If rows are not loaded yet, handler message 1
    // drops the request and onDataReady asks again.
    if (isVisibleToUser) {
      requestFeatureTipsIfReady();
    }
  }

  /**
   * new feature tips show
   */
  private void requestFeatureTips() {
    // featureShown is set before the chain starts, so further requests in this instance return
    // early. The chain runs traffic guide, then bible feature guide, then scenic guide, and each
    // step starts when the one before finishes or is skipped.
    showTipsMap = CPlanGuideUnitBeans.getShowTipsMap();
    if (showTipsMap != null) {
      featureShown = true;
      scrollAndShowTips(showTipsMap.get("TRAFFIC_UNIT_TIPS"), showTipsMap.get("BIBLE_UNIT_TIPS"),
          showTipsMap.get("SCENERY_UNIT_TIPS"));
    }
  }

  /**
   * 滚动、显示tips
   *
   * @param trafficPosition 交通引导 unit position
   * @param biblePosition 攻略小贴士 unit position
   * @param scenicPosition 按玩乐时间分类引导 unit position
   */
  private void scrollAndShowTips(final Integer trafficPosition, final Integer biblePosition,
      final Integer scenicPosition) {
    // Each guide step scrolls the target row to the top and waits for the next global layout so
    // that row has a view. getListChildAt takes an index relative to the first visible position,
    // so with target 15 and first visible 15 it reads child 0.
    if (trafficPosition == null) {
      scrollAndShowFeature(biblePosition, scenicPosition);
    } else {
      if (stickyListView == null) {
        return;
      }
      stickyListView.setSelection(trafficPosition);
      final ViewTreeObserver observer = stickyListView.getViewTreeObserver();
      observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
          int first = stickyListView.getFirstVisiblePosition();
          View trafficUnit = stickyListView.getListChildAt(trafficPosition - first);
          // Here the listener is removed only once the traffic row's view is found. Until then it
          // stays attached and tries again on later layouts, and the chain does not move on.
          if (trafficUnit != null) {
            View targetGuideView = trafficUnit.findViewById(R.id.llConvertView);
            // removeOnGlobalLayoutListener appeared in API 16. Because the test is strictly
            // greater, API 16 and below use the deprecated name.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
              // V16以上使用removeOnGlobalLayoutListener
              observer.removeOnGlobalLayoutListener(this);
            } else {
              observer.removeGlobalOnLayoutListener(this);
            }

            if (targetGuideView != null) {
              GuideDialogHelper.showTrafficGuide(getActivity(), targetGuideView, new GuideDialogHelper.GuideCallback() {
                @Override
                public void onFinish() {
                  scrollAndShowFeature(biblePosition, scenicPosition);
                }
              });
            } else {
              scrollAndShowFeature(biblePosition, scenicPosition);
            }
          }
        }
      });
    }
  }

  /**
   * 滚动、显示feature tips
   *
   * @param biblePosition 攻略小贴士 unit position
   * @param scenicPosition 按玩乐时间分类引导 unit position
   */
  private void scrollAndShowFeature(final Integer biblePosition, final Integer scenicPosition) {
    if (biblePosition == null) {
      scrollAndShowUnitTip(scenicPosition);
    } else {
      if (stickyListView == null) {
        return;
      }
      // Unlike the traffic step, this listener removes itself on the first layout. A missing row
      // or a row without timelineFeatureView skips straight to the scenic step.
      stickyListView.setSelection(biblePosition);
      final ViewTreeObserver observer = stickyListView.getViewTreeObserver();
      observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // V16以上使用removeOnGlobalLayoutListener
            observer.removeOnGlobalLayoutListener(this);
          } else {
            observer.removeGlobalOnLayoutListener(this);
          }

          int first = stickyListView.getFirstVisiblePosition();
          View biblePoiView = stickyListView.getListChildAt(biblePosition - first);
          if (biblePoiView != null) {
            View targetFeatureView = biblePoiView.findViewById(R.id.timelineFeatureView);
            if (targetFeatureView == null) {
              scrollAndShowUnitTip(scenicPosition);
            } else {
              GuideDialogHelper.showFeatureGuide(getContext(), targetFeatureView, new GuideDialogHelper.GuideCallback() {
                @Override
                public void onFinish() {
                  scrollAndShowUnitTip(scenicPosition);
                }
              });
            }
          } else {
            scrollAndShowUnitTip(scenicPosition);
          }
        }
      });
    }
  }

  /**
   * 滚动、显示小人tips
   *
   * @param scenicPosition 按玩乐时间分类引导 unit position
   */
  private void scrollAndShowUnitTip(final Integer scenicPosition) {
    // Last step of the chain. If its row has no view after layout, the chain ends with no adapter
    // refresh and no map event.
    if (scenicPosition == null) {
      return;
    }

    if (stickyListView == null) {
      return;
    }
    stickyListView.setSelection(scenicPosition);
    final ViewTreeObserver observer = stickyListView.getViewTreeObserver();
    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @SuppressWarnings("deprecation")
      @Override
      public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
          // V16以上使用removeOnGlobalLayoutListener
          observer.removeOnGlobalLayoutListener(this);
        } else {
          observer.removeGlobalOnLayoutListener(this);
        }

        int index = scenicPosition;

        int first = stickyListView.getFirstVisiblePosition();
        final ViewGroup scenicPoiView = (ViewGroup) stickyListView.getListChildAt
            (index - first);
        if (scenicPoiView != null) {
          if (scenicPoiView == null) {
            return;
          }
          GuideDialogHelper.showScenicGuide(getContext(), scenicPoiView, new GuideDialogHelper.GuideCallback() {
            @Override
            public void onFinish() {
              // Checked before the refresh. The login dialog is offered only for demo trips, and
              // only while its preference flag is unset.
              boolean showLoginDialog = isDemo &&
                  !AppPrefs.getInstance().getBoolean("show_timeline_login_dialog");

              timeLineAdapter.notifyDataSetChanged();
              scheduleMapChoiceEvent();

              // 行程范例且尚未显示过时，延迟显示登陆对话框
              if (showLoginDialog) {
                showLoginDialogDelayed();
              }
            }
          });
        }
      }
    });

  }

  /**
   * The dialog appears 30000 ms (30 s) later and then sets its preference flag. onDestroy removes
   * all handler callbacks, so a dialog still pending then never appears.
   */
  private void showLoginDialogDelayed() {
    if (handler != null) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          CommonDialogFragment.newInstance(2)
              .show(getChildFragmentManager(), CommonDialogFragment.class.getName());
          AppPrefs.getInstance().putBoolean("show_timeline_login_dialog", true);
        }
      }, 30000L);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    cancelOfflineAnimation();
  }

  /**
   * 离线切换动画
   */
  private void startOfflineAnimation() {
    // A new animator is inflated on every call and targets the offline state icon. Only the latest
    // one is kept, for cancelOfflineAnimation in onStop and onDestroy.
    offlineSwitchAnimator = AnimatorInflater
        .loadAnimator(getSafeContext(), R.animator.timeline_offline_switch);
    offlineSwitchAnimator.setTarget(offlineStateIcon);
    offlineSwitchAnimator.start();
  }

  /**
   * 取消（当前）离线动画
   */
  private void cancelOfflineAnimation() {
    if (offlineSwitchAnimator != null && offlineSwitchAnimator.isRunning()) {
      offlineSwitchAnimator.cancel();
    }
  }

  // BEGIN: 活动事件
  private void openShareList(int code) {
    // Audio is stopped and its bar hidden before another screen opens. Integer.valueOf throws
    // NumberFormatException if the trip id is not numeric.
    stopAudioIfPlaying();
    hideAudioPlayer();

    ShareDOAPOAListActivity.start(getSafeContext(), Integer.valueOf(intentModel.tripId),
        code, 0, true);
  }

  /**
   * Called from onDestroyView. The bar is hidden even if the player was never created.
   */
  private void releaseAudio() {
    if (audioPlayer != null) {
      audioPlayer.stopPlayer();//释放播放器释源
    }
    audioPlayerView.setVisibility(View.GONE);
  }

  private void loadUnitBeansAsync() {
    // SERIAL_EXECUTOR runs tasks one at a time in the order given, so the first load and a reload
    // after photo matching never build rows at once. unitBeans is written on that background
    // thread, and message 0 hands the result to the main thread. No message is sent once onDestroy
    // has cleared the handler.
    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        unitBeans = CPlanGuideUnitBeans
            .format(TimeLineDetailFragment.this.getActivity(), TimelineActivity.getTripData(), isDemo);
        if (handler != null) {
          handler.sendEmptyMessage(0);
        }
      }
    });
  }

  /**
   * The adapter is attached before computeCurrentDay because restoring scroll moves the list. The
   * menu is built from the same rows. dataLoaded is set before the guide is requested, so handler
   * message 1 can pass.
   */
  private void onDataReady() {
    if (TimelineActivity.tripData == null) {
      return;
    }

    setupAdapter();

    // Only a fresh load works out today's day and scroll. A restore passes the saved index and top
    // to stickyListView.setSelectionFromTop instead.
    if (!restoredFromState) {
      computeCurrentDay();
    }

    tripCategoryIcon.setVisibility(View.VISIBLE);
    setupTripMenu(TimelineActivity.getTripData());

    maybeShowPopup();

    dataLoaded = true;

    if (!restoredFromState) {
      requestFeatureTipsIfReady();
    } else {
      stickyListView.setSelectionFromTop(savedIndex, savedTop);
    }
  }

  private void requestFeatureTipsIfReady() {
    if (featureShown) {
      return;
    }

    if (handler != null) {
      handler.sendEmptyMessage(1);
    }
  }

  /**
   * Position 1 of the wrapped list is checked for a POA row. If there is one, its day number fills
   * the alert texts: for day 3 the date shown is start_date plus 2 days, and the second text reads
   * that day number. Any exception here is only logged, and the texts keep their earlier values.
   */
  private void setupAdapter() {
    timeLineAdapter =
        new TimelineAdapter(getActivity(), unitBeans, isDemo, intentModel.tripId);
    stickyListView.setAdapter(timeLineAdapter);
    ListView wrappedList = stickyListView.getWrappedList();
    try {
      TypedItemView view = (TypedItemView) wrappedList.getItemAtPosition(1);
      if (view instanceof TimeLineNOTrafficUnit
          || view instanceof TimeLineTrafficUnit) {
        ((AbsTimeLinePoaUnit) view).getPoaTime();
        int day = ((AbsTimeLinePoaUnit) view).mDoaNo;
        if (TimelineActivity.getTripData() != null) {
          Calendar calendar = TimeUtils.parseCalendar(TimelineActivity.getTripData().start_date);
          calendar.add(Calendar.DATE, day - 1);
          String timeDate = TimeUtils.formatCalendar(new SimpleDateFormat("MM月dd日"), calendar);
          String format = String.format("第%d天", day);

          alertDayText.setText(timeDate);
          alertHourText.setText(format);
        }

      }
    } catch (Exception e) {
      Logger2.e("timeline fillTimeList");
    }
  }

  /**
   * Example with days = 5 and five day items: an offset of 3 stays 3, while an offset of 7 or -1
   * falls outside the trip and becomes 0, the first day. A second clamp keeps the index inside the
   * built day list. dayItem.index is that day's header position in the list.
   */
  private void computeCurrentDay() {
    MineTripInfo trip = new MineTripInfo();
    trip.startDate = TimelineActivity.getTripData().start_date;
    Logger2.debug("trip = %s", trip);
    Calendar todayStart = TimeUtils.todayStart();
    int daysInUnits = unitBeans.getDaylist().size();
    Calendar cal = TimeUtils.parseCalendar(trip.startDate);
    cal.add(Calendar.DATE, -1);

    currentDayIndex = TimeUtils.dayDiffCalendar(todayStart, cal);
    int clampedDayIndex = currentDayIndex;
    if (clampedDayIndex < 0 || clampedDayIndex > TimelineActivity.getTripData().days - 1) {
      clampedDayIndex = 0;
    }
    if (clampedDayIndex >= daysInUnits) {
      clampedDayIndex = daysInUnits - 1;
    }

    CPlanGuideUnitBeans.DayItem dayItem =
        (CPlanGuideUnitBeans.DayItem) unitBeans.getDaylist().get(clampedDayIndex);
    todayPosition = dayItem.index;

    if (!isDemo) {
      restoreScrollPosition();
    }
  }

  private void restoreScrollPosition() {

    int currentDayPosition = PrefsManager.getInstance
        (getActivity(), PREF_DAY_POSITION).getInt(KEY_CURRENT_DAY_POSITION, -1);//是否保存过

    // Saved values are reloaded only for a middle day, and only when the day position saved
    // earlier equals today's. The list is then always set to todayPosition, and that position is
    // stored as the new saved day position.
    if (currentDayIndex > 0 && currentDayIndex <= TimelineActivity.getTripData().days - 1
        && currentDayPosition == todayPosition) {
      savedIndex = PrefsManager.getInstance
          (getActivity(), PREF_DAY_POSITION).getInt(KEY_CURRENT_INDEX, -1);
      savedTop = PrefsManager.getInstance
          (getActivity(), PREF_DAY_POSITION).getInt(KEY_CURRENT_TOP, -1);

      stickyListView.setSelectionFromTop(savedIndex, savedTop);

    }

    stickyListView.setSelection(todayPosition);
    scheduleMapChoiceEvent();

    PrefsManager.getInstance
        (getActivity(), PREF_DAY_POSITION).putInt(KEY_CURRENT_DAY_POSITION, todayPosition);
  }

  private void maybeShowPopup() {
    if (((BaseActivity) getActivity()).isDestroyed()) {
      return;
    }
    boolean isDomestic = TripUtils.isDomesticTrip(intentModel.tripId);
    // Only for trips abroad, a logged-in user, and while popupPending is set. The day checks use
    // TimeUtils.daysBetween as shown, and the hour must be 19 or later in device time. The popup
    // is kept so onDestroy can dismiss it.
    if (!isDomestic && popupPending && UserHelper.isLoggedIn(getSafeContext())) {
      Date startDate = TimeUtils.parseYmd(TimelineActivity.getTripData().start_date);
      Date endDate = TimeUtils.parseYmd(TimelineActivity.getTripData().end_date);
      Date nowDate = new Date();

      if (TimeUtils.daysBetween(nowDate, startDate) > 1 &&
          TimeUtils.daysBetween(endDate, nowDate) >= 0
          && nowDate.getHours() >= 19) {
        tipPopup = ShareGuidePopup
            .showGuideCardByType(getActivity(), 1, intentModel.tripId);
        popupPending = false;
      }
    }
  }

  private void setupTripMenu(TripDetail.DataClass confirm) {
    // After recreation the menu fragment is found again by its tag, so a second one is not added.
    // commitAllowingStateLoss lets the transaction go through even if it runs from a handler
    // message after state was saved.
    if (tripMenu == null) {
      tripMenu = (TimeLineTripMenu) getChildFragmentManager().findFragmentByTag("menu_fragment");

      if (tripMenu == null) {
        tripMenu = TimeLineTripMenu.newInstance(buildMenus(unitBeans));

        getChildFragmentManager()
            .beginTransaction()
            .add(R.id.menu_container, tripMenu, "menu_fragment")
            .commitAllowingStateLoss();
      }
    }
  }

  /**
   * 生成menu菜单数据，doa划分为menu，子项为其后非交通unit的poi
   *
   * @param beans cplanGuideBeans
   */
  public static ArrayList<Menu> buildMenus(CPlanGuideUnitBeans beans) {
    ArrayList<Menu> menuList = new ArrayList<>();
    if (beans != null) {
      int i;
      for (i = 0; i < beans.size(); i++) {
        TypedItemView itemView = beans.get(i);
        if (itemView instanceof DayUnit) {
          DayUnit dayUnit = (DayUnit) itemView;
          menuList
              .add(new Menu(dayUnit.getRouteText(), i));
        }
      }
      for (int j = 0; j < menuList.size() - 1; j++) {
        Menu menu = menuList.get(j);
        //子菜单list 去除连续重复poi_cname
        String lastPoi = "";
        ArrayList<MenuPoi> list = new ArrayList<>();
        for (int m = menuList.get(j).getPosition() + 1; m
            < menuList.get(j + 1).getPosition(); m++) {
          //找到子项NoTraffic poasData里cname
          TypedItemView timeLinePoaUnit = beans.get(m);
          if (timeLinePoaUnit instanceof TimeLineNOTrafficUnit) {
            TimeLineNOTrafficUnit noTrafficUnit = (TimeLineNOTrafficUnit) timeLinePoaUnit;
            List<POIInfo> poaInfoList = noTrafficUnit.getPoaData().pois;
            String cName = poaInfoList.get(0).poi_cname;
            if (!cName.equals(lastPoi)) {
              list.add(new MenuPoi(cName, m));
            }
            lastPoi = cName;
          }
        }

        menu.setDesc(list);
      }
      // 最后一天没有设置数据，需要设置一个空数组防止adapter查找不到
      Menu lastMenu = menuList.get(menuList.size() - 1);
      ArrayList<MenuPoi> emtyList = new ArrayList<MenuPoi>();
      lastMenu.setDesc(emtyList);
    }
    return menuList;
  }

  /**
   * 加载 图片亮点
   */
  public void loadGeoPhotos(final Context context) {
    Logger2.debug("jdoe imageGeoFilter: start listSparseArray.size ");
    // Runs only for trips abroad that have day data, and only when daysBetween(now, start) is 0 or
    // more. Every non-traffic POA is sent with its first POI's coordinates, the first for lat and
    // the second for lgt.
    boolean isDomesticTrip = TripUtils.isDomesticTrip(intentModel.tripId);
    if (isDomesticTrip || TimelineActivity.getTripData() == null || TimelineActivity.getTripData().doas == null) {
      return;
    }

    //是否在此行程中
    TripDetail.DataClass data = TimelineActivity.getTripData();
    Date date = new Date();
    long timeCompare = TimeUtils.daysBetween(date, TimeUtils.parseYmd(data.start_date));
    if (timeCompare < 0) {
      return;
    }
    final ArrayList<SnsPoaGeoModel> geoModelArrayList = new ArrayList<>();
    for (TripDetail.DoaData doa : data.doas) {
      for (TripDetail.PoaData poa : doa.poas) {
        if (!poa.isTraffic()) {
          POIInfo info = poa.pois.get(0);
          SnsPoaGeoModel geoModel = new SnsPoaGeoModel();
          geoModel.poaID = poa.pid;
          geoModel.lat = info.lat_lng.get(0);
          geoModel.lgt = info.lat_lng.get(1);
          geoModelArrayList.add(geoModel);
        }
      }
    }

    PoiPhotoMatchTask poiPhotoMatchTask = new PoiPhotoMatchTask(context, geoModelArrayList);
    // Matching uses a radius of 200 in PoiPhotoMatchTask's units and needs at least one photo per
    // POA. Results come back keyed by POA pid.
    poiPhotoMatchTask.setRadius(200.0F);
    poiPhotoMatchTask.setSelection("");
    poiPhotoMatchTask.setMinPhotos(1);
    poiPhotoMatchTask.setListener(new PoiPhotoMatchTask.GeoResultListener() {
      @Override
      public void onMatched(SparseArray<List<SNSGeoPhotoModel>> listSparseArray) {
        if (listSparseArray == null || listSparseArray.size() == 0) {
          return;
        }

        if (TimelineActivity.getTripData() == null || TimelineActivity.getTripData().doas == null) {
          return;
        } else {
          for (int i = 0; i < TimelineActivity.getTripData().doas.size(); i++) {
            TripDetail.DoaData doaData = TimelineActivity.getTripData().doas.get(i);
            for (int k = 0; k < doaData.poas.size(); k++) {
              TripDetail.PoaData poaData = doaData.poas.get(k);
              // Only POAs of type 2 receive covers. Each takes the first matched photo's URI, the
              // shared trip data is updated in place, and the rows are rebuilt so the covers
              // appear.
              if (poaData.type == 2) {
                List<SNSGeoPhotoModel> matchedPhotos = listSparseArray.get(poaData.pid);
                if (matchedPhotos == null || matchedPhotos.size() <= 0
                    || TextUtils.isEmpty(matchedPhotos.get(0).photoUri)) {
                  continue;
                }
                poaData.mUrlCover = matchedPhotos.get(0).photoUri;
                doaData.poas.set(k, poaData);
                TimelineActivity.getTripData().doas.set(i, doaData);
              }
            }
          }
          //加载数据 刷新
          loadUnitBeansAsync();
        }
      }
    });
    poiPhotoMatchTask.execute();
  }

  /**
   * Maps a URL to a cache-directory file named by FileNameUtils. A blank URL gives null, which the
   * caller treats as length 0.
   */
  private File cacheFileFor(String url) {
    if (StringUtils.isBlank(url)) {
      return null;
    }
    String fileName = FileNameUtils.getFileName(url);
    return new File(AppContext.getContext().getCacheDir(), fileName);
  }
  // END:

  // BEGIN: 语音播放点击
  public void onEvent(VoicePayload voicePayload) {
    Logger2.debug("audio url = %s", voicePayload.getVoice().url);
    String url = voicePayload.getVoice().url;
    if (!StringUtils.isBlank(url)) {
      // A logged-in user with offline data of type 4 for this trip plays the downloaded file when
      // it exists on disk, and the remote URL otherwise.
      if (AuthChecker.getInstance().isLoggedIn(getSafeContext()) && OfflineManager
          .getInstance().isOfflineAvailable(intentModel.tripId, 4)) {
        String path = OfflineManager.getInstance()
            .getOfflineFilePath(intentModel.tripId, 4, url);
        File file = new File(path);
        if (file.exists()) {
          url = path;
        }
      }
      File file = cacheFileFor(url);
      long flen = 0;
      if (file != null) {
        flen = file.length();
      }

      // Playback needs offline mode, a network, or a cached file of at least 15 * 1024 = 15360
      // bytes. The audio tag stays the remote URL even when a local path plays, so the adapter can
      // still match the row in onPlayStart and onPlayStop.
      if (OfflineManager.getInstance().isTripOfflineMode(intentModel.tripId) || NetworkUtils
          .isNetworkAvailable(getActivity()) || flen >= (15 * 1024)) {
        audioPlayer.setAudioTag(voicePayload.getVoice().url);
        audioPlayer.playOrPause(url);
        ViewUtils.show(audioPlayerView);
        ViewUtils.hide(tripCategoryIcon);
        audioTitleView.setText(voicePayload.getText());
      } else {
        ToastUtil.showToast("无法连接网络，请稍后重试");
      }
    } else {
      ToastUtil.showToast(R.string.error_audio_url_empty);
      Logger.log("PlayAudio url is empty ");
    }
  }
  // END:

  // BEGIN: 网络事件、默认行程事件
  public void onEvent(FlagHolder flagHolderEvent) {
    boolean networkAvailable = flagHolderEvent.enabled;
    Logger2.debug("%s", "net state " + networkAvailable);
    // When the network comes back and no trip data is loaded, the trip is requested again unless
    // it is in offline mode.
    if (networkAvailable) {
      if (TimelineActivity.getTripData() == null && !OfflineManager.getInstance().isTripOfflineMode(intentModel.tripId)) {
        intentModel.requestData(getSafeContext());
      }
    } else {
      ToastUtils.showShortToastResource(getActivity(),
          R.string.msg_no_network);
    }
  }

  public void onEvent(StringEvent stringEvent) {
    String message = stringEvent.text;
    if (!TextUtils.isEmpty(message)) {
      DialogUtils.showContentDialog(getChildFragmentManager(), message, null);
    }
  }
  // END:

  // BEGIN: poaUnit点击
  public void onEvent(PoaBuilder poaBuilder) {
    AnalysisHelper.trackEvent(1);
    stopAudioIfPlaying();
    hideAudioPlayer();

    PoaDetailIntentModel detailModel = new PoaDetailIntentModel();
    detailModel.title = poaBuilder.title;
    detailModel.shareCalendar = poaBuilder.date;
    detailModel.poaUnit = poaBuilder.poaUnit;
    // The POA counts as coming right after a traffic leg when the row just before it is a traffic
    // unit. indexOf returning -1, or position 0, gives false.
    int pos = unitBeans.indexOf(poaBuilder.poaUnit);
    detailModel.isTrafficOfPrePoa = pos > 0 ? unitBeans.get(pos - 1) instanceof TimeLineTrafficUnit : false;
    detailModel.localImgUri = poaBuilder.subtitle;
    detailModel.isAssist = poaBuilder.enabled;
    TripPoaDetailActivityV2.launch(getActivity(), detailModel);
  }

  public void onEvent(PoaSimpleBuilder simpleBuilder) {
    AnalysisReporter.report(45, "eventId", "1");
    // 刷新列表
    timeLineAdapter.notifyDataSetChanged();

    stopAudioIfPlaying();
    hideAudioPlayer();

    PoaDetailIntentModel detailModel = new PoaDetailIntentModel();
    detailModel.title = simpleBuilder.title;
    detailModel.shareCalendar = simpleBuilder.date;
    detailModel.poaUnit = simpleBuilder.poaUnit;
    int pos = unitBeans.indexOf(simpleBuilder.poaUnit);
    detailModel.isTrafficOfPrePoa = pos > 0 ? unitBeans.get(pos - 1) instanceof TimeLineTrafficUnit : false;
    detailModel.localImgUri = simpleBuilder.subtitle;
    // Whether the trip is domestic comes from a preference key built from "trip_domestic" and the
    // trip id.
    boolean isDomesticTrip = AppPrefs.getInstance()
        .getBoolean("trip_domestic" + intentModel.getTripId());

    TripPoaPlayingActivity
        .start(getActivity(), detailModel, isDomesticTrip, detailModel.getPoaData().pid);
  }

  //刷新数据
  public void onEvent(TimelineAITipsEvent tipsEvent) {
    timeLineAdapter.notifyDataSetChanged();
  }

  public void onEvent(EmptyResult result) {
    timeLineAdapter.notifyDataSetChanged();
  }

  public void onEvent(PoaUnitHolder poaUnitHolder) {
    if (unitBeans == null) {
      return;
    }

    // unitIndex is one past the row to check. For example unitIndex 4 checks row 3, and if that
    // row is a traffic unit its detail opens. unitIndex 0 gives -1 and does nothing.
    int index = poaUnitHolder.poaUnit.unitIndex - 1;
    if (index >= 0) {
      TypedItemView theItem = unitBeans.get(index);
      if (theItem instanceof TimeLineTrafficUnit) {
        ((TimeLineTrafficUnit) theItem).goToTrafficPOADetail();
      }
    }
  }
  // END:

  // BEGIN: poa标签点击
  public void onEvent(TripResultHolders.PoaDataBuilder poaDataBuilder) {
    stopAudioIfPlaying();
    hideAudioPlayer();

    TripDetail.PoaData poaData = poaDataBuilder.getPoaData();
    PoaBibleIntentModel bibleModel = new PoaBibleIntentModel();
    bibleModel.poaId = String.valueOf(poaData.pid);
    bibleModel.tripId = intentModel.tripId;
    // enabled selects the single bible type 118 with the POA's safety contents. Otherwise the
    // POA's own bible types and contents are passed.
    if (poaDataBuilder.enabled) {
      List<Integer> types = new ArrayList<>();
      types.add(118);
      bibleModel.typeList = types;
      bibleModel.bibleTags = poaData.safety_contents;
    } else {
      bibleModel.typeList = poaData.bible_types;
      bibleModel.bibleTags = poaData.bible_contents;
    }

    PoaBibleActivity.startWithTag(getActivity(), bibleModel, poaDataBuilder.label);
  }

  public void onEvent(BoolHolder boolHolder) {
    // Icons follow the current offline mode. The offline label is shown in both cases. This event
    // is posted from refreshOfflineState.
    if (OfflineManager.getInstance().isTripOfflineMode(intentModel.tripId)) {
      offlineStateIcon.setImageResource(R.drawable.timeline_offline_state);
      offlineIcon.setImageResource(R.drawable.icon_timeline_bottom_menu_offline_download);
    } else {
      offlineStateIcon.setImageResource(R.drawable.timeline_offline_state_close);
      offlineIcon.setImageResource(R.drawable.icon_timeline_bottom_menu_offline_undownload);
    }
    ViewUtils.findView(this.rootView, R.id.tvOfflineWord).setVisibility(View.VISIBLE);
  }

  public void onEvent(TripResultHolders.DayInfoHolder dayInfoHolder) {
    DishTopTypeActivity
        .start(getSafeContext(), dayInfoHolder.name, dayInfoHolder.code,
            dayInfoHolder.description, intentModel.tripId,
            dayInfoHolder.days, dayInfoHolder.dayIndexes, dayInfoHolder.selected);
  }

  public void onEvent(TripResultHolders.MerchandiseBuilder merchandiseBuilder) {
    stopAudioIfPlaying();
    hideAudioPlayer();
    MerchandiseNavigator
        .openMerchandises(getSafeContext(), merchandiseBuilder.getMerchandises(), merchandiseBuilder.getTitle());
  }

  public void onEvent(TripResultHolders.EmptyInfo emptyInfo) {
    stopAudioIfPlaying();
    hideAudioPlayer();
  }

  public void onEvent(CountHolder countHolder) {
    // Without a network the share list is not opened, and audio keeps playing.
    if (!NetworkUtils.isNetworkAvailable(getSafeContext())) {
      ToastUtils.showShortToast(getActivity(), "无法连接网络，请稍后重试");
      return;
    }

    stopAudioIfPlaying();
    hideAudioPlayer();
    AnalysisReporter.report(40);

    ShareDOAPOAListActivity.start(getSafeContext(), Integer.valueOf(intentModel.tripId), countHolder.count, 0,
        true);
  }

  public void hideAudioPlayer() {
    if (audioPlayerView != null && audioPlayerView.getVisibility() == View.VISIBLE) {
      audioPlayerView.setVisibility(View.GONE);
    }
  }
  // END:

  /**
   * 初始化列表
   */
  private void initStickyList() {
    // The touch listener never consumes events because it returns false, so the list still
    // scrolls. On a downward move it lets the parent intercept touches again.
    stickyListView = (TimeLineStickyListHeadersListView) ViewUtils.findView(rootView, R.id.sticky_list);
    //给listview添加onTouch事件
    stickyListView.setOnTouchListener(new View.OnTouchListener() {

      float moveX;
      float moveY;
      private float downX;
      private float downY;

      @Override
      public boolean onTouch(View v, MotionEvent event) {

        int firstVisiblePosition = stickyListView.getFirstVisiblePosition();

        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            //按下时获取x,y坐标
            downX = event.getRawX();
            downY = event.getRawY();
            break;
          case MotionEvent.ACTION_MOVE:
            moveX = event.getRawX();
            moveY = event.getRawY();

            if (moveY > downY) {
              //向下滑动时允许父布局拦截touch事件
              stickyListView.getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
        }

        return false;
      }
    });
    // Headers stick 40 dp below the top, converted to pixels for the current screen density, and
    // rows scroll under them.
    stickyListView.setDrawingListUnderStickyHeader(true);
    stickyListView.setAreHeadersSticky(true);
    stickyListView.setStickyHeaderTopOffset(DensityUtils.dip2px(getContext(), 40.0F));
    initScrollListener();
  }

  private void initScrollListener() {
    stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every state change refreshes the saved index and top. Only when scrolling stops is the
        // position persisted and the map told which section is on screen.
        TimeLineDetailFragment.this.scrollState = scrollState;
        saveScrollPosition();
        if (TimeLineDetailFragment.this.scrollState == SCROLL_STATE_IDLE) {
          saveCurrentDayPosition();
          scheduleMapChoiceEvent();
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
          int visibleItemCount, int totalItemCount) {
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Only tripCategoryIcon uses this listener. Nothing happens before the menu exists. The drawer
    // group expanded is the raw day offset, not the clamped one.
    v.getId();
    if (tripMenu == null) {
      return;
    }
    drawerLayout.openDrawer(menuContainer);
    tripMenu.setGroupExpanded(currentDayIndex, true);
    AnalysisReporter.report(1009);
  }

  @Override
  public void onCancel() {
    if (audioPlayer != null) {
      audioPlayer.stopPlayer();
      audioPlayerView.setVisibility(View.GONE);
    }
    ViewUtils.show(tripCategoryIcon);
  }

  @Override
  public void onPlayStart(String audioTag) {
    if (timeLineAdapter != null) {
      timeLineAdapter.updatePlayer(audioTag, true);
      timeLineAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onPlayStop(String audioTag) {
    if (timeLineAdapter != null) {
      timeLineAdapter.updatePlayer(audioTag, false);
      timeLineAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroyView() {
    // Setting destroyed makes the handler ignore a row-ready message that arrives after the view
    // is gone.
    super.onDestroyView();
    destroyed = true;

    releaseAudio();
  }

  private void stopAudioIfPlaying() {
    if (audioPlayer != null && audioPlayer.isPlaying()) {
      audioPlayer.stopPlayer();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (intentModel != null) {
      outState.putParcelable(KEY_DETAIL_MODEL, intentModel);
    }

    // The list position is read fresh here, so the bundle holds the current scroll and not the
    // value from the last scroll event.
    saveScrollPosition();

    outState.putInt(BUNDLE_CURRENT_INDEX, savedIndex);
    outState.putInt(BUNDLE_CURRENT_TOP, savedTop);
  }

  @Override
  @TargetApi(14)
  public void onDestroy() {
    // The share reminder is scheduled from the trip start date before teardown. Removing the
    // handler's callbacks also drops pending row messages and a queued login dialog. The static
    // tips map is cleared so a new instance reads it again.
    if (tipPopup != null) {
      tipPopup.dismiss();
    }
    // 设置分享提醒
    if (TimelineActivity.getTripData() != null) {
      AlarmHelper
          .scheduleDoaShareRemind(getSafeContext(), TimelineActivity.getTripData().start_date, intentModel.tripId);
    }

    super.onDestroy();

    if (audioPlayer != null) {
      audioPlayer.stopPlayer();
    }

    hideAudioPlayer();
    cancelOfflineAnimation();

    stickyListView.removeAllViews();
    stickyListView = null;
    rootView = null;
    timeLineAdapter = null;
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

    handler = null;
    offlineSwitchAnimator = null;
    showTipsMap = null;
    CPlanGuideUnitBeans.setShowTipsMapNull();
    //手动GC
    System.gc();
  }

  /**
   * 重新加载
   */
  @Override
  public void onRetry() {
    // Called by the load overlay's retry button. The model is loaded again through
    // IntentModelLoader.
    IntentModelLoader.loadModel(getSafeContext(), intentModel);
  }

  public void onEvent(BlankPayload blankPayload) {
    // After onDestroy the handler is null and the request is ignored. The preference is written so
    // later instances start with featureShown set and do not show the guide again.
    if (handler != null) {
      requestFeatureTips();
      AppPrefs.getInstance().putBoolean("show_timeline_feature", true);
    }
  }

  public void onEvent(final SelectionEvent event) {
    // A POA row right after a traffic row scrolls to the traffic row, so both stay in view. Day
    // rows and other rows scroll to themselves. The drawer closes at once, while the row marking
    // waits 500 ms.
    final int selection = event.getSelection();
    TypedItemView selectedItem = unitBeans.get(selection);
    if (selectedItem instanceof DayUnit) {
      stickyListView.setSelection(selection);
    } else if (unitBeans.get(selection - 1) instanceof TimeLineTrafficUnit) {
      stickyListView.setSelection(selection - 1);
    } else {
      stickyListView.setSelection(selection);
    }
    scheduleMapChoiceEvent();
    // After 500 ms a chosen no-traffic row is marked through a static field shared by every
    // no-traffic unit. A chosen day row is not marked.
    drawerLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (unitBeans.get(selection) instanceof TimeLineNOTrafficUnit) {
          TimeLineNOTrafficUnit item = (TimeLineNOTrafficUnit) unitBeans.get(selection);
          TimeLineNOTrafficUnit.selectPosition = selection;
        }
        timeLineAdapter.notifyDataSetChanged();
      }
    }, 500);
    drawerLayout.closeDrawer(menuContainer);
  }

  //发送选中的item
  private void scheduleMapChoiceEvent() {
    // Posting with zero delay runs after the current layout pass, so the first visible position
    // reflects a selection just made. The null check covers a run after onDestroy.
    stickyListView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (stickyListView == null) {
          return;
        }

        ListView listView = stickyListView.getWrappedList();
        if (listView == null) {
          return;
        }
        currentSection = listView.getFirstVisiblePosition();

        // 发送选中的item到map
        EventBus.getDefault().post(
            new MapTimeLineChoiceEvent(getCurrentSectionIndex())
        );
      }
    }, 0);
  }

  public int getCurrentSectionIndex() {
    // Returns 0 until an adapter exists. Otherwise the adapter maps the stored position to its
    // section.
    if (timeLineAdapter == null) {
      return 0;
    }
    return timeLineAdapter.getSectionForPosition(currentSection);
  }

  public void onEventMainThread(TabLayoutClickEvent tabLayoutClickEvent) {
    // Only real tab clicks move the list. The tab index is treated as a section and turned into
    // its first list position.
    if (tabLayoutClickEvent.isTabClick()) {
      int position = tabLayoutClickEvent.getPosition();
      if (timeLineAdapter == null) {
        return;
      }
      currentSection = timeLineAdapter.getPositionForSection(position);
      stickyListView.setSelection(currentSection);
    }
  }

  /**
   * 检测行程是否已升级
   */
  private void checkTripVersion() throws Exception {
    // No request is made while the update popup is showing, for trips not in offline mode, or
    // unless the "sp_is_tour" preference is true.
    if (offlinePopLayout.getVisibility() == View.VISIBLE) {
      return;
    }
    if (TimelineActivity.tripData != null) {
      if (!OfflineManager.getInstance().isTripOfflineMode(TimelineActivity.tripData.tid)) {
        return;
      }
      boolean isTour = AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false);
      if (isTour) {
        ApiClient.getInstance().getTripVersion(getSafeContext(), TimelineActivity.tripData.tid, new BaseApiHandler() {
          @Override
          protected void onJsonSuccess(JSONObject response) throws JSONException {
            super.onJsonSuccess(response);

            String tripVersion = response.getString("trip_version");
            // The popup appears when the server's trip_version differs from the loaded trip's, or
            // else when offline_version differs from the version stored for the trip's offline
            // info of type 5. Its close button then turns offline mode off and reloads the trip.
            if (!TextUtils.isEmpty(tripVersion) && !tripVersion.equals(TimelineActivity.tripData.trip_version)) {
              offlinePopLayout.setVisibility(View.VISIBLE);
              offlinePopLayout.setAnimation(AnimationUtils.loadAnimation(getSafeContext(), R.anim.page_push_in_up));
              return;
            }

            String version = response.getString("offline_version");
            OfflineInfo info = OfflineInfoDao.getInstance().findByTidAndType(TimelineActivity.tripData.tid, 5);

            if (!TextUtils.isEmpty(version) && !version.equals("" + info.version)) {
              offlinePopLayout.setVisibility(View.VISIBLE);
              offlinePopLayout.setAnimation(AnimationUtils.loadAnimation(getSafeContext(), R.anim.page_push_in_up));
              return;
            }
          }

          @Override
          public void onFailure(Throwable throwable, String s) {
            super.onFailure(throwable, s);
          }
        });
      }
    }
  }

  @Override
  public boolean isEventBusEnabled() {
    return true;
  }

  @Override
  public boolean isLazyLoadEnabled() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_cplan_guide_timeline;
  }
}
