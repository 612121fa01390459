/*
 * Screen for a trip that can no longer be used: the user can open a demo trip or delete this trip.
 * The caller passes the trip id and a delete permission through lanuch. A confirmed delete calls
 * the API, removes the trip from the local DB and finishes with RESULT_OK. The demo trip is
 * handled as in the logged-out trip fragment: the cache is parsed through tripDemoHandler, and a
 * network request follows when nothing is held yet.
 */
package com.dorletix.android.dorletix.ui.mytrip;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.libshijiebang.Handler.TripDemoInfoHandler;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.dao.DBTripDao;
import com.dorletix.android.libshijiebang.pojo.TripDemoInfo;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.cplan.CPlanTimeLineActivity;
import com.dorletix.android.dorletix.utils.DialogUtil;
import com.dorletix.android.dorletixBase.rest.DorletixAPIHandler;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;
import com.dorletix.android.ui.template.base.BaseActivity;

import org.json.JSONObject;

/**
 * 不可用的行程：可查看样例行程，或删除该行程
 */
public class UnavailableTripActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG_TID="TAG_TID";
    public final static String TAG_CANDELETE="TAG_CANDELETE";
    public static final String TAG_DEMO_TRIP = "Tag_demo_trip";
    private String tid;
    
    private TripDemoInfo mTripDemoInfo;
    
    private boolean canDelete ;

    private DBTripDao mDBTripDao;
    
    /**
     * Both values go in as extras, and the activity is started for a result so that the caller can
     * react to the RESULT_OK sent after a delete.
     */
    public static void lanuch(Activity _activity,String id,boolean canDelete,int requestCode){
    	Bundle mBundle=new Bundle();
    	mBundle.putString(TAG_TID, id);
    	mBundle.putBoolean(TAG_CANDELETE,canDelete);
    	ActivityLauncher.startActivityForResult(_activity, UnavailableTripActivity.class, mBundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tid=getIntent().getStringExtra(TAG_TID);
        // A missing extra defaults to false, which turns the delete menu item into a "cannot
        // delete" toast.
        canDelete=getIntent().getBooleanExtra(TAG_CANDELETE, false);
        mDBTripDao = DBTripDao.getInstance(getThisActivity());
    }


    @Override
    protected void setContentView() {
        // The action bar with up navigation is set up before the layout is applied.
        setupActionbarWithUp(getString(R.string.page_trip));
        setContentView(R.layout.fragment_unavailable_trip);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_unavailable_trip, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With permission, a confirmation dialog opens with this activity as its click listener,
        // and its OK button comes back through onClick. In every case the event is still passed on
        // to super.
        if (item.getItemId() == R.id.delete) {
            if (canDelete) {
                DialogUtil.deleteTrip(getThisActivity(),UnavailableTripActivity.this);
            } else {
                ToastUtils.show("该行程暂时无法删除");
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupViews() {
        Button btnExample = (Button) v(R.id.bt_look_sample);
        btnExample.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The analytics click is logged before the demo trip is looked up.
            case R.id.bt_look_sample:
			AnalysisUtilsNew.onTriplistTripdetailExampleClick(getThisActivity());
                loadPromTrip();
                break;
            case R.id.tvTripDeleteOK://删除行程对话框，点击确认按钮后执行逻辑
            {
                // Reached from the confirmation dialog's OK button, which is wired to this
                // activity by DialogUtil.deleteTrip.
                deleteTrip();
            }
            break;
        }
    }

    /**
     * open the example trip from cache, otherwise request it from the net
     */
    private void loadPromTrip() {
        JSONObject demoTripsJson = DataCache.get(getThisActivity()).getAsJSONObject(TAG_DEMO_TRIP);
        tripDemoHandler.getJsonValues(demoTripsJson);
        // mTripDemoInfo is only assigned in tripDemoHandler.onSuccess. If it is still null, the
        // demo is requested when online, and the user has to tap again once it arrives.
        if (mTripDemoInfo != null) {
            CPlanTimeLineActivity.launch(getThisActivity(), "" + mTripDemoInfo.tid, mTripDemoInfo.title, mTripDemoInfo);
        } else if (NetworkUtils.isNetworkConnected(getThisActivity())) {
            ToastUtils.show("正在加载数据，请稍等……");
            requestTripDemo();
        } else {
            ToastUtils.show("无法连接网络，请稍后重试");
        }
    }


    private void deleteTrip() {
        if (NetworkUtils.isNetworkConnected(getThisActivity())) {

            // The loading dialog is shown in onStart and closed in onFinish. The local rows for
            // tid are removed only after the server confirms the delete, and then RESULT_OK is set
            // before finish so the caller receives it.
            DorletixApiService.getInstance().deleteTrip(getThisActivity(), tid, new DorletixAPIHandler() {

                        @Override
                        public void onStart() {
                            LoadingDialog.INSTANCE.show(getThisActivity());
                            super.onStart();
                        }

                        @Override
                        protected void onNoDataSucess() {
                            super.onNoDataSucess();
                            mDBTripDao.onDeleteTripsBy(tid);
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        protected boolean onPreSJBFailure(Throwable error, String content) {
                            ToastUtils.show("删除行程失败");
                            return true;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            LoadingDialog.INSTANCE.dismiss();
                        }
                    }
            );
        } else {
            ToastUtils.show(R.string.msg_no_network);
        }
    }

    /**
     * request source from net
     */
    TripDemoInfoHandler tripDemoHandler = new TripDemoInfoHandler() {
        @Override
        public void onSuccess(TripDemoInfo tripInfo) {
            // Only stores the trip; nothing is launched here, so the screen does not change when
            // the request completes.
            mTripDemoInfo = tripInfo;
        }

        @Override
        public void onCacheData(JSONObject obj) {
            // The JSON is cached only on Wi-Fi, so a later offline tap can reuse only data fetched
            // over Wi-Fi.
            if (NetworkUtils.isWifiConnected(getThisActivity())) {
                DataCache.get(getThisActivity()).put(TAG_DEMO_TRIP, obj);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }

    };

    /**
     * Online, the access token is checked first and the demo request is sent only on success, with
     * a toast if the check fails. Offline, the cached JSON is handed to the handler if present.
     */
    private void requestTripDemo() {
        if (NetworkUtils.isNetworkConnected(getThisActivity())) {
            OauthCheckService.getInstance().checkAccessToken(getThisActivity(), new OauthCheckService.OauthCheckCallback() {
                @Override
                public void onCheckSuccess() {
                    DorletixApiService.getInstance().geTripDemo(getThisActivity(), tripDemoHandler);
                }

                @Override
                public void onCheckError(Throwable error, String content) {
                    ToastUtils.show("加载数据失败，请稍后重试");

                }
            });
        } else {
            JSONObject demoTripsJson = DataCache.get(getThisActivity()).getAsJSONObject(TAG_DEMO_TRIP);
            if (demoTripsJson != null) {
                tripDemoHandler.getJsonValues(demoTripsJson);
            }
        }
    }
}
