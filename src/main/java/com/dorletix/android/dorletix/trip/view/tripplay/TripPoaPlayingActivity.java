/*
 * Screen that loads the trip play entries for one place id and shows the selected one as a list:
 * an info header, a play-control row and, for every area and layer, a title, a grid of points and
 * a footer. onCreate reads pid, isInChina and the intent model, sizes the header, sets up the list
 * and the audio player, then calls loadPlayInfos, whose success handler picks currentIndex and
 * calls showPlayInfo. playInfos and currentIndex are shared by the switch dialog, the audio
 * toggle, the map action and the grid-tap event, all of which read the entry at currentIndex.
 * Scrolling fades in the title bar and status bar and moves the header image.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.audioPlayer.v2.AudioPlayListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.CancelListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapperCompat;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripPlayItemEvent;
import com.dorletix.android.dorletix.trip.controller.b.EmptyResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaPlayingMapActivity;
import com.dorletix.android.dorletix.utils.DrawableTintUtils;
import com.dorletix.android.dorletix.widget.dialog.TripPlayTypeDialog;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.googlemap.model.TripLayer;
import com.dorletix.googlemap.model.TripPlayInfo;
import com.dorletix.googlemap.model.TripPoaInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @desc PlayActivity包含头部Adapter、播放控制Adapter
 */
public class TripPoaPlayingActivity extends ScreenShortBaseActivity implements AudioPlayListener,
    CancelListener,
    TripInfoAdapter.MapActionListener,
    PlayControlAdapter.PlayControlListener,
    LoadStateFragment.RetryListener{

  /**
   * Intent extra keys written by start and read back in onCreate.
   */
  public static final String TAG_IS_IN_CHINA = "tag_is_in_china";
  public static final String TAG_PID = "tag_pid";
  public static final String TAG_MODEL = "tag_model";


  FrameLayout headerView;// 主界面的 HeaderView

  LinearLayout titleLayout;// 主界面的 TitleView
  ImageView backIcon;
  TextView centerTitle;

  TextView switchText;

  ImageView headerBgImage;

  RecyclerView recyclerView;

  LinearLayout audioPlayerLayout;

  private TextView audioTitle;
  // data
  List<TripPlayInfo> playInfos;

  // ui
  private TripInfoAdapter infoAdapter;
  private DelegateAdapter layoutAdapter;

  // audio
  private PlayerWrapperCompat audioPlayer;

  // intentModel
  private PoaDetailIntentModel intentModel;

  private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
  private int currentIndex = 0;// current display which play pack
  private int scrollOffset = 0;// scroll offset from initial
  /**
   * true means the next togglePlay starts playback; onPlayStart, onPlayStop and onCancel also
   * overwrite it.
   */
  private boolean playToggle = true;// start play or stop play status

  private LoadStateFragment loadStateFragment;
  private int pid;
  private boolean isInChina;

  /**
   * 跳转此页
   *
   * @param activity 调用者
   */
  public static void start(Context activity, PoaDetailIntentModel intentModel, boolean isInChina, int pid) {
    Intent i = new Intent();
    i.putExtra(TAG_IS_IN_CHINA, isInChina);
    i.putExtra(TAG_PID, pid);
    i.putExtra(TAG_MODEL , intentModel);
    i.setClass(activity, TripPoaPlayingActivity.class);
    activity.startActivity(i);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trip_poa_playing);
    // ButterKnife.bind attaches the back and switch click handlers through
    // TripPoaPlayingActivity_ViewBinding, so the content view must be set first.
    ButterKnife.bind(this);
    EventBus.getDefault().post(new EmptyResult());
    // The load-state overlay is shown before loading starts; it is dismissed on success and
    // switched to a network error on failure, whose retry calls loadPlayInfos again.
    loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this,
            getSupportFragmentManager(),
            R.id.loadContainer);

    // get pid and isInChina
    isInChina = getIntent().getBooleanExtra(TAG_IS_IN_CHINA, false);
    pid = getIntent().getIntExtra(TAG_PID, 0);
    intentModel = getIntent().getParcelableExtra(TAG_MODEL);

    // find view
    headerView = (FrameLayout) findViewById(R.id.flHeaderView);
    titleLayout = (LinearLayout) findViewById(R.id.llTitle);
    backIcon = (ImageView) findViewById(R.id.ivBackTitle);
    centerTitle = (TextView) findViewById(R.id.tvCenterTitle);
    switchText = (TextView) findViewById(R.id.tvSwitch);
    headerBgImage = (ImageView) findViewById(R.id.ivBgHeader);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    audioPlayerLayout = (LinearLayout) findViewById(R.id.audioPlayer);

    // init:
    setupStatusBar();
    // These must run before loadPlayInfos, because showPlayInfo needs the layoutAdapter and
    // recyclerView that initRecyclerView sets up.
    layoutTitleAndHeader();
    initRecyclerView();

    // audio
    audioPlayer = new PlayerWrapperCompat(this, 8888);
    // The player is attached to the bottom audio layout and gets this activity as cancel listener
    // and play check; togglePlay writes into the title view found here.
    audioPlayer.attachView(audioPlayerLayout);
    audioTitle = (TextView) ViewUtils.findView(audioPlayerLayout, R.id.tvTitle);
    audioPlayer.setCancelListener(this);
    audioPlayer.setPlayCheck(this);

    // data
    loadPlayInfos();
  }

  /**
   * 调整
   */
  private void layoutTitleAndHeader() {
    // Pushes the title bar down by the status bar height so it sits below the transparent status
    // bar, and makes the header exactly one screen tall; both casts require RelativeLayout
    // parents.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout
        .getLayoutParams();
    layoutParams.topMargin = getStatusBarHeight();
    titleLayout.setLayoutParams(layoutParams);

    RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerView
        .getLayoutParams();
    headerParams.height = DensityUtils.getScreenHeight(this);
    headerView.setLayoutParams(headerParams);

  }


  private void setupStatusBar() {
    initStatusBar();
    enableStatusBarTint();
    setStatusBarTintResource(R.color.status_bar);
    // Alpha starts at 0 so the status bar is fully transparent until the scroll listener raises
    // it.
    setStatusBarAlpha(0.0F);
  }

  /**
   * @desc 根据玩法信息设置Adapter
   */
  private void showPlayInfo(TripPlayInfo info) {
    // Rebuilds the whole adapter list on each call: a fresh info adapter first, the play-control
    // adapter second, then header, grid and footer for each layer in area order. Calling
    // setAdapters and then setAdapter replaces whatever the previous entry showed.
    adapters.clear();
    infoAdapter = new TripInfoAdapter(this, this);
    PlayControlAdapter playControlAdapter = new PlayControlAdapter(this, this);
    adapters.add(infoAdapter);
    adapters.add(playControlAdapter);

    infoAdapter.bindInfo(info);
    addAreaAdapters(info.getAreas());

    layoutAdapter.setAdapters(adapters);
    recyclerView.setAdapter(layoutAdapter);
  }

  /**
   * @desc 初始化列表
   */
  private void initRecyclerView() {
    final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
    recyclerView.setLayoutManager(virtualLayoutManager);

    layoutAdapter = new DelegateAdapter(virtualLayoutManager);
    final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    recyclerView.setRecycledViewPool(viewPool);
    // Caps the shared pool at 20 recycled holders for view type 0.
    viewPool.setMaxRecycledViews(0, 20);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // The screen height minus the 44dp title bar; for a 1920px screen at density 3 that is 1920
      // - 132 = 1788px.
      int distanceThreshold = DensityUtils.getScreenHeight(TripPoaPlayingActivity.this) -
          DensityUtils.dpToPx(TripPoaPlayingActivity.this, 44.0F);// 滚动距离阈值

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // scrollOffset accumulates -dy, so after scrolling 894px down it is -894 and -scrollOffset
        // is the distance scrolled from the top.
        scrollOffset = scrollOffset - dy;
        if (-scrollOffset < distanceThreshold) {
          // Below the threshold the header moves at a third of the scroll speed (-894 / 3 =
          // -298px), and the bar alpha grows linearly: 894 / 1788 * 255 = 127.5, cast to 127, with
          // a status bar alpha of 0.5.
          headerBgImage.setTranslationY(scrollOffset / 3);
          float alpha = (float) (-scrollOffset) / (float) distanceThreshold * 255;
          titleLayout.setBackgroundColor(Color.argb((int) alpha, 238, 238, 238));
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarAlpha(alpha / 255.0f);
          }
        } else {
          // Past the threshold both bars stay fully opaque.
          titleLayout.setBackgroundColor(Color.argb(255, 238, 238, 238));
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarAlpha(1F);
          }
        }
        updateTitleStyle(scrollOffset, distanceThreshold);
      }
    });
  }

  private void updateTitleStyle(int scrollOffset, int threshold) {
    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_title_back);

    // The style flips at half the threshold: with 1788px the white title and white switch button
    // hold until 894px scrolled, and from 894px on the title and back icon take the darker text
    // color and the switch button turns orange.
    if (-scrollOffset < threshold / 2) {
      centerTitle.setTextColor(getResources().getColor(R.color.white));

      switchText.setBackgroundResource(R.drawable.rec_button_white);
      switchText.setTextColor(getResources().getColor(R.color.orange));
      Drawable grant = getResources().getDrawable(R.drawable.icon_play_select_drop);
      switchText.setCompoundDrawablesWithIntrinsicBounds(null, null, grant, null);
      switchText.setCompoundDrawablePadding(4);
      backIcon.setImageDrawable(DrawableTintUtils.tintDrawable(drawable, getResources().getColor(R.color.white)));
    } else {
      centerTitle.setTextColor(getResources().getColor(R.color.bottom_txt_normal));

      switchText.setBackgroundResource(R.drawable.rec_button_orange);
      switchText.setTextColor(getResources().getColor(R.color.white));
      Drawable grant = getResources().getDrawable(R.drawable.icon_play_select_drop_select);
      switchText.setCompoundDrawablesWithIntrinsicBounds(null, null, grant, null);
      switchText.setCompoundDrawablePadding(4);
      backIcon.setImageDrawable(DrawableTintUtils.tintDrawable(drawable, getResources().getColor(R.color.bottom_txt_normal)));
    }
  }

  /**
   * @desc 继续在Adapter list中添加Adapter
   */
  private void addAreaAdapters(List<TripPlayInfo.PoaArea> areas) {
    // Area adapters always follow the two fixed adapters already in the list.
    adapters.addAll(TripPlayAdapters.buildAdapters(this, areas));
  }

  @OnClick({R.id.ivBackTitle, R.id.tvSwitch})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivBackTitle:
        finish();
        break;
      case R.id.tvSwitch:
        AnalysisReporter.report(46);// 点击切换玩法
        List<String> selectData = new ArrayList<>();
        // Without loaded entries the dialog is not shown; titles are listed in playInfos order, so
        // the chosen index maps straight back into playInfos.
        if (playInfos != null&& playInfos.size()>0) {
           for (TripPlayInfo info : playInfos) {
             selectData.add(info.getTitle());
           }
          TripPlayTypeDialog.showPlayTypeDialog(this, selectData, currentIndex, new TripPlayTypeDialog.PlayTypeListener() {
            @Override
            public void onSelected(int which) {
              // switch play map
              if (currentIndex != which) {
                // stop play audio
                audioPlayerLayout.setVisibility(View.GONE);
                // Runs only when the choice differs; reselecting the current entry keeps audio
                // going but still rebuilds the list below.
                audioPlayer.stopPlayer();
              }
              // The list is rebuilt, so the fade math in the scroll listener restarts from the
              // top.
              scrollOffset = 0;// set initial scroll offset
              currentIndex = which;
              TripPlayInfo info = playInfos.get(which);
              AnalysisReporter.report(47, "", info.getId());// 确认切换玩法
              showPlayInfo(info);
              ImageLoader.getInstance().display(TripPoaPlayingActivity.this, info.getCover(),headerBgImage,2);
            }
          });
        }
        break;
    }
  }

  /**
   * @desc 播放/停止当前玩法的音频
   */
  @Override
  public void togglePlay(){
    // Returns without effect when nothing is loaded or the current entry has no voice.
    if (playInfos == null || playInfos.size()<=0 || playInfos.get(currentIndex).getVoice() == null) {
       return;
    }
    // The second argument to playAudio follows playToggle; only the true branch also shows the
    // player bar.
    if(playToggle){
      // 播放
      audioPlayerLayout.setVisibility(View.VISIBLE);
      audioPlayer.playAudio(playInfos.get(currentIndex).getVoice().getUrl(),true);
    }else{
      audioPlayer.playAudio(playInfos.get(currentIndex).getVoice().getUrl(),false);
    }
    audioTitle.setText(playInfos.get(currentIndex).getTitle());
    playToggle = !playToggle;
  }

  @Override
  public void onPlayStart(String url) {
    // The player's start and stop reports override the flip done in togglePlay and drive the info
    // adapter's playing state; infoAdapter is null until the first showPlayInfo.
    playToggle = true;
    if (infoAdapter != null) {
      infoAdapter.setPlaying(true);
    }
  }

  @Override
  public void onPlayStop(String url) {
    playToggle = false;
    if (infoAdapter != null) {
      infoAdapter.setPlaying(false);
    }
  }

  /**
   * Handles taps posted by PoaGridAdapter: opens the map with every area of the current entry and
   * the tapped point's area, layer and point ids, where aid and lid come from
   * TripPlayAdapters.buildAdapters. The cast needs getAreas to return an ArrayList.
   */
  public void onEvent(TripPlayItemEvent event) {
    TripPoaInfo tripPlayInfo = event.getTripPlayInfo();
    ArrayList<TripPlayInfo.PoaArea> areas = (ArrayList<TripPlayInfo.PoaArea>) playInfos.get(currentIndex).getAreas();
    TripPoaPlayingMapActivity.startWithAreas(
        this,
        intentModel,
        areas,
        playInfos.get(currentIndex).getId(),
        tripPlayInfo.getAid(),
        tripPlayInfo.getLid(),
        tripPlayInfo.getPid(),
        isInChina);
  }

  /**
   * @desc 从第一个出行地的第一个景点开始显示地图，
   * 如果没有出行区域、景点则不跳转
   */
  @Override
  public void onMapAction() {
    AnalysisReporter.report(48);

    TripPlayInfo playInfo = playInfos.get(currentIndex);// 获取当前随行玩法

    if (playInfos.get(currentIndex) != null) {
      List<TripPlayInfo.PoaArea> areas = playInfo.getAreas();// 获取当前随行玩法中所有的出行地
      if (areas != null && areas.size() > 0) {
        List<TripLayer> layers = areas.get(0).getLayers();
        if (layers != null && layers.size() > 0) {
          List<TripPoaInfo> pois = layers.get(0).getPoas();
          if (pois != null && pois.size() > 0) {
            TripPoaInfo info = pois.get(0);// 从第一个出行地的第一个景点开始
            info.setAid(areas.get(0).getId());// 设置一二级ID
            info.setLid(layers.get(0).getId());

            // Passes the same arguments a grid tap sends through onEvent, with the first point in
            // place of a tapped one.
            ArrayList<TripPlayInfo.PoaArea> allAreas = (ArrayList<TripPlayInfo.PoaArea>) playInfos.get(currentIndex).getAreas();

            TripPoaPlayingMapActivity.startWithAreas(
                this,
                intentModel,
                allAreas,
                playInfos.get(currentIndex).getId(),
                info.getAid(),
                info.getLid(),
                info.getPid(),
                isInChina);
          }
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Recreates the player with the same arguments as onCreate only when the field is null.
    if (audioPlayer == null) {
      audioPlayer = new PlayerWrapperCompat(this, 8888);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if(audioPlayer != null){
      audioPlayer.stopPlayer();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Shares the cancel path so the player stops when the screen is destroyed.
    onCancel();
  }

  @Override
  public void onCancel() {
    // Stops audio, hides the bar and resets playToggle to true, so the next togglePlay starts
    // playback.
    if(audioPlayer!= null){
      audioPlayer.stopPlayer();
      audioPlayerLayout.setVisibility(View.GONE);
      playToggle = true;
    }
  }

  @Override
  public void onRetry() {
    loadPlayInfos();
  }

  @Override
  public boolean isAutoPlay() {
    return true;
  }

  @Override
  public boolean isRetryable() {
    return true;
  }

  public void loadPlayInfos() {
    // Requests the entries for pid with a second argument of 0 and expects a JSON array, which
    // Gson parses into TripPlayInfo objects.
    ApiClient.getInstance().getGopDetail(this, pid, 0, new BaseApiHandler() {
      @Override
      public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);
        // The overlay is dismissed before parsing, so an empty array leaves the list blank without
        // an error view.
        loadStateFragment.dismiss(TripPoaPlayingActivity.this);
        Gson gson = new Gson();
        playInfos = gson.fromJson(response.toString(), new TypeToken<List<TripPlayInfo>>() {}.getType());
        if (playInfos != null && playInfos.size() > 0) {
          // The last entry flagged selected wins: flags false, true, true give index 2. If none is
          // flagged, currentIndex keeps its previous value, 0 on first load or the earlier choice
          // on retry.
          for (int i = 0; i < playInfos.size(); i++) {
            if (playInfos.get(i).getSelected()) {
              currentIndex = i;
            }
          }

          TripPlayInfo info = playInfos.get(currentIndex);
          showPlayInfo(info);
          ImageLoader.getInstance().display(TripPoaPlayingActivity.this, info.getCover(),headerBgImage,2);
        }
      }
      @Override
      public void onFailure(Throwable e1, String s) {
        super.onFailure(e1, s);
        // The exception message is toasted and the overlay switches to its network error state,
        // from which onRetry reloads.
        ToastUtils.showShortToast(e1.getMessage());
        loadStateFragment.showNetworkError();
      }
    });
  }

  /** This screen has onEvent handlers, so it registers with the EventBus. */
  @Override
  public boolean useEventBus() {
    return true;
  }
}
