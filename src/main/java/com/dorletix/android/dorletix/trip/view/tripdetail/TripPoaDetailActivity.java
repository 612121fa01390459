/*
 * Shows the detail screen for one trip point: it takes a PoaDetailIntentModel from the launch
 * intent or saved state, asks PoaDetailNavigator to fetch the detail, and receives the outcome as
 * PoaDetailResultEvent through onEvent. A LoadStateFragment in loadStateContainer shows loading
 * and failure. A usable result goes through dataHandler to the main thread, is stored in
 * planDetail, and is shown by putting a scenery or traffic fragment into poaContainer. planDetail
 * is read by createFragment's scenery branch and by onImageClick, so both need a result to have
 * arrived first. The status bar alpha follows StatusColorEvent values.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.analytics.PoaAnalytics;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.libshijiebang.user.UserSession;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.StatusColorEvent;
import com.dorletix.android.dorletix.trip.controller.event.PoaDetailResultEvent;
import com.dorletix.android.dorletix.trip.controller.util.TrafficTypeFormatter;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailLaunchable;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailNavigator;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.utils.FragmentUtils;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.POIInfo;

import java.util.ArrayList;
import java.util.List;

public class TripPoaDetailActivity extends ScreenShortBaseActivity
    implements CPlanDetailTopPicFragment.CPlanDetailTopPicChildFragment.CPlanDetailTopPicChildListener, LoadStateFragment.LoadStateListener {
    /**
     * Bundle key checked in onCreate to decide whether content can be shown at once instead of
     * loading again.
     */
    public static final String SAVE_CONTENT_KEY = "saveContent";
    /**
     * Stays null until a usable result arrives; onStart fetches again while it is null.
     */
    public CPlanDetail planDetail;
    public PoaDetailIntentModel intentModel;
    private LoadStateFragment loadStateFragment = null;
    private Fragment currentFragment;
    /**
     * Read once in onCreate and passed to image-click analytics.
     */
    public String sourceTag;

    public static void start(Context context, PoaDetailIntentModel intentModel) {
        Intent intent = new Intent();
        intent.setClass(context, TripPoaDetailActivity.class);
        // "poaDetail" is the key that onCreate reads back and that onSaveInstanceState writes to.
        intent.putExtra("poaDetail", intentModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceTag = UserSession.getSourceTag(this);
        // The restore branch runs only when the bundle holds a parcelable under SAVE_CONTENT_KEY;
        // then the model comes from "poaDetail" and content is shown without showing the loading
        // fragment.
        if(savedInstanceState != null && savedInstanceState.getParcelable(SAVE_CONTENT_KEY) != null) {
            intentModel = savedInstanceState.getParcelable("poaDetail");
            showContent();
        } else {
            loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id
                .loadStateContainer);
            Intent intent = getIntent();
            // Without a usable extra, intentModel stays null.
            if(intent.hasExtra("poaDetail") && intent.getParcelableExtra("poaDetail") != null) {
                intentModel = intent.getParcelableExtra("poaDetail");
            }
        }
        initViews();
        initListeners();
        setStatusBarColor(R.color.status_bar);
        setStatusBarAlpha(0);
    }


    public void onEvent(StatusColorEvent statusColorEvent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast makes the division use floats, so an alpha of 128 gives about 0.502 rather
            // than 0 from integer division.
            setStatusBarAlpha((float) statusColorEvent.getAlpha() / 255);
        }
    }

    private void loadDetail() {
        PoaDetailNavigator.navigate((Context) this, (PoaDetailLaunchable) intentModel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a screen whose load failed or has not finished asks again, while
        // one that already has planDetail does not fetch again.
        if(planDetail == null) {
            loadDetail();
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_trip_poa_detail);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean isOverlayEnabled() {
        return true;
    }

    @Override
    public void onLoadRetry() {
        // Repeats the same navigation as loadDetail with the model it was launched with.
        PoaDetailNavigator.navigate((Context) this, (PoaDetailLaunchable) intentModel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(intentModel != null) {
            // Lets the model survive recreation under the same key that onCreate restores from.
            outState.putParcelable("poaDetail", intentModel);
        }
        super.onSaveInstanceState(outState);
    }

    public void onEvent(PoaDetailResultEvent poaDetailEvent) {
        // Only statuses 3, 1, 0, 7 and 8 are handled; any other status leaves the screen as it is.
        switch (poaDetailEvent.resultStatus) {
            case 3:
                loadStateFragment.showLoading();
                break;
            case 1:
                // The exception is logged only when the event carries one; the failure view is
                // shown in both cases.
                if (poaDetailEvent.errorException != null) {
                    Logger2.error(getClass(), poaDetailEvent.errorException, poaDetailEvent.errorException.getMessage());
                }
                loadStateFragment.showFailure();
                break;
            case 0:
            case 7:
            case 8:
                // A result status with no detail attached is treated as a failure.
                if(poaDetailEvent.planDetail != null) {
                    // Sent through the handler so that storing the detail and changing fragments
                    // happen on the thread that created it.
                    dataHandler.obtainMessage(0, poaDetailEvent.planDetail).sendToTarget();
                } else {
                    loadStateFragment.showFailure();
                }

                break;
        }
    }
    /**
     * Created without a Looper during construction, so it handles messages on the main thread's
     * looper.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            planDetail = (CPlanDetail) msg.obj;
            loadStateFragment.hide((Activity) TripPoaDetailActivity.this);
            showContent();
        }
    };
    private void showContent() {
        // Null in the restore path of onCreate, where no loading fragment was shown.
        if (loadStateFragment != null)
            loadStateFragment.hide((Activity) TripPoaDetailActivity.this);
        showPoaFragment();
    }

    private void showPoaFragment() {
        // Reset so that a failed creation below leaves no stale fragment for onImageClick.
        currentFragment = null;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        String fragmentTag = "TripSceneryPoaFragment";

        // Traffic POAs use a separate fragment for domestic and international trips
        if (intentModel.isTraffic()) {
            // The preference key joins the prefix and the trip id, so trip 42 reads
            // "trip_domestic42"; a missing value gives the non-domestic fragment.
            if (AppPrefs.getInstance().getBoolean("trip_domestic" + intentModel.getTripId())) {
                fragmentTag = "TRIP_POA_TRAFFIC_IS_CHINA";
            } else {
                fragmentTag = "TRIP_POA_TRAFFIC_NOT_CHINA";
            }
        }
        currentFragment = supportFragmentManager.findFragmentByTag(fragmentTag);
        if (currentFragment != null) {
            // An existing fragment with this tag is reused and only shown again;
            // commitAllowingStateLoss avoids an exception if state was already saved.
            transaction.show(currentFragment).commitAllowingStateLoss();
        } else {
            currentFragment = createFragment(fragmentTag, AppPrefs.getInstance().getBoolean("trip_domestic" + intentModel.getTripId()));
            // Null when the scenery detail was empty, in which case the failure view is already
            // showing and no fragment is put in.
            if (currentFragment != null)
                transaction.replace(R.id.poaContainer, currentFragment, fragmentTag).commitAllowingStateLoss();
        }
    }


    /**
     * isChina reaches only the scenery fragment; the traffic fragments get their variant from the
     * tag string itself, and an unknown tag returns null.
     */
    public Fragment createFragment(String command, boolean isChina) {
        Fragment fragment = null;


        switch (command) {
            case "TripSceneryPoaFragment":
                // Needs planDetail set; the first entry of dataList is the one shown. A detail
                // without content shows the load error, as a failed load does.
                if (planDetail.dataList == null || planDetail.dataList.isEmpty()) {
                    loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadStateContainer);
                    loadStateFragment.showFailure();
                    break;
                }
                fragment = TripSceneryPoaFragment.newInstance(intentModel, planDetail.dataList.get(0), isChina);
                break;
            case "TRIP_POA_TRAFFIC_IS_CHINA":
                // The tag is passed on as the fragment's argument, so the same class draws either
                // variant.
                fragment = TripPoaTrafficFragment.newInstance("TRIP_POA_TRAFFIC_IS_CHINA");
                break;

            case "TRIP_POA_TRAFFIC_NOT_CHINA":
                fragment = TripPoaTrafficFragment.newInstance("TRIP_POA_TRAFFIC_NOT_CHINA");
                break;
        }

        return fragment;
    }
    @Override
    public void onImageClick(String clickUrl) {
        // Image clicks are acted on only while the scenery fragment is the current one.
        if(currentFragment instanceof TripSceneryPoaFragment) {
            CPlanDetail.DetailContent sceneryDetail = planDetail.dataList.get(0);
            TripSceneryPoaFragment poaFragment = (TripSceneryPoaFragment) currentFragment;
            // The fragment is told before the image list is checked, so it is notified even when
            // there are no images to open.
            poaFragment.onPhotoBrowserOpen();
            if(sceneryDetail != null && sceneryDetail.images != null && sceneryDetail.images.size() > 0) {
                PoaDetailIntentModel.insertImg(intentModel.localImgUri, sceneryDetail.images);
                int selectedPosition = sceneryDetail.images.indexOf(clickUrl);
                // indexOf gives -1 for a URL not in the list; that and the first position both
                // become 0, so an unknown click opens the first image.
                if (selectedPosition <= 0) {
                    selectedPosition = 0;
                }
                ArrayList<String> bigList = null;
                // Large images are preferred when present, but the position was found in images,
                // so the two lists must be in the same order.
                if (sceneryDetail.bigImages != null) {
                    bigList = sceneryDetail.bigImages;
                } else {
                    bigList = sceneryDetail.images;
                }
                PhotoBrowserActivity.start(this, intentModel.title, bigList, selectedPosition);
                // Demo and normal points are counted by different analytics calls, and only the
                // normal call carries sourceTag.
                if (intentModel.isDemo()){
                    PoaAnalytics.onDemoPoaImageClick(this,intentModel.title);
                }else {
                    PoaAnalytics.onPoaImageClick(this, intentModel.title,sourceTag);
                }
            }
        }
    }

    public void openFragment(String src) {
        // A null or empty source is ignored.
        if(!TextUtils.isEmpty(src)) {
            FragmentUtils.showFragment(getSupportFragmentManager(), src, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        if(intentModel != null) {
            intentModel = null;
        }
        if(currentFragment != null) {
            currentFragment = null;
        }
        if (dataHandler != null){
            // Drops any result still queued so handleMessage cannot touch the screen after it is
            // destroyed.
            dataHandler.removeCallbacksAndMessages(null);
        }
        System.gc();
    }

    public void addTrafficDetail(List<TripPoaDetailModel> tripPoaDetailModelList, CPlanDetail.DetailContent data) {

        // Integer.valueOf throws NumberFormatException if sub_type is not a decimal integer, and
        // the call fails on null.
        int type = Integer.valueOf(data.sub_type);
        // A type of 0 adds no row.
        if(type != 0) {
            StringBuilder trafficTitle = new StringBuilder();
            // A name sent with the data is used; otherwise the label comes from
            // TrafficTypeFormatter for the numeric type.
            if(TextUtils.isEmpty(data.sub_type_name)) {
                trafficTitle.append(StringUtils.safeString("交通方式：") + TrafficTypeFormatter.format(type, getResources()));
            } else {
                trafficTitle.append(StringUtils.safeString("交通方式：") + data.sub_type_name);
            }
            // One common-description row with the traffic icon is appended to the caller's list.
            TripPoaDetailModel detailTime = new TripPoaDetailModel();
            detailTime.setType(TripPoaDetailModel.TripPoaDetailType.DES_COMMON);
            detailTime.setIcon(R.drawable.cplan_detail_traf);
            detailTime.setTitle(trafficTitle.toString());
            tripPoaDetailModelList.add(detailTime);
        }
    }

    public ArrayList<LatLng> convertToLatLngs(ArrayList<POIInfo> poiInfos) {
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        // A null or empty input gives an empty list, never null; otherwise positions keep the
        // input order.
        if(poiInfos != null && poiInfos.size() > 0) {
            for(POIInfo poiInfo: poiInfos) {
                latLngs.add(poiInfo.getLatLng());
            }
        }
        return latLngs;
    }
}
