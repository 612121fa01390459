/*
 * Shows the detail panel for one stop on the map timeline. setData stores the request model and
 * timeline unit, then starts an asynchronous load; the result callback posts to a Handler, which
 * keeps the first content entry and calls bindDetail. bindDetail fills the picture strip, guide
 * row, map models, expandable list, audio player and title. The title's text size animates between
 * two sizes, driven by the sliding panel state from EventBus and by the list's scroll position.
 * EventBus events arrive only between onResume and onPause, and detailContainer, assigned in
 * initView, must exist before setData runs.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.analytics.ListViewHelper;
import com.dorletix.android.libshijiebang.audioPlayer.v2.AudioPlayListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.CancelListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapperCompat;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.AskCardEvent;
import com.dorletix.android.dorletix.event.NavigateEvent;
import com.dorletix.android.dorletix.event.PanelStateEvent;
import com.dorletix.android.dorletix.event.VoicePlayEvent;
import com.dorletix.android.dorletix.trip.controller.api.ResultCallback;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.PoaSceneryFeatureModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.PoaDetailModelBuilder;
import com.dorletix.android.dorletix.trip.view.adapter.TripPoaDetailAdapter2;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.MapActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.SearchRoadCardActivity;
import com.dorletix.android.dorletix.trip.view.tripplay.TripPoaPlayingActivity;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletix.widget.PicLayoutManager;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.dorletixBase.widget.slidinguppanel.SlidingUpPanelLayout;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.util.GeoUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

public class MapTimeLineDetailFragment extends MapLineBaseFragment implements
        View.OnClickListener, AudioPlayListener, CancelListener,
        PictureAdapter.OnPictureClickListener, LoadStateFragment.RetryListener {
    /**
     * Divider whose visibility follows the play guide row.
     */
    private View translateLine;
    /**
     * Request model for this stop; it also carries the load callback and is saved and restored
     * under "model".
     */
    private PoaDetailIntentModel detailModel;
    /**
     * Loaded content; null until the Handler or a restored state fills it, and null again after
     * onDestroy; LocationReceiver relies on that null check.
     */
    private CPlanDetail.DetailContent detailContent;
    /**
     * Domestic-trip flag read in setData; it is passed on to the playing activity and kept across
     * state saves.
     */
    private boolean isChina;
    /**
     * Non-null only when initView registered it for a domestic trip; onDestroy unregisters it in
     * that case.
     */
    private LocationReceiver locationReceiver;
    /**
     * Timeline unit passed through unchanged to MapActivity.
     */
    private MapTimeLinePoaUnit poaUnit;
    private View detailContainer;
    private View audioPlayerView;
    private TextView audioTitleView;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * bindDetail runs there rather than on the thread that delivered the result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CPlanDetail detail = (CPlanDetail) msg.obj;
            // Only the first entry of dataList is used, so a result with an empty list throws
            // here.
            detailContent = detail.dataList.get(0);
            bindDetail();
        }
    };

    /**
     * The bundle is empty; the data arrives later through setData.
     */
    public static MapTimeLineDetailFragment newInstance(){
        MapTimeLineDetailFragment fragment=new MapTimeLineDetailFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * The first argument is the detail model and the second is the timeline unit. The domestic
     * flag is read from the preference key "trip_domestic" followed by the current trip id, and
     * loading starts at once.
     */
    public void setData(PoaDetailIntentModel poaUnit,MapTimeLinePoaUnit poaUnit1){
        this.isChina = AppPrefs.getInstance().getBoolean("trip_domestic" + TimelineActivity.getTripData().tid);
        this.detailModel=poaUnit;
        this.poaUnit=poaUnit1;
        loadPoaDetail();
    }

    /**
     * Hides old content and shows a loading state with a margin of one sixth of the screen width
     * (1080 px wide gives 180 px), then asks the loader to fill the model.
     */
    private void loadPoaDetail() {
        detailContainer.setVisibility(View.GONE);
        int width = DensityUtils.getScreenWidth(getHostActivity());
        loadStateFragment = (LoadStateFragment) LoadStateFragment.showWithStateAndMargin(this, getChildFragmentManager(),
                R.id.progressContainer, 0, true, width / 6);

        // The callback is set on the model before loadModel is called, so the loader can report
        // back through it.
        detailModel.tripResponseHandler = new ResultCallback<CPlanDetail>() {
            @Override
            public void onResult(int flag, CPlanDetail obj) {
                // A success with a null result leaves the loading view showing and binds nothing.
                if (obj != null) {
                    loadStateFragment.dismissView(rootView, getHostActivity());
                    handler.obtainMessage(0, obj).sendToTarget();
                }
            }

            @Override
            public void onFailure(int flag, CPlanDetail obj, Throwable t) {
                // Flag 1 shows the network-error state and flag 3 shows the no-network state; any
                // other flag changes nothing.
                if (flag == 1) {

                    if (t != null) {
                        Logger.logError(getClass(), t, t.getMessage());
                    }

                    detailContainer.setVisibility(View.GONE);
                    loadStateFragment.showNetworkError();
                } else if (flag == 3) {

                    detailContainer.setVisibility(View.GONE);
                    loadStateFragment.showNoNetwork();
                }
            }
        };
        IntentModelLoader.loadModel(getHostActivity(), detailModel);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the model and the domestic flag here; the content itself is restored in
        // onViewCreated, once the views exist.
        if (savedInstanceState != null) {
            detailModel = savedInstanceState.getParcelable("model");
            isChina = savedInstanceState.getBoolean(TAG_CHINA_KEY);
        }
        // Both sizes are in pixels so they can be compared with TextView.getTextSize; at density 3
        // they are 51 and 60 px.
        textSizeSmall = DensityUtils.dpToPx(getContext(),17.0F);
        textSizeLarge = DensityUtils.dpToPx(getContext(),20.0F);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Guarantees a non-null model for later calls when no model was set or restored.
        if (detailModel == null) {// 保险处理
            detailModel = new PoaDetailIntentModel();
        }
        // Restored content is bound directly, without another network load.
        if (savedInstanceState != null) {
            detailContent = savedInstanceState.getParcelable("content");
            if (detailContent != null) {
                bindDetail();
            }
        }

    }
    @Override
    protected void initView(View view) {
        // Offline audio is looked up in the voice handler only when a user is logged in.
        isOfflineEnabled = AuthChecker.getInstance().isLoggedIn(getHostActivity());
        titleView =  (TextView) view.findViewById(R.id.tvTitle);
        listView = (ExpandableListView) view.findViewById(R.id.elvScenery);
        audioPlayerView = view.findViewById(R.id.audiaPlayer);
        detailContainer = view.findViewById(R.id.detailContainer);
        audioTitleView = (TextView) ViewUtils.findView(audioPlayerView, R.id.tvTitle);
        // The header is added here, before bindSceneryList sets any adapter on the list.
        listView.addHeaderView(createHeaderView());
        listView.setGroupIndicator(null);
        // For domestic trips, the receiver is registered before permission is requested, so fixes
        // from the started service can be caught.
        if(detailModel!=null &&TripUtils.isDomesticTrip(detailModel.getTripId())){
            registerLocationReceiver();
            requestLocationPermission();
        }

    }
    /**
     * Inflates the header with no parent and keeps references to its widgets for later binding.
     * The translate guide starts hidden, and a horizontal picture strip reports clicks back to
     * this fragment.
     */
    private View createHeaderView() {
        headerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.header_map_scenery_poa, null);
        authorView = (TextView) ViewUtils.findView(headerView, R.id.tvAuthor);
        tipsView = (ImageView) ViewUtils.findView(headerView, R.id.ivTips);
        translateGuide = (LinearLayout) headerView.findViewById(R.id.llTranslateGuide);
        playGuide = (LinearLayout) headerView.findViewById(R.id.llPlayGuide);
        gopDescriptionView = (TextView) headerView.findViewById(R.id.tvGopDescription);
        translateLine = headerView.findViewById(R.id.vTranslateLine);
        translateGuide.setOnClickListener(this);
        playGuide.setOnClickListener(this);
        translateGuide.setVisibility(View.GONE);
        picsRecyclerView = (RecyclerView) ViewUtils.findView(headerView, R.id.rlvPics);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
            LinearLayoutManager.HORIZONTAL ,false );
        new PicLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL ,false);
        picsRecyclerView.setLayoutManager(linearLayoutManager);
        picAdapter = new PictureAdapter(getContext());
        picsRecyclerView.setAdapter(picAdapter);
        picAdapter.setMapLineAdapter(this);
        // While the picture strip is being dragged or is settling, touch on the static sliding
        // panel is turned off so horizontal swipes don't move the panel; touch is turned back on
        // when scrolling goes idle.
        picsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        MapTimeLineFragment.slidingLayout.setTouchEnabled(false);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        MapTimeLineFragment.slidingLayout.setTouchEnabled(true);
                        break;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return headerView;
    }
    /**
     * Pictures come from bigImages when present, otherwise from images, mapped to local URLs by
     * the offline manager. The guide row is shown only for GOP content; its text is the title,
     * with "(duration)" added when the formatted duration is non-empty, e.g. title T and duration
     * D give "T(D)".
     */
    private void bindDetail() {
        // The cast expects toLocalUrls to return an ArrayList.
        ArrayList<String> originPics = (ArrayList<String>) OfflineManager.getInstance().toLocalUrls(detailModel.getTripId(),
            (detailContent.bigImages!=null)?detailContent.bigImages :detailContent.images, 2);
        picAdapter.setPictures(originPics);
        if (detailContent.getGop()) {
            playGuide.setVisibility(View.VISIBLE);
            translateLine.setVisibility(View.VISIBLE);
            // With no gop_default, the description keeps whatever text it had before.
            if (detailContent.gop_default != null) {
                String duration = TimeUtils.formatMinutesString(detailContent.gop_default.getDuration());
                if (TextUtils.isEmpty(duration)) {
                    gopDescriptionView.setText(detailContent.gop_default.getTitle());
                } else {
                    gopDescriptionView.setText(detailContent.gop_default.getTitle() + "(" + duration + ")");
                }
            }
        } else {
            playGuide.setVisibility(View.GONE);
            translateLine.setVisibility(View.GONE);
        }

        // mapModels is built anew, so it holds only this detail's model.
        buildMapModel();

        // The map models are built before this, so a navigate event after binding sees this
        // detail's route.
        bindContent();
        bindTitle();

        // The container is shown only once every part has been bound.
        detailContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The tips icon appears only when alert_info is non-empty, but the author view is given
     * alert_info either way, including an empty or null value.
     */
    private void bindTitle() {
        titleView.setText(detailContent.title);
        if(TextUtils.isEmpty(detailContent.alert_info)){
            tipsView.setVisibility(View.GONE);
        }else{
            tipsView.setVisibility(View.VISIBLE);
        }
        authorView.setText(detailContent.alert_info);
    }
    private void bindContent() {
        bindSceneryList();
        initAudioPlayer();
    }
    /* 景点列表 */
    private ArrayList<TripPoaDetailModel> sceneryList;
    private PlayerWrapperCompat audioPlayer;
    private boolean isOfflineEnabled;
    private LinearLayout translateGuide;
    private LinearLayout playGuide;
    private TextView gopDescriptionView;
    private TextView titleView;
    private ExpandableListView listView;
    private ImageView tipsView;
    private View headerView;
    private TextView authorView;
    private RecyclerView picsRecyclerView;
    private PictureAdapter picAdapter;
    /**
     * Both sizes are in pixels, set in onCreate.
     */
    private int textSizeSmall;
    private int textSizeLarge;
    /**
     * Last panel state received from PanelStateEvent; null before the first event.
     */
    private SlidingUpPanelLayout.PanelState panelState;
    private View rootView;
    public static final String TAG = "TripSceneryPoaFragment";
    public static final String TAG_MODEL_KEY = "tag_model";
    public static final String TAG_CONTENT_KEY = "tag_content";
    /**
     * Key used for the domestic flag in both onSaveInstanceState and onCreate.
     */
    public static final String TAG_CHINA_KEY = "tag_china";
    /**
     * nearby and nearby_restaurant are nulled on the shared content object before the builder
     * runs, so they stay null afterwards, including in saved state.
     */
    private void bindSceneryList() {
        sceneryList = new ArrayList<>();
        detailContent.nearby = null;
        detailContent.nearby_restaurant = null;
        PoaDetailModelBuilder.buildFullDetails(1, sceneryList, detailContent, getHostActivity(), detailModel);
        final TripPoaDetailAdapter2 adapter = new TripPoaDetailAdapter2(getActivity(), sceneryList, listView);
        // After onDestroy the list is null and nothing is attached.
        if (listView == null) return;
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int headerTop = headerView.getTop();
                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (firstVisibleItem == 0 && headerTop == 0) {
                        expandTitle();
                    } else {
                        shrinkTitle();
                    }
                } else {
                    expandTitle();
                }

            }
        });
        ListViewHelper.attach(listView);
    }
    /**
     * Builds the feature rows in a fixed order: GOP (index 4) or, if there is no GOP, voice (index
     * 0) when present; then index 1; then souvenirs (index 2) when there are merchandises and the
     * model is not a demo; then index 3. For example, GOP with merchandise outside demo gives
     * types 4, 1, 2, 3. It also sets the guide row's visibility, and both typed arrays need at
     * least five entries.
     */
    private ArrayList<PoaSceneryFeatureModel> buildFeatureModels() {
        Resources res = getResources();
        TypedArray strs = res.obtainTypedArray(R.array.poa_map_scenery_feature_strs);
        TypedArray icons = res.obtainTypedArray(R.array.poa_map_scenery_feature_icons);

        ArrayList<PoaSceneryFeatureModel> models = new ArrayList<>();
        if (detailContent.getGop()) {
            PoaSceneryFeatureModel model = new PoaSceneryFeatureModel();
            model.featureType = 4;
            model.description = strs.getString(4);
            model.featureIcon = icons.getDrawable(4);
            // The "new" marker defaults to true until the play guide is clicked.
            model.newFlag = AppPrefs.getInstance().getBooleanOrDefault("sp_play_guide_new_flag", true);
            models.add(model);
            playGuide.setVisibility(View.VISIBLE);
            translateLine.setVisibility(View.VISIBLE);
        } else {
            playGuide.setVisibility(View.GONE);
            translateLine.setVisibility(View.GONE);
            // 讲解声音
            if (detailContent.voice.hasVoice()) {
                PoaSceneryFeatureModel model = new PoaSceneryFeatureModel();
                model.featureType = 0;
                model.description = strs.getString(0);
                model.featureIcon = icons.getDrawable(0);
                models.add(model);
            }
        }
        PoaSceneryFeatureModel model = new PoaSceneryFeatureModel();
        model.featureType = 1;
        model.description = strs.getString(1);
        model.featureIcon = icons.getDrawable(1);
        models.add(model);
        // 纪念品
        if (detailContent.merchandises != null && detailContent.merchandises.hasMerchandises() && !detailModel.isDemo()) {
            PoaSceneryFeatureModel souvModel = new PoaSceneryFeatureModel();
            souvModel.featureType = 2;
            souvModel.description = strs.getString(2);
            souvModel.featureIcon = icons.getDrawable(2);
            souvModel.merchandisesSize = detailContent.merchandises.total_count;
            models.add(souvModel);
        }
        PoaSceneryFeatureModel introModel = new PoaSceneryFeatureModel();
        introModel.featureType = 3;
        introModel.description = strs.getString(3);
        introModel.featureIcon = icons.getDrawable(3);
        models.add(introModel);
        return models;
    }
    /**
     * Runs only for content with voice. It creates the player with this fragment as play and
     * cancel listener and gates playback on the voice privilege, then loads the voice URL and
     * hides the player view; VoicePlayEvent shows it again.
     */
    private void initAudioPlayer() {
        if (detailContent.voice.hasVoice()) {
            if (detailModel != null) {
                audioTitleView.setText(detailModel.title);
            } else {
                audioTitleView.setText("");
            }
            int playerId = 8889;
            audioPlayer = new PlayerWrapperCompat(getHostActivity(), audioPlayerView, playerId);
            audioPlayer.setPlayListener(this);
            audioPlayer.setCancelListener(this);
            Logger2.debug("initPlayer url = %s", detailContent.voice.url);
            audioPlayer.setPlayCheck(new PlayerWrapperCompat.PlayCheck() {
                // Play is allowed when there is no POA data; it is refused, and the dialog shown,
                // only when the data denies voice.
                @Override
                public boolean canPlay() {
                    if (detailModel.getPoaData() != null
                            && !detailModel.getPoaData().privileges.canVoice()) {
                        showPrivilegeDialog(detailModel.getPoaData().privileges.info);
                        return false;
                    }
                    return true;
                }
            });
            if (!StringUtils.isBlank(detailContent.voice.url)) {
                // The offline manager may turn the remote URL into a local one.
                String audioUrl = OfflineManager.getInstance().toLocalUrl(
                        detailModel.getTripId(), detailContent.voice.url,
                        4);
                if (!audioUrl.startsWith("http://")) {//在手机中
                    File file = new File(audioUrl.replace("file://", ""));
                    if (file.exists()) {
                        audioPlayer.playAudio(audioUrl, false);
                        audioPlayer.onProgress(0);
                    }
                }
                audioPlayer.playAudio(audioUrl, false);
            }
        }
        audioPlayerView.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        // The play guide reports event 45, requires the GOP privilege (POA data must be present
        // here), clears the preference behind the "new" marker and opens the playing activity. The
        // translate guide opens the translate activity with flag 51, adding the POA id when POA
        // data exists.
        switch (v.getId()) {
            case R.id.llPlayGuide:
                AnalysisReporter.report(45, "eventId", "3");
                if (!detailModel.getPoaData().privileges.canGop()) {
                    showPrivilegeDialog(detailModel.getPoaData().privileges.info);
                    return;
                }
                AppPrefs.getInstance().putBoolean(
                        "sp_play_guide_new_flag", false); // 去掉（新）
                TripPoaPlayingActivity.start(getActivity(), detailModel, isChina, detailModel.getPoaData().pid);
                break;
            case R.id.llTranslateGuide:
                Intent intent = new Intent(getActivity(), TranlateActivity.class);
                intent.putExtra("translate_flag", 51);
                if (detailModel.getPoaData() != null) {
                    intent.putExtra("poa_id_flag", detailModel.getPoaData().pid);
                }
                startActivity(intent);
                break;
            default:
                break;
        }

    }
    @Override
    public boolean hasActionBar() {
        return false;
    }
    /**
     * EventBus delivers this on the main thread. Collapsed or anchored panels enlarge the title;
     * an expanded panel leaves the size to the list's scroll listener; other states are only
     * recorded.
     */
    public void onEventMainThread(PanelStateEvent event) {
        panelState = event.getPanelState();
        if (event.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED
                || event.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            expandTitle();
        }
    }
    /**
     * One animator is shared by both directions; isRunning checks drop any request that arrives
     * while an animation is running.
     */
    ValueAnimator textSizeAnimator = new ValueAnimator();
    /**
     * 标题扩展
     */
    public void expandTitle() {
        // Skips the call when the title is already large; e.g. once an animation ends at 60f, a 60
        // px large size makes this a no-op.
        if (!textSizeAnimator.isRunning() && titleView.getTextSize() != textSizeLarge) {
            animateTextSize(textSizeSmall, textSizeLarge);
        }
    }

    /**
     * 标题收缩
     */
    public void shrinkTitle() {
        if (!textSizeAnimator.isRunning() && titleView.getTextSize() != textSizeSmall) {
            animateTextSize(textSizeLarge, textSizeSmall);
        }
    }
    /**
     * 动画
     *
     * @param from
     * @param to
     */
    public void animateTextSize(int from, int to) {

        textSizeAnimator.setFloatValues(from, to);
        textSizeAnimator.setDuration(100);
        textSizeAnimator.removeAllUpdateListeners();
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
            }
        });
        textSizeAnimator.start();
    }
    /**
     * Replaced on each buildMapModel call and handed to MapActivity.
     */
    private ArrayList<MapModel> mapModels = new ArrayList<>();
    public void onEvent(NavigateEvent event) {
        navigate();
    }
    /**
     * 导航
     */
    public void navigate() {
        if (!NetworkUtils.isNetworkAvailable(getHostActivity())) {
            ToastUtil.showToast("无法连接网络，请稍后重试");
        } else {
            pauseAudio();
            if (detailModel.isDemo()){
                EventTracker.trackWinModelPoaDetailMap(getHostActivity(),detailModel.title);
            }else{
                EventTracker.trackWinMinePoaDetailMap(getHostActivity(),detailContent.title, UserHelper.getUserName(getHostActivity()));
            }
            if(detailModel.getPoaData()!=null && detailModel.getPoaData().privileges.canNavigate()){
                openMap();
            }else if(detailModel.getPoaData()!=null && !detailModel.getPoaData().privileges.canNavigate()){
                showPrivilegeDialog(detailModel.getPoaData().privileges.info);
            }
        }
    }
    /**
     * 打开地图
     */
    public void openMap() {
        // Only a null POI list is blocked here; an empty list passes with an empty mapModels,
        // because buildMapModel added no model.
        if (detailContent.POIs == null) {
            ToastUtils.showShortToast(getActivity(), "路径数据为空");
            return;
        }
        MapActivity.start(getHostActivity(), detailModel.poaUnit, mapModels, detailContent, detailModel.isDemo(), detailModel.isTrafficOfPrePoa,poaUnit);
    }
    /**
     * Uses the first POI as the start address, so the content must have at least one POI.
     */
    public void onEvent(AskCardEvent event) {
        openSearchRoad(detailContent.POIs.get(0), false);
        EventTracker.trackPoaRoadcardClick(getActivity());
    }
    public void onEvent(VoicePlayEvent event) {
        // A denied voice privilege only shows the dialog. Otherwise this toggles: a hidden player
        // view is shown and playOrPause runs, and a visible one is hidden and the player stopped.
        // audioPlayer exists only after initAudioPlayer saw voice content.
        if (detailModel.getPoaData() != null && !detailModel.getPoaData().privileges.canVoice()) {
            showPrivilegeDialog(detailModel.getPoaData().privileges.info);
        } else {
            if (audioPlayerView.getVisibility() == View.GONE) {
                audioPlayerView.setVisibility(View.VISIBLE);
                String audioUrl = detailContent.voice.url;
                // The offline file replaces the remote URL only when logged in, offline data is
                // available for the trip and the file exists on disk.
                if (isOfflineEnabled && OfflineManager.getInstance().isOfflineAvailable(
                        detailModel.getTripId(), 4)) {
                    String localUrl = OfflineManager.getInstance().getOfflineFilePath(
                            detailModel.getTripId(), 4,
                            detailContent.voice.url);
                    File localAudio = new File(localUrl);
                    if (localAudio.exists())
                        audioUrl = localUrl;
                }
                audioPlayer.playOrPause(audioUrl);
            } else {
                audioPlayerView.setVisibility(View.GONE);
                audioPlayer.stopPlayer();
            }
        }
    }
    /**
     * Any exception while reading directions leaves decodeWaypoint null, and the route then falls
     * back to the POI coordinates. sub_type must parse as an int. With a single POI the start and
     * end names are the same. No POIs gives a toast and leaves no model.
     */
    public void buildMapModel() {
        mapModels = new ArrayList<MapModel>();
        String decodeWaypoint = null;
        try {
            if (detailContent.directions != null) {
                if (detailContent.directions.routes != null
                        && detailContent.directions.routes.size() > 0) {
                    decodeWaypoint = detailContent.directions.routes.get(0).overview_polyline.points;
                }
            }
        }catch (Exception e) {
        }
        ArrayList<POIInfo> POIs = detailContent.POIs;
        if (POIs != null && POIs.size() != 0) {
            ArrayList<LatLng> routeList = new ArrayList<>();
            if (!TextUtils.isEmpty(decodeWaypoint)) {
                routeList.addAll(GeoUtils.decodePolyline(decodeWaypoint));
            } else {
                routeList.addAll(toLatLngList(POIs));
            }
            // POI markers always use the POI coordinates, even when the route line comes from the
            // polyline.
            ArrayList<LatLng> poiList = new ArrayList<>();
            poiList.addAll(toLatLngList(POIs));
            MapModel model = new MapModel();
            model.type = Integer.parseInt(detailContent.sub_type);
            model.routeList = routeList;
            model.startPoiName = detailContent.POIs.get(0).poi_cname;
            model.endPoiName = detailContent.POIs.get(detailContent.POIs.size() - 1).poi_cname;
            model.poiList = poiList;
            mapModels.add(model);
        } else {
            ToastUtils.showShortToast(getActivity(), "暂无路径");
        }
    }
    //由源数据转换
    private ArrayList<LatLng> toLatLngList(ArrayList<POIInfo> route) {
        ArrayList<LatLng> latLngList = new ArrayList<>();
        if (route != null && route.size() > 0) {
            for (POIInfo p : route) {
                LatLng latlng = p.getLatLng();
                latLngList.add(latlng);
            }
        }
        return latLngList;
    }

    public void openSearchRoad(POIInfo startAddress, boolean isTrafficOfPrePoa) {
        SearchRoadCardActivity.start(getHostActivity(), startAddress, isTrafficOfPrePoa);
    }
    /**
     * Null-safe, because the player exists only for content with voice; it is called before
     * leaving for the map or the photo browser.
     */
    public void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Right after registering, the current state of the static sliding panel is posted, so
        // this fragment's own handler sets panelState and the title size at once.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new PanelStateEvent(MapTimeLineFragment.slidingLayout.getPanelState()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so each resume registers a subscriber that is not already
        // registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops audio and drops references to the list and content, so later events or location
        // fixes find null content.
        if (audioPlayer != null) {
            audioPlayer.stopPlayer();
            audioPlayer = null;
        }
        if (sceneryList != null) {
            sceneryList.clear();
            sceneryList = null;
        }
        if (listView != null) {
            listView = null;
        }
        if (detailContent != null) {
            detailContent = null;
        }
        // The receiver exists only when initView registered it, so only then is it unregistered.
        if(locationReceiver != null){
            getActivity().unregisterReceiver(locationReceiver);
        }
    }

    @Override
    public void onPlayStart(String url) {

    }
    @Override
    public void onPlayStop(String url) {
    }
    private LoadStateView loadStateFragment;
    @Override
    public boolean isRetryable() {
        return false;
    }
    @Override
    public void onRetry() {

    }
    @Override
    public void onCancel() {
        // Stops the player and hides its view; it does nothing when no player was created.
        if (audioPlayer != null) {
            audioPlayer.stopPlayer();
            audioPlayerView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the reads in onCreate ("model") and onViewCreated ("content").
        outState.putParcelable("content", detailContent);
        outState.putParcelable("model", detailModel);
        outState.putBoolean(TAG_CHINA_KEY, isChina);
    }
    private void requestLocationPermission() {
        // The emitted value is true only when both location permissions are granted; only then is
        // the location service started, and a failure to start it is logged rather than thrown.
        new RxPermissions(getActivity()).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    /**granted，启动定位服务**/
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
    private void registerLocationReceiver() {
        locationReceiver = new LocationReceiver();
        // The receiver reads the Location from the "location_shijiebag" extra of broadcasts with
        // this action.
        IntentFilter intentFilter = new IntentFilter("locationAction_location_shijiebag");
        getActivity().registerReceiver(locationReceiver, intentFilter);
    }

    @Override
    public void onPictureClick(int position) {
             // Pauses audio, then opens the adapter's current pictures at the clicked position,
             // and tracks the demo or user variant.
             pauseAudio();
        PhotoBrowserActivity.startWithTitle(getActivity(),detailModel.title,picAdapter.getPictures(),position);
        if (detailModel.isDemo()){
            EventTracker.trackWinModelPoaDetailPic(getHostActivity(),detailModel.title);
        }else{
            EventTracker.trackWinMinePoaDetailPic(getHostActivity(), detailModel.title
                ,UserHelper.getUserName(getHostActivity()));
        }
    }

    /**
     * Distance in meters from the first POI within which a fix is reported.
     */
    public static final float LOCATION_RADIUS_METERS = 500.0F;

    /**
     * Fixes that come before the detail is loaded are ignored. Expects a loaded detail to have at
     * least one POI. Every fix inside the radius reports event 302 again with the trip id; nothing
     * limits repeats.
     */
    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Location location = (Location) bundle.get("location_shijiebag");
            Logger2.debug("location=%s",location);
            if (detailContent == null) {
                return;
            }
            // distanceBetween writes meters into results[0]; e.g. 320 m is under 500 and is
            // reported, while exactly 500 m is not.
            float[] results = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    detailContent.POIs.get(0).getLatLng().getLat(), detailContent.POIs.get(0).getLatLng().getLng(), results);
            if(results[0]<LOCATION_RADIUS_METERS){//地理位置回传
                AnalysisReporter.report(302, "tripId", detailModel.getTripId());
            }
        }
    }

    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_timeline_detail;
    }

    public void showPrivilegeDialog(String msg) {
        // A null or empty message shows no dialog.
        if (!TextUtils.isEmpty(msg)) {
            DialogUtils.showContentDialog(getChildFragmentManager(),msg, null);
        }
    }
}
