/*
 * Shows the points of one trip day for sharing, and lets the user bring hidden points back before
 * uploading the day's story. onCreate reads the trip id and day; loadTrip fetches the trip, then
 * loadPoaList fetches its points, and filterImagesByGeo attaches nearby local photos to each
 * point. showPoaList splits the points by their show flag and lists the shown ones in view mode
 * (editMode 0) or the hidden ones for selection in edit mode (1). Edit-screen results, EventBus
 * events and the share button all change tripDoa.poaList in place and then call showPoaList again.
 * Back and most menu items either close the screen or leave edit mode, depending on adVisible and
 * editMode.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.api.ApiUrls;
import com.dorletix.android.libshijiebang.asyncTools.PoiPhotoMatchTask;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.ShareTripCallback;
import com.dorletix.android.libshijiebang.callback.SharePoiCallback;
import com.dorletix.android.libshijiebang.events.DoaShareStartEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.pojo.sns.SNSGeoPhotoModel;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.libshijiebang.pojo.sns.SnsPoaGeoModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.EmptyEvent;
import com.dorletix.android.dorletix.event.PoaHideEvent;
import com.dorletix.android.dorletix.event.PoaSelectModeEvent;
import com.dorletix.android.dorletix.event.ShareDoaCloseEvent;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.sns.adapter.PoaSelectAdapter;
import com.dorletix.android.dorletix.ui.sns.adapter.SharePoaAdapter;
import com.dorletix.android.dorletix.ui.sns.share.TripShareUploader;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子分享目的地景点列表界面
 */
public class ShareDOAPOAListActivity extends ScreenShortBaseActivity implements View.OnClickListener, LoadStateFragment.RetryListener {
    /**
     * Public extra keys; start() writes these together with tagPosition and tagFromWhere, and
     * onCreate reads all four back.
     */
    public static String tagTripId = "MineDoashareActivity tag_tid";
    public static String tagDay = "MineDoashareActivity tag_day";

    ListView listView;

    /**
     * The same button does two things: in view mode it starts the upload, and in edit mode it
     * confirms which hidden points to show again.
     */
    TextView shareButton;

    TextView noDataView;

    SharePoaAdapter showAdapter;

    /**
     * Lists the hidden points in edit mode; the share button reads its selectedItems to choose
     * which points to show again.
     */
    PoaSelectAdapter hideAdapter;

    /**
     * Assigned in onCreateOptionsMenu, so it may still be null when showPoaList first runs; the
     * checks near the top of showPoaList allow for that.
     */
    MenuItem editMenuItem;

    PopupWindow popupWindow;

    ImageView headerImage;

    FrameLayout containerLayout;

    /**
     * Set to true in initViews and cleared only by AdHider. While it is true, back or a confirmed
     * selection closes the screen, and EmptyEvent calls confirm.
     */
    boolean adVisible;

    private static String tagDoa = "ShareDOAPOAListActivity tag_doa";

    private static String tagFromWhere = "MineDoashareActivity tag_from_where";

    private static String tagPosition = "position";

    private int tripId;
    private int day;

    private LoadStateFragment loadStateFragment;

    /**
     * Chooses whether a finished upload also reopens MineDoashareActivity for this trip and day.
     */
    boolean fromMine = false;

    /**
     * Share button label; bindTrip picks shareLinkLabel only when the trip has a shareUrl and
     * shareTextEnabled is still true.
     */
    String shareLabel = "分享旅行故事";
    String shareLinkLabel = "分享旅行故事";

    private int editMode = 0;//0:view 1:edit

    private static long lastTime;

    /**
     * Forwarded unchanged in the DoaShareStartEvent posted when sharing starts.
     */
    private int poaPosition = 0;

    /**
     * 打开页面
     *
     * @param context
     * @param tripId   旅行计划 tripId
     * @param day      旅行计划的 某一天
     * @param position 列表位置
     * @param fromMine 是否从我的分享进入
     */
    public static void start(Context context, int tripId, int day, int position, boolean fromMine) {
        // Explicit intent; onCreate falls back to -1 for the ids, 0 for the position and false for
        // fromMine when an extra is missing.
        Intent intent = new Intent();
        intent.setClass(context, ShareDOAPOAListActivity.class);
        intent.putExtra(tagTripId, tripId);
        intent.putExtra(tagDay, day);
        intent.putExtra(tagPosition, position);
        intent.putExtra(tagFromWhere, fromMine);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("有故事的旅行家");
        tripId = getIntent().getIntExtra(tagTripId, -1);
        day = getIntent().getIntExtra(tagDay, -1);
        poaPosition = getIntent().getIntExtra(tagPosition, 0);
        fromMine = getIntent().getBooleanExtra(tagFromWhere, false);
        loadTrip(tripId, day);

    }

    /**
     * Set from the first trip the server returns. Every later handler reads its poaList, so those
     * handlers assume loading has finished.
     */
    private ShareTripDOAMode tripDoa;

    /**
     * 获取 旅行计划列表
     *
     * @param tripId
     * @param day
     */
    private void loadTrip(int tripId, int day) {

        // First of two chained requests; loadPoaList is called only from bindTrip, after this one
        // succeeds with at least one trip.
        ApiClient.getInstance().listShareDoaByTrip(getContext(), tripId, day, new ShareTripCallback() {

            @Override
            public void onShareTripsLoaded(final ArrayList<ShareTripDOAMode> tripDOAs) {

                if (tripDOAs != null && tripDOAs.size() > 0) {

                    ShareTripDOAMode tripDoa = tripDOAs.get(0);
                    ShareDOAPOAListActivity.this.tripDoa = tripDoa;
                    bindTrip(tripDoa);
                } else {
                    // An empty or null trip list is treated the same as a network failure, and
                    // onRetry starts over from loadTrip.
                    loadStateFragment.showLoadFailed(getString(R.string.msg_network_not_work_reclick), 0);
                }

            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                loadStateFragment.showLoadFailed(getString(R.string.msg_network_not_work_reclick), 0);

            }

        });

    }

    void bindTrip(ShareTripDOAMode doa) {
        // shareTextEnabled is static, so a save, delete or selection made earlier in this screen's
        // lifetime keeps the plain label here.
        if (!TextUtils.isEmpty(doa.shareUrl) && shareTextEnabled) {
            shareButton.setText(shareLinkLabel);
        } else {
            shareButton.setText(shareLabel);
        }
        // Uses the tripId and day returned by the server, not the values from the intent.
        loadPoaList(doa.tripId, doa.day);
    }

    /**
     * 获取 旅行景点list
     *
     * @param tripId
     * @param day
     */
    private void loadPoaList(int tripId, int day) {
        ApiClient.getInstance().listShareDoaPoas(getContext(), tripId, day, new SharePoiCallback() {

            @Override
            public void onSharePoisLoaded(final ArrayList<ShareDOAPOAMode> poaList) {

                loadStateFragment.dismissView(listView, getContext());

                // Stores the list before initImageInfo runs, so the same list objects are shown
                // below and passed on to photo matching.
                tripDoa.poaList = poaList;
                for (ShareDOAPOAMode mode : poaList) {
                    mode.initImageInfo();
                }
                // The list is drawn at once; filterImagesByGeo adds matched local photos later
                // from its callback and draws the list again.
                showPoaList(tripDoa.poaList);
                filterImagesByGeo(tripDoa.poaList);

            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {

                loadStateFragment.showFailure(listView, getString(R.string.msg_network_not_work_reclick), 0);

            }

        });
    }

    /**
     * 显示景点列表
     *
     * @param list
     */
    private void showPoaList(ArrayList<ShareDOAPOAMode> list) {


        // With no points there is nothing to edit or share, so the edit item and the share button
        // are both hidden.
        if (list == null || list.size() == 0) {

            noDataView.setVisibility(View.VISIBLE);

            if (editMenuItem != null) {
                editMenuItem.setVisible(false);
            }

            shareButton.setVisibility(View.GONE);


        } else {

            noDataView.setVisibility(View.GONE);

            // Splits by the show flag; the models stay in tripDoa.poaList, so flipping show and
            // calling this again moves a point between the two lists.
            ArrayList<ShareDOAPOAMode> modesShow = new ArrayList<ShareDOAPOAMode>();

            ArrayList<ShareDOAPOAMode> modesHide = new ArrayList<ShareDOAPOAMode>();

            for (ShareDOAPOAMode mode : list) {

                if (mode.show) {

                    modesShow.add(mode);

                } else {

                    modesHide.add(mode);

                }
            }

            // The edit item is offered only while at least one point is hidden, because edit mode
            // lists only hidden points.
            if (editMenuItem != null) {

                if (modesHide.size() > 0) {

                    editMenuItem.setVisible(true);

                } else {

                    editMenuItem.setVisible(false);
                }
            }

            if (editMode == 0) {

                if (showAdapter == null) {

                    showAdapter = new SharePoaAdapter(getContext());

                }

                // The adapter is kept between calls and given the freshly filtered list each time.
                showAdapter.setTrip(tripDoa);

                showAdapter.setItems(modesShow);

                listView.setAdapter(showAdapter);

                showAdapter.setListView(listView);

                // The share button appears only when the current mode has rows; for example, in
                // view mode with every point hidden, only the edit item remains.
                if (modesShow.size() == 0) {

                    shareButton.setVisibility(View.GONE);

                } else {

                    shareButton.setVisibility(View.VISIBLE);

                }


            } else {

                // Edit mode lists the hidden points so the user can pick which ones to show again.
                editMenuItem.setVisible(false);

                if (hideAdapter == null) {

                    hideAdapter = new PoaSelectAdapter(getContext());

                }

                hideAdapter.setItems(modesHide);

                listView.setAdapter(hideAdapter);
                hideAdapter.setListView(listView);

                if (modesHide.size() == 0) {

                    shareButton.setVisibility(View.GONE);

                } else {

                    shareButton.setVisibility(View.VISIBLE);

                }

            }

        }

    }


    @Override
    public void onRetry() {

        loadTrip(tripId, day);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_share_doa_poa_list);
    }

    @Override
    protected void initViews() {
        // Created before any load starts; both load callbacks use it to show failure or to reveal
        // the list.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadStateContainer);
        listView = (ListView) findView(R.id.lvContent);
        shareButton = (TextView) findView(R.id.tvShareMy);
        noDataView = (TextView) findView(R.id.tv_no_data);
        containerLayout = (FrameLayout) findView(R.id.rf_container);
        shareButton.setOnClickListener(this);

        // Taps toggle selection only in edit mode; in view mode the click listener does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (editMode == 1) {

                    hideAdapter.refreshView(view, position);

                }

            }


        });

        // Header rows must be added before setAdapter on older Android versions; showPoaList sets
        // the adapter only after the network load returns.
        openMenu();
        adVisible = true;
    }

    /**
     * Builds the tappable header image that opens the travel story topic page; it is added as a
     * list header, not as a menu.
     */
    private void openMenu() {
        headerImage = new ImageView(getContext());
        headerImage.setImageResource(R.drawable.doa_share_list_header_ad);
        headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout imageLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageLayout.addView(headerImage, params);
        imageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HelperH5Activity.openUrl(getContext(), ApiUrls.TRAVEL_STORY_TOPIC_URL);
            }
        });
        listView.addHeaderView(imageLayout);
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    public boolean isScreenShotShareEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_doa_poaselect, menu);
        // Hidden at first; showPoaList makes it visible once hidden points exist.
        editMenuItem = menu.findItem(R.id.action_doa_home_edit);
        editMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_doa_home_edit) {

            // Entering edit mode is done the same way in onEvent(PoaSelectModeEvent).
            if (editMode == 0) {

                item.setVisible(false);

                editMode = 1;

                showPoaList(tripDoa.poaList);

                setTitleText("选择景点");

                shareButton.setText("确定");

            }

        } else {
            // Any other item, such as home, takes the same path as the back key.
            dismissPopup();
        }

        return true;

    }

    /**
     * 进入景点选择模式
     *
     * @param event
     */
    public void onEvent(PoaSelectModeEvent event) {

        editMenuItem.setVisible(false);

        editMode = 1;

        showPoaList(tripDoa.poaList);

        setTitleText("选择景点");

        shareButton.setText("确定");

    }

    /**
     * 更新景点列表数据
     *
     * @param event
     */
    public void onEvent(PoaHideEvent event) {

        // Matches by equals, then marks the event's model hidden and stores it in that slot;
        // nothing changes if no entry matches.
        for (int i = 0; i < tripDoa.poaList.size(); i++) {
            if (event.poa.equals(tripDoa.poaList.get(i))) {

                event.poa.show = false;

                tripDoa.poaList.set(i, event.poa);

            }
        }
        showPoaList(tripDoa.poaList);
    }

    public void onEvent(EmptyEvent event) {

        // EmptyEvent has an effect only while adVisible is true.
        if (adVisible) {
            confirm();
        }
    }

    /**
     * 收到本行程当天的上传事件后关闭页面
     *
     * @param event
     */
    public void onEvent(ImageUploadEvent event) {
        // Progress 0 for this trip and day is exactly what onClick posts when sharing starts, so
        // that post also reaches this handler.
        if ((event.tid == tripDoa.tripId) && (event.day == tripDoa.day) && (event.progress == 0)) {

            if (fromMine) {
                MineDoashareActivity.startWithTidAndDay(getContext(), event.tid, event.day);
            }

            finish();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no intent, such as leaving the edit screen without saving, leaves the list
        // unchanged.
        if (data == null) {
            return;
        }

        // Any save or delete turns shareTextEnabled off for as long as this screen lives;
        // onDestroy turns it back on.
        if (resultCode == SharePoaEditActivity.RESULT_SAVE || resultCode == SharePoaEditActivity.RESULT_DELETE) {
            shareButton.setText(shareLabel);
            shareTextEnabled = false;
        }
        ShareDOAPOAMode modeResult = data.getParcelableExtra(SharePoaEditActivity.EXTRA_POA_MODE);
        if (modeResult == null) {
            return;
        }
        int poaId = modeResult.poaId;

        // Matched by poaId, not by equals: a save replaces the stored model with the returned one,
        // and a delete only hides the stored model.
        for (int i = 0; i < tripDoa.poaList.size(); i++) {

            if (tripDoa.poaList.get(i).poaId == poaId) {

                if (resultCode == SharePoaEditActivity.RESULT_SAVE) {

                    tripDoa.poaList.set(i, modeResult);

                } else if (resultCode == SharePoaEditActivity.RESULT_DELETE) {

                    ShareDOAPOAMode mode = tripDoa.poaList.get(i);
                    mode.show = false;
                    tripDoa.poaList.set(i, mode);

                }
            }
        }

        showPoaList(tripDoa.poaList);


    }

    @Override
    public void onBackPressed() {
        // Does not call super; dismissPopup decides whether to finish.
        dismissPopup();
    }

    private void dismissPopup() {

        // While the ad is showing, back always closes the screen and tells listeners through
        // ShareDoaCloseEvent, even in edit mode.
        if (adVisible) {

            de.greenrobot.event.EventBus.getDefault().post(new ShareDoaCloseEvent());
            finish();

            return;
        }

        if (editMode == 0) {

            de.greenrobot.event.EventBus.getDefault().post(new ShareDoaCloseEvent());
            finish();

        } else {

            // Leaving edit mode restores the edit item and the trip's cover title.
            editMenuItem.setVisible(true);

            editMode = 0;

            showPoaList(tripDoa.poaList);

            setTitleText(tripDoa.coverTitle);

        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tvShareMy) {
            if (editMode == 0) {
                // Builds the cover title from the day and last city; for example, day 3 with
                // lastCity "Rome" gives "我的3Rome".
                tripDoa.coverTitle = "我的" + tripDoa.day + tripDoa.lastCity;
                de.greenrobot.event.EventBus.getDefault().post(new ImageUploadEvent(tripDoa.tripId, tripDoa.day, 0));
                de.greenrobot.event.EventBus.getDefault().post(new DoaShareStartEvent(poaPosition));
                // The upload is started with the whole tripDoa, shown and hidden points alike, and
                // then the screen finishes.
                TripShareUploader.create(tripDoa).startUpload();
                finish();

            } else {

                // Each selected hidden point is marked shown in its matching poaList slot;
                // selected models with no matching slot are skipped.
                for (ShareDOAPOAMode mode : hideAdapter.selectedItems) {
                    for (int i = 0; i < tripDoa.poaList.size(); i++) {
                        if (mode.equals(tripDoa.poaList.get(i))) {
                            mode.show = true;
                            tripDoa.poaList.set(i, mode);
                        }
                    }
                }

                showPoaList(tripDoa.poaList);
                // With adVisible false this switches back to view mode; with it true the screen
                // finishes.
                dismissPopup();
                // Cleared after the models are updated, so the next selection in edit mode starts
                // empty.
                hideAdapter.selectedItems.clear();
                shareButton.setText(shareLabel);
                shareTextEnabled = false;

            }

        }
    }

    private void confirm() {
    }

    /**
     * Builds one position record per point, runs PoiPhotoMatchTask over local photos, and adds the
     * matches to each point's images.
     */
    private void filterImagesByGeo(final ArrayList<ShareDOAPOAMode> listSparseArray) {
        // 循环取poa的坐标，根据坐标匹配本地图片，存入 imagesAll 和 localImage（每个景点最多6张）
        Logger2.debug("hwr imageGeoFilter: start listSparseArray.size " + listSparseArray.size());

        ArrayList<SnsPoaGeoModel> poaGeoModels = new ArrayList<>();
        for (ShareDOAPOAMode poa : listSparseArray) {
            SnsPoaGeoModel model = new SnsPoaGeoModel();
            model.poaID = poa.poaId;
            // latLng holds latitude at index 0 and longitude at index 1.
            model.lat = poa.latLng[0];
            model.lgt = poa.latLng[1];
            poaGeoModels.add(model);
        }
        PoiPhotoMatchTask task = new PoiPhotoMatchTask(getContext(), poaGeoModels);
        task.setRadius(200.f);
        task.setSelection("");
        task.setMinPhotos(3);
        task.setListener(new PoiPhotoMatchTask.GeoResultListener() {
            @Override
            public void onMatched(SparseArray<List<SNSGeoPhotoModel>> listSparseArray2) {
                // With no matches at all, the list is neither changed nor drawn again.
                if (listSparseArray2 == null || listSparseArray2.size() == 0) {
                    return;
                }
                for(int i = 0; i < listSparseArray.size(); i++) {
                    ShareDOAPOAMode poaGeo = listSparseArray.get(i);

                    // A point already holding 6 images is skipped, so each point ends up with at
                    // most 6.
                    if (poaGeo.imagesAll.size() == 6) continue;
                    List<SNSGeoPhotoModel> poaPhotos = listSparseArray2.get(poaGeo.poaId);

                    Logger2.debug("hwr imageGeoFilter poaPhotos:  " + poaPhotos.size());
                    for (SNSGeoPhotoModel photo : poaPhotos) {
                        ImageDesInfo imageInfo = new ImageDesInfo();
                        imageInfo.doaID = tripDoa.day;
                        imageInfo.poaID = poaGeo.poaId;
                        imageInfo.fileUri = photo.photoUri;
                        imageInfo.mAssetUrl = FileUtils.getFilePathFromUri(Uri.parse(photo.photoUri));
                        // Stops adding once a point reaches 6; for example, 4 existing images and
                        // 5 matches add the first 2 matches and drop the other 3.
                        if (poaGeo.imagesAll.size() < 6) {
                            poaGeo.imagesAll.add(imageInfo);
                            poaGeo.localImage.add(imageInfo);
                        }
                    }
                    listSparseArray.set(i, poaGeo);
                    tripDoa.poaList = listSparseArray;
                }
                showPoaList(tripDoa.poaList);
            }
        });
        task.execute();
    }

    /**
     * Static, so its value is shared by every instance of this activity and read in bindTrip.
     */
    public static boolean shareTextEnabled = true;

    @Override
    protected void onDestroy() {
        // Reset here, so the next instance of this screen starts with the link label enabled
        // again.
        shareTextEnabled = true;
        super.onDestroy();
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
