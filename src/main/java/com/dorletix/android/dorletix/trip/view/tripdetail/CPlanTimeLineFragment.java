/*
 * Shows one trip's day-by-day timeline in a sticky-header list and plays audio clips for timeline
 * items in an embedded player bar. onActivityCreated picks the data source in order: saved
 * instance state, then the downloaded offline copy, then a network request whose progress arrives
 * as TripLoadEvent. Once tripData is set, bindTripData builds the adapter, caches a trip summary
 * and merchandise records on a serial background executor, scrolls to the current trip day and
 * fills the day menu. Event-bus handlers react to network changes, audio requests and item clicks,
 * and the handlers that open the detail, guide, merchandise or picture screens first stop audio
 * and hide the bar. Showing the audio bar hides the day-menu button, and hiding it through
 * hideAudioBar or the player's close callback shows the button again.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.client.HttpSingleton;
import com.dorletix.android.corerest.event.NetworkStateEvent;
import com.dorletix.android.corerest.offline.OfflineModeManager;
import com.dorletix.android.libshijiebang.audio.player.AudioPlayer;
import com.dorletix.android.libshijiebang.audio.player.OnPlayStateListener;
import com.dorletix.android.libshijiebang.audio.player.OnPlayerCloseListener;
import com.dorletix.android.libshijiebang.events.OpenUrlEvent;
import com.dorletix.android.libshijiebang.location.LocationHelper;
import com.dorletix.android.libshijiebang.util.AppTrackingUtil;
import com.dorletix.android.libshijiebang.util.DateUtils;
import com.dorletix.android.libshijiebang.widgets.quickAction.QuickActionMenu;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.dialog.DialogHelper;
import com.dorletix.android.dorletix.trip.api.TripProgressManager;
import com.dorletix.android.dorletix.trip.eventbus.timeline.callbacks.TripDetailCallback;
import com.dorletix.android.dorletix.trip.eventbus.timeline.events.OpenDetailEvent;
import com.dorletix.android.dorletix.trip.eventbus.timeline.events.PlayAudioEvent;
import com.dorletix.android.dorletix.trip.eventbus.timeline.events.TripLoadEvent;
import com.dorletix.android.dorletix.trip.eventbus.timeline.events.clicks.OpenBibleEvent;
import com.dorletix.android.dorletix.trip.eventbus.timeline.events.clicks.OpenMerchandiseEvent;
import com.dorletix.android.dorletix.trip.eventbus.timeline.events.clicks.StopAudioEvent;
import com.dorletix.android.dorletix.trip.model.MineTripInfo;
import com.dorletix.android.dorletix.trip.model.TripDemoInfo;
import com.dorletix.android.dorletix.trip.model.TripDetail;
import com.dorletix.android.dorletix.trip.model.TripDoaInfo;
import com.dorletix.android.dorletix.trip.offline.TripOfflineManager;
import com.dorletix.android.dorletix.trip.view.adapter.CPlanTimeLineAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.DayMenuAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.OnCPlanGuideDayItemSelectedListener;
import com.dorletix.android.dorletix.trip.view.timelineunit.CPlanGuideUnitBeans;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.sns.SNSDOAPicsActivity;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 行程指南时间线 Fragment
 */
public class CPlanTimeLineFragment extends BaseFragment implements View.OnClickListener, OnPlayerCloseListener, OnPlayStateListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

    /**
     * Values for msg.what on handler; postUpdate sends MSG_UPDATE_TEXT with the load event's
     * message as msg.obj.
     */
    private static final int MSG_UPDATE_TEXT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    /**
     * Bundle key under which onSaveInstanceState stores the parcelable trip data and
     * onActivityCreated looks it up to skip reloading.
     */
    public static final String RESULT_DATA_KEY = "TAG_RESULT_DATA";

    private AudioPlayer audioPlayer;

    /**
     * Host activity, cast in onAttach, so this fragment can only be attached to a
     * CPlanTimeLineActivity; any other host throws ClassCastException there.
     */
    CPlanTimeLineActivity activity;

    private TripDemoInfo demoInfo;

    /**
     * True from onDestroyView until the next onResume; handler drops every message while it is
     * set.
     */
    boolean viewDestroyed;

    /**
     * 每天的导航菜单
     */
    public QuickActionMenu quickAction;

    /**
     * Read from the arguments in onCreate; an empty id stops all loading, and it is the key for
     * offline lookups, the detail request and merchandise records.
     */
    private String tripId = null;
    public static final String GUIDE_TIMELINE_TAG = "CPlanGuideTimeLine";

    /**
     * Resolved once in onCreate and only passed to the day-menu tracking call in onClick.
     */
    String cityName;

    /**
     * Derived from whether the host supplied demo info; in bindTripData it turns off DOA
     * callbacks, the database save and the automatic scroll.
     */
    boolean isDemo = false;

    /**
     * Null until the trip is loaded or restored; the reconnect handler retries loading only while
     * it is still null.
     */
    TripDetail.DataClass tripData;
    StickyListHeadersListView stickyList;

    private View playTopBar;
    private TextView titleText;

    /**
     * 数据回调处理类
     */
    TripDetailCallback dataCallback = null;
    /**
     * Null until bindTripData runs, so the play-state callbacks check it before marking an item as
     * playing.
     */
    private CPlanTimeLineAdapter adapter;
    View loadingView;
    private View audioPlayerView;
    /**
     * Read once in onActivityCreated; local trip data and local audio files are used only when
     * this is true and the trip is downloaded.
     */
    private boolean isOffline;
    private View rootView;
    /**
     * Opens the day menu; hidden while the audio bar is visible.
     */
    private Button tripListButton;

    /**
     * @param tripId 当前行程id
     * @param title  分享的标题
     */
    public static CPlanTimeLineFragment newInstance(String tripId, String title) {
        // Arguments are stored under "tripId" and "tripTitle", the same keys onCreate reads back.
        CPlanTimeLineFragment tlFragment = new CPlanTimeLineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tripId", tripId);
        bundle.putString("tripTitle", title);
        tlFragment.setArguments(bundle);
        return tlFragment;
    }

    private String tripTitle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (CPlanTimeLineActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tripId = getArguments().getString("tripId");
            tripTitle = getArguments().getString("tripTitle");
        }
        // onAttach runs before onCreate, so activity is already set; a non-null demo info marks
        // this trip as a demo.
        demoInfo = activity.getDemoInfo();
        isDemo = demoInfo != null;
        Logger2.debug("行程是否行程范例 %s", "" + isDemo);

        cityName = LocationHelper.getCityName(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The player's title, top bar and tips views are looked up inside the audio player view
        // rather than the root, and the tips line is always hidden.
        audioPlayerView = ViewUtils.find(getView(), R.id.audiaPlayer);

        playTopBar = ViewUtils.find(audioPlayerView, R.id.playTopBar);
        titleText = (TextView) ViewUtils.find(audioPlayerView, R.id.tvTitle);

        ViewUtils.find(audioPlayerView, R.id.tvPlayerTips).setVisibility(View.GONE);

        audioPlayer = new AudioPlayer(getActivity(), audioPlayerView, 8888);

        // The fragment receives close and play-state callbacks, which hide the bar and mark the
        // playing item in the list.
        audioPlayer.setOnPlayerCloseListener((OnPlayerCloseListener) this);
        audioPlayer.setOnPlayStateListener((OnPlayStateListener) this);
        if (getHostActivity() != null) {
            isOffline = OfflineModeManager.getInstance().isOfflineMode(getHostActivity());
        }
        // Restored data takes precedence over both the offline copy and the network, so recreation
        // does not refetch.
        if (savedInstanceState != null && savedInstanceState.getSerializable(RESULT_DATA_KEY) != null) {
            tripData = (TripDetail.DataClass) savedInstanceState.getParcelable(RESULT_DATA_KEY);

            bindTripData();
        } else {
            // Without a trip id there is nothing to query; the toast is shown and the loading
            // indicator set in initView stays visible.
            if (TextUtils.isEmpty(tripId)) {
                ToastUtil.showToast("tid错误");
                return;
            }

            // The offline copy is used only when all three checks pass: offline mode is on, the
            // trip is downloaded and its detail can be read; otherwise loading falls through to
            // the network.
            if (isOffline && TripOfflineManager.getInstance().isTripOffline(tripId) && TripOfflineManager.getInstance().getTripDetail(tripId) != null) {
                tripData = TripOfflineManager.getInstance().getTripDetail(tripId);
                bindTripData();
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadTripData();
                } else {
                    // Without network nothing loads here; the NetworkStateEvent handler calls
                    // loadTripData once a connection comes back, as long as tripData is still null
                    // and the trip is not downloaded.
                    ToastUtils.show(getActivity(), R.string.msg_no_network);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cplan_guide_timeline;
    }

    @Override
    protected void initView(View mainView) {
        super.initView(mainView);
        rootView = mainView;
        tripListButton = (Button) ViewUtils.find(rootView, R.id.btnTripList);
        tripListButton.setOnClickListener(this);

        quickAction = new QuickActionMenu(getActivity());

        // The day menu animates over 200 ms.
        quickAction.setAnimationDuration(200);
        this.loadingView = ViewUtils.find(rootView, R.id.pbWait);
        loadingView.setVisibility(View.VISIBLE);

        initStickyList();

    }

    private void loadTripData() {
        // One callback is created lazily and reused, so retries after a reconnect report through
        // the same TripDetailCallback.
        if (dataCallback == null) {
            dataCallback = new TripDetailCallback(getActivity(), tripId);
        }
        TripProgressManager.getInstance().requestTripDetail(getActivity(), tripId, dataCallback);
    }

    /**
     * States 0 and 1 forward the event's message to handler; state 1 also cancels the HTTP
     * requests tied to this activity, and state 6 shows a network error toast, requests a layout
     * pass and cancels them too; any other state is ignored.
     */
    public void onEvent(TripLoadEvent event) {
        switch (event.state) {
            case 0:
                postUpdate(event);
                break;
            case 1:
                postUpdate(event);
                HttpSingleton.INSTANCE.get().cancelRequests(getActivity(), true);
                break;
            case 6:
                ToastUtils.showGlobal(R.string.network_not_work2);
                updateLayout();
                HttpSingleton.INSTANCE.get().cancelRequests(getActivity(), true);
                break;
            default:
                break;
        }
    }

    private void postUpdate(TripLoadEvent event) {
        // obtainMessage puts event.message in msg.obj, and sendToTarget delivers it on the looper
        // handler was created on.
        handler.obtainMessage(MSG_UPDATE_TEXT, event.message).sendToTarget();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (viewDestroyed) return;// 此Fragment的view已经被回收了
            switch (msg.what) {
                case MSG_UPDATE_TEXT:
                    break;
                case MSG_SHOW_PROGRESS:
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here rather than when the view is recreated, so messages arriving between view
        // recreation and resume are still dropped.
        viewDestroyed = false;
    }

    /**
     * Number of day entries, set in bindTripData; it caps the day index used for the initial
     * scroll.
     */
    int dayCount = 0;

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /**
     * Menu labels are the days' dates in dayList order, so a tapped position maps straight back to
     * the same entry; a null list gives an empty menu, which onClick never shows.
     */
    private void showDayMenu(ArrayList<CPlanGuideUnitBeans.DayEntry> dayList) {
        ArrayList<String> menuStr = new ArrayList<String>();
        if (dayList != null) {
            for (CPlanGuideUnitBeans.DayEntry entry : dayList) {
                menuStr.add(entry.date);
            }
        }
        DayMenuAdapter adapter = new DayMenuAdapter(getActivity(), menuStr, new OnCPlanGuideDayItemSelectedListener() {
            @Override
            public void onCPlanGuideDayItemSelected(int position, String itemContent) {
                Logger2.debug("position = %s", "" + position);
                CPlanGuideUnitBeans.DayEntry selectedEntry = dayList.get(position);
                // The entry's index is its list position in the sticky list, so setSelection jumps
                // to that day.
                stickyList.setSelection(selectedEntry.index);
            }
        });

        quickAction.setAdapter(adapter);
    }


    /**
     * 打开该天的图片页
     *
     * @param doaData
     */
    private void openDoaPics(TripDetail.DoaData doaData) {

        TripDoaInfo tripDoaInfo = new TripDoaInfo();
        tripDoaInfo.tid = "" + tripId;
        tripDoaInfo.setDOAId(doaData.did);
        tripDoaInfo.setDOANo(doaData.mDoaNo);

        // Audio is stopped and the bar hidden before leaving, as in the other handlers that open a
        // screen.
        pauseAudioIfPlaying();
        hideAudioBar();
        SNSDOAPicsActivity.start(getActivity(), tripDoaInfo);
    }

    private void hideAudioPlayer() {
        // Unlike hideAudioBar, this stops the player without checking whether it is playing and
        // leaves the day-menu button as it is; onDestroyView uses it.
        if (audioPlayer != null)
            audioPlayer.stop();
        audioPlayerView.setVisibility(View.GONE);
    }


    /**
     * requestLayout is posted to the view's queue so it runs after the current work on the main
     * thread; it is called after binding and after a network failure.
     */
    final void updateLayout() {
        if (getView() != null) {
            getView().post(new Runnable() {

                @Override
                public void run() {
                    getView().requestLayout();
                }
            });
        }
    }

    /**
     * 遍历 POA，处理其中的商品
     *
     * @param dc
     * @param doaData
     */
    private void processPoas(TripDetail.DataClass dc, TripDetail.DoaData doaData) {
        // A null or empty POA list is skipped; otherwise every POA's merchandise is handled in
        // list order.
        ArrayList<TripDetail.PoaData> poas = doaData.poas;
        if (poas != null && poas.size() > 0) {
            for (int i = 0; i < poas.size(); i++) {
                processMerchandises(dc, doaData, poas.get(i));
            }
        }
    }

    /**
     * 处理商品
     *
     * @param dc
     * @param doaData
     * @param poaData
     */
    private void processMerchandises(TripDetail.DataClass dc, TripDetail.DoaData doaData, TripDetail.PoaData poaData) {
        // Only POAs that report merchandise are handled, so poaData.merchandises itself must not
        // be null.
        if (poaData.merchandises.hasMerchandises()) {
            ArrayList<TripDetail.Merchandise> merches = poaData.merchandises.merchandises;
            for (int i = 0; i < merches.size(); i++) {
                submitMerchandise(dc, doaData, merches.get(i));
            }
        }
    }

    /**
     * 绑定行程数据。
     */
    final void bindTripData() {
        // Formats the trip into unit beans, including the day list that drives scrolling and the
        // day menu.
        CPlanGuideUnitBeans cPlanGuideUnitBeans = CPlanGuideUnitBeans.format(getActivity(), tripData, isDemo);
        Logger2.debug("data -- > %s", tripData);

        adapter = new CPlanTimeLineAdapter(getActivity(), cPlanGuideUnitBeans, isDemo);

        // Demo trips get no DOA listener, so they log no merchandise and cannot open the day
        // picture screen.
        if (!isDemo) {
            adapter.setOnDoaActionListener(new CPlanTimeLineAdapter.OnDoaActionListener() {
                @Override
                public void onDoaBound(TripDetail.DataClass dc, TripDetail.DoaData doaData) {
                    processPoas(dc, doaData);
                }

                @Override
                public void onDoaPicsClick(TripDetail.DoaData doaData) {
                    openDoaPics(doaData);
                }
            });
        }

        stickyList.setAdapter(adapter);

        // Summary saved to the local trip cache: dates, id and order URL from the trip data, and
        // the title from the fragment arguments.
        MineTripInfo tripInfo = new MineTripInfo();
        tripInfo.startDate = tripData.start_date;
        tripInfo.real_start_date = tripData.real_start_date;
        tripInfo.tid = tripData.tid;
        tripInfo.title = tripTitle;
        tripInfo.order_url = tripData.order_url;

        Logger2.debug("trip = %s", tripInfo);

        if (!isDemo) {
            //获取到详情后，将数据保存到数据库里.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {

                @Override
                public void run() {
                    CPlanTimeLineDBCache.getInstance().saveTrip(getActivity(), tripInfo);
                }
            });

        }


        Calendar nowDate = DateUtils.now();
        Calendar startDate = DateUtils.parseDate(tripInfo.startDate);
        startDate.add(Calendar.DATE, -1);
        dayCount = cPlanGuideUnitBeans.getDaylist().size();

        // Starting from the gap against the start date moved back one day, a negative gap (before
        // departure) or one of at least tripData.days (trip over) opens day 0, and the result is
        // then capped at dayCount - 1. Example: days = 10, 4 day entries, gap 6 gives index 3; gap
        // 12 gives 0.
        int gapDay = DateUtils.daysBetween(nowDate, startDate);

        if (gapDay < 0) {
            gapDay = 0; // 还没到出发日期
        } else if (gapDay >= tripData.days) {
            gapDay = 0; // 已经回国了
        }

        if (gapDay >= dayCount) {
            gapDay = dayCount - 1;
        }

        // Skipped for demos and when there are no days, because with dayCount 0 the clamp above
        // leaves gapDay at -1.
        if (!isDemo && dayCount > 0) {
            int scrollPosition = ((CPlanGuideUnitBeans.DayEntry) cPlanGuideUnitBeans.getDaylist().get(gapDay)).index;
            stickyList.setSelection(scrollPosition);
        }
        // The day-menu button only appears once data is bound.
        tripListButton.setVisibility(View.VISIBLE);

        updateLayout();

        Thread thread = new Thread(() -> {
        });
        thread.start();
        showDayMenu(cPlanGuideUnitBeans.getDaylist());
    }

    /**
     * 记录商品信息
     *
     * @param dc
     * @param doaData
     * @param data
     */
    private void submitMerchandise(TripDetail.DataClass dc, TripDetail.DoaData doaData, TripDetail.Merchandise data) {
        // The id is the int hash of the title's MD5 hex minus the DOA number, so one title in one
        // DOA always yields the same id. Example: hash 1000, DOA number 3 gives "997". Int
        // subtraction wraps on overflow.
        data.mid = (FileNameUtils.hashToInt(FileNameUtils.md5Hex(data.title)) - doaData.mDoaNo) + "";
        data.doa_no = doaData.mDoaNo;
        data.tid = "" + dc.tid;
        Logger2.debug("merch = %s", data);

        // Inserted on the same serial executor as the trip save, so records are written one at a
        // time in the order they were submitted.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 将这个商品存入数据库
                SubmitMerchLogDBHelper.getInstance(getActivity()).insert(data);
            }
        });
    }

    /**
     * 获取音频的缓存地址
     *
     * @param url
     * @return
     */
    private File getAudioCacheFile(String url) {
        // Only builds the path, named by the URL's MD5 hex inside the app cache directory; the
        // file may not exist. A null or empty URL returns null.
        File cacheFile = null;
        if (!StringUtils.isEmpty(url)) {
            String fileName = FileNameUtils.md5Hex(url);
            File fileCacheDir = AppContext.getContext().getCacheDir();
            cacheFile = new File(fileCacheDir, fileName);
        }
        return cacheFile;
    }

    public void onEvent(PlayAudioEvent event) {
        Logger2.debug("audio url = %s", event.getAudio().url);
        String audioUrl = event.getAudio().url;
        if (StringUtils.isEmpty(audioUrl)) {
            ToastUtil.showToast(R.string.error_audio_url_empty);
            Logger.log("PlayAudio url is empty ");
            return;
        }

        // For a downloaded trip in offline mode that has offline resources of this type, the local
        // copy of the clip is preferred; if that file is missing, the remote URL is used again.
        if (isOffline && TripOfflineManager.getInstance().isTripOffline(tripId) && TripOfflineManager.getInstance().hasOfflineResource(tripId, 4)) {
            audioUrl = TripOfflineManager.getInstance().getOfflineResourcePath(tripId, 4, audioUrl);
            if (!new File(audioUrl).exists()) {
                audioUrl = event.getAudio().url;
            }
        }

        // The cache is looked up by the final URL, which may be the local path.
        File cacheFile = getAudioCacheFile(audioUrl);

        // A null cache file counts as 0 bytes, and File.length() also returns 0 for a file that
        // does not exist.
        long length = cacheFile != null ? cacheFile.length() : 0;

        // For a trip that is not downloaded and has no network, playback needs a cached file of at
        // least 15 KB (15 * 1024 = 15360 bytes); anything smaller gets a toast and no playback.
        if (!TripOfflineManager.getInstance().isTripOffline(tripId)) {
            if (!NetworkUtils.isNetworkAvailable(getActivity()) && length < 15 * 1024) {
                ToastUtil.showToast("无法连接网络，请稍后重试");
                return;
            }
        }
        // The player is always given the event's original URL as its source, even when play()
        // receives a local path.
        audioPlayer.setSourceUrl(event.getAudio().url);
        audioPlayer.play(audioUrl);

        // Showing the audio bar hides the day-menu button; the close paths show it again.
        ViewUtils.show(audioPlayerView);
        ViewUtils.show(playTopBar);
        ViewUtils.hide(tripListButton);
        this.titleText.setText(event.getTitle());
    }

    public void onEvent(NetworkStateEvent event) {
        boolean isConnected = event.connected;
        Logger2.debug("%s", "net state " + isConnected);


        // On reconnect, loading is retried only if nothing has been loaded yet and the trip is not
        // downloaded; on disconnect only a toast is shown.
        if (isConnected) {
            if (tripData == null) {
                if (!TripOfflineManager.getInstance().isTripOffline(tripId))
                    loadTripData();
            }

        } else {
            ToastUtils.show(getActivity(), R.string.msg_no_network);
        }

    }

    public void onEvent(OpenUrlEvent event) {
        String url = event.url;
        // Empty URLs are ignored; the dialog uses the child fragment manager, so it belongs to
        // this fragment.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DialogHelper.showUrlDialog(getChildFragmentManager(), url, null);
    }


    public void onEvent(OpenDetailEvent event) {
        pauseAudioIfPlaying();
        hideAudioBar();
        CPlanDetailActivity.start(getActivity(), event.tripId, event.itemId, event.itemTitle, event.itemType, event.extras);
    }

    public void onEvent(OpenBibleEvent event) {
        pauseAudioIfPlaying();
        hideAudioBar();
        HelperH5Activity.start(getActivity(), event.getData().bible_url, event.getData().title);
    }

    public void onEvent(OpenMerchandiseEvent event) {
        pauseAudioIfPlaying();
        hideAudioBar();
        MerchandiseDetialActivity.start(getActivity(), event.getMerchandise(), event.getTripId());
    }

    public void onEvent(StopAudioEvent event) {
        pauseAudioIfPlaying();
        hideAudioBar();
    }

    public void hideAudioBar() {
        // Acts only while the bar is visible, so the button is re-shown only after audio was
        // showing; it does nothing while audioPlayerView is still null.
        if (audioPlayerView != null && audioPlayerView.getVisibility() == View.VISIBLE) {
            audioPlayerView.setVisibility(View.GONE);
            ViewUtils.show(tripListButton);
        }
    }

    private void initStickyList() {
        stickyList = (StickyListHeadersListView) ViewUtils.find(rootView, R.id.sticky_list);
        stickyList.setOnStickyHeaderOffsetChangedListener(this);
        // Rows draw beneath the sticky day header, and the offset listener fades that header as
        // the next one pushes it up.
        stickyList.setDrawingListUnderStickyHeader(true);
        stickyList.setAreHeadersSticky(true);
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView listView, View header, int offset) {
        // Alpha is 1 minus offset over header height. Example: height 100, offset 25 gives 0.75,
        // and offset 0 gives a fully opaque header.
        ViewHelper.setAlpha(header, 1 - (float) offset / (float) header.getMeasuredHeight());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTripList) {

            // The menu opens only once showDayMenu has set an adapter with at least one day;
            // tracking then records either the demo event or the city-tagged event.
            if (quickAction.getAdapter() != null && quickAction.getAdapter().getCount() > 0) {
                quickAction.show(v);
                if (isDemo) {
                    AppTrackingUtil.trackDemoDayMenuClick(getActivity());
                } else {
                    AppTrackingUtil.trackDayMenuClick(getActivity(), cityName);
                }
            }
        }
    }

    @Override
    public void onPlayerClose() {
        // The button is re-shown even when no player exists.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayerView.setVisibility(View.GONE);
        }
        ViewUtils.show(tripListButton);
    }

    @Override
    public void onPlayStarted(String url) {
        if (adapter != null) {
            // Marking the URL and calling notifyDataSetChanged redraws rows, so the playing item's
            // state updates.
            adapter.setAudioPlaying(url, true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStopped(String url) {
        if (adapter != null) {
            adapter.setAudioPlaying(url, false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before stopping the player, so handler drops messages from this point on.
        viewDestroyed = true;
        hideAudioPlayer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 如果没有暂停音频时，暂停播放音频
     */
    private void pauseAudioIfPlaying() {
        // Calls stop(), so a playing clip is stopped rather than paused; a player that is not
        // playing is left alone.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    /**
     * 恢复播放音频
     */
    private void resumeAudio() {
        if (audioPlayer != null) {
            audioPlayer.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once loaded; onActivityCreated restores it and rebinds without reloading.
        if (tripData != null) {
            outState.putParcelable(RESULT_DATA_KEY, tripData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player once more on destroy; hideAudioBar does nothing if the bar is already
        // hidden.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        hideAudioBar();
    }


}
