package com.dorletix.android.dorletix.ui.mytrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.Handler.TripDemoInfoHandler;
import com.dorletix.android.libshijiebang.Handler.TripProgressListHandler;
import com.dorletix.android.libshijiebang.dao.DBNotifiDao;
import com.dorletix.android.libshijiebang.dao.DBTripDao;
import com.dorletix.android.libshijiebang.events.NotificationEvent;
import com.dorletix.android.libshijiebang.pojo.TripDemoInfo;
import com.dorletix.android.libshijiebang.pojo.TripProgressDetailInfo;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripEvent;
import com.dorletix.android.dorletix.ui.mytrip.adapters.TripMineListAdapter;
import com.dorletix.android.dorletixBase.ui.loadstate.ILoadSate;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 我的订单
 */
@EFragment(R.layout.fragment_trip_list)
public class TripMineListFragment extends BaseFragment implements LoadStateFragment.OnReloadClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> , TripMineListAdapter.OnUnavaiTrip {
    public static final int DeleteTrip = 18;
    private static final String TAG_TRIPMINELISTFRAGMENT = "TripMineListFragment";
    public static final String TAG_DEMO_TRIP = "Tag_demo_trip";
    private ILoadSate loadSateCallback = null;
    private TripProgressListHandler mHandler;
    private TripMineListAdapter mTripsAdapter;

    @ViewById(R.id.lvContent)
    public PullToRefreshListView mListView;

    @ViewById(R.id.flContainer)
    FrameLayout flContainer;

    //缓存
    private ArrayList<TripProgressDetailInfo> mDetailInfos;
    private String uid = null;
    private DBNotifiDao mDBNotifiDao;
    private ArrayList<String> mNotReadList = null;
    private DBTripDao mDBTripDao;
    private TripDemoInfo mTripDemoInfo;

    public static TripMineListFragment newInstance(FragmentManager _fm, int containerId) {
        synchronized (TripMineListFragment.class) {

            // The tag includes the user id, so each user gets a separate instance. Switching
            // accounts creates a new fragment instead of reusing another user's list.
            String tag = LoginInfo.getUserID(AppContext.getContext()) + TAG_TRIPMINELISTFRAGMENT;
            // Instances are always created as TripMineListFragment_, so the lookup casts to that
            // type.
            TripMineListFragment mMineListFragment = (TripMineListFragment_) _fm.findFragmentByTag(tag);
            if (null == mMineListFragment) {
                mMineListFragment = new TripMineListFragment_();
                // commitAllowingStateLoss does not throw when this runs after the host's state has
                // been saved. Both branches replace, so a found instance is shown again too.
                _fm.beginTransaction().replace(containerId, mMineListFragment, tag).commitAllowingStateLoss();
            } else {
                _fm.beginTransaction().replace(containerId, mMineListFragment, tag).commitAllowingStateLoss();
            }
            return mMineListFragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBNotifiDao = DBNotifiDao.getInstance(getSJBActvity());
        // Guarded because registering an already-registered subscriber with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDBTripDao = DBTripDao.getInstance(getSJBActvity());

    }


    @AfterViews
    public void setUpViews() {
        mTripsAdapter = new TripMineListAdapter(getActivity(), false);
        mTripsAdapter.setOnUnavaiTrip(this);

        mListView.setAdapter(mTripsAdapter);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(this);


        addLoadState();
    }


    @Override
    public void onResume() {
        super.onResume();
        //判断该Fragment是否需要重新请求
        String currentUid = LoginInfo.getUserID(getActivity());
        // uid is recorded in onPause. A request is sent when it differs from the current user in
        // either direction. On the first resume uid is null, so a logged-in user triggers a
        // request and a logged-out one does not.
        if ((!StringUtils.isEmpty(uid) && !uid.equals(currentUid)) || (!StringUtils.isEmpty(currentUid) &&
                !currentUid.equals(uid))) {
            //需要重新请求
            request();
        }
        // Unread tips are refreshed on every resume, even when no request is sent.
        checkTripTips();
    }

    /**
     * 处理Trip Item上面的tips
     */
    private void checkTripTips() {
        //取的所有未读行程
        mNotReadList = mDBNotifiDao.getNotReadTripIdList();
        Logger2.w("checkTripTips >> %s", mNotReadList.toString());
        if (mTripsAdapter != null) {
            mTripsAdapter.setNotReaders(mNotReadList);
            mTripsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * After a trip is deleted the list is rebuilt from the local database only, with no network
     * call.
     */
    public void onEvent(TripEvent.DeleteTripEvent _event) {
        ArrayList<TripProgressDetailInfo> _tripProgressList = mDBTripDao.getAllNewTrips();
        if (_tripProgressList != null && CollectionUtil.isListMoreOne(_tripProgressList)) {
            flContainer.setVisibility(View.GONE);
            mDetailInfos = _tripProgressList;
            mTripsAdapter.setList(mDetailInfos);
        } else {
            onHasNoTrip();
        }
    }


    /**
     * 有本地消息推送
     *
     * @param _event
     */
    public void onEvent(NotificationEvent.MerchEvent _event) {
        Logger2.e("有本地推送");
        checkTripTips();
    }

    private void request() {
        // The handler is created once and reused for every later request.
        if (mHandler == null) {
            initHandler();
        }
        DorletixApiService.getInstance().getTripProgressList(getSJBActvity(), mHandler);


    }

    /**
     * init callback
     */
    private void initHandler() {
        mHandler = new TripProgressListHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Each request re-commits the load-state fragment into flContainer before the
                // response arrives.
                addLoadState();
            }

            @Override
            protected void onSJBSuccess(ArrayList<TripProgressDetailInfo> _tripProgressList) {
                if (_tripProgressList != null && CollectionUtil.isListMoreOne(_tripProgressList)) {
                    onLoadSuccess();
                    flContainer.setVisibility(View.GONE);
                    mDetailInfos = _tripProgressList;
                    mTripsAdapter.setList(mDetailInfos);
                    onInsertTrips(_tripProgressList);
                    checkTripTips();
                    mDBTripDao.onInsertOrUpdateaTrips(_tripProgressList);
                } else {
                    onHasNoTrip();
                }

            }


            @Override
            protected boolean onPreSJBFailure(Throwable error, String content) {
                // On failure, trips stored locally are shown if there are any. This returns true
                // only in that case.
                ArrayList<TripProgressDetailInfo> _tripProgressList = mDBTripDao.getAllNewTrips();
                if (_tripProgressList != null && CollectionUtil.isListMoreOne(_tripProgressList)) {
                    flContainer.setVisibility(View.GONE);
                    mDetailInfos = _tripProgressList;
                    mTripsAdapter.setList(mDetailInfos);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onError(Throwable error, String content) {
                if (!com.dorletix.android.common.utils.NetworkUtils.isNetworkConnected(getActivity())) {
                    loadSateCallback.loadFailed(mListView, getString(R.string.msg_network_not_work_reclick),
                            0);
                } else {
                    loadSateCallback.loadFailed(mListView, getString(R.string.msg_load_fail_reclick),
                            0);
                }
                return true;
            }

            @Override
            public boolean onServerError(DorletixException mException) {
                loadSateCallback.loadFailed(mListView, mException.getMessage(),
                        0);
                return true;
            }

            @Override
            protected boolean onNetNotWorks() {
                loadSateCallback.loadFailed(mListView, getString(R.string.msg_network_not_work_reclick),
                        0);
                return true;
            }


            @Override
            public void onFinish() {
                super.onFinish();
                Logger2.d("%s", "onFinish ");
                // The pull-to-refresh indicator is closed 1500 ms after the request finishes, not
                // immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }
                }, 1500);
            }
        };
    }

    /**
     * flContainer shows TripNologinFragment when there are no trips. The same container also hosts
     * the load-state fragment.
     */
    private void onHasNoTrip() {
        flContainer.setVisibility(View.VISIBLE);
        TripNologinFragment.newInstance(getChildFragmentManager(), R.id.flContainer);
    }

    @Override
    public void onGo(TripProgressDetailInfo mTrip) {
        Intent mIntent = new Intent();
        mIntent.putExtra("TAG_TID", mTrip.id);
        startActivityForResult(mIntent, DeleteTrip);
    }


    /**
     * 存储UID 对应下的行程ID
     *
     * @param mInfos
     */
    private void onInsertTrips(ArrayList<TripProgressDetailInfo> mInfos) {
        mDBTripDao.onInsertOrUpdateaTrips(mInfos);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        uid = LoginInfo.getUserID(getSJBActvity());
    }

    @Override
    public boolean isReloadClick() {
        return true;
    }

    @Override
    public void onReloadClick() {
        request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == DeleteTrip || resultCode == Activity.RESULT_OK) {
            refreshResult();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void addLoadState() {
        // The load state lives in flContainer, which the success paths hide with GONE.
        loadSateCallback = (ILoadSate) LoadStateFragment.getInstanceAndCommit(this, getChildFragmentManager(), R.id.flContainer);
    }

    protected void onLoadSuccess() {
        loadSateCallback.loadSuccess(mListView, getSJBActvity());
    }

    /**
     * 显示LoadView
     *
     * @param loadFail
     */
    protected void onLoadFailed(String loadFail) {
        loadSateCallback.loadFailed(mListView, loadFail, 0);
    }

    /**
     * Both pull directions send the same full-list request. The mode set in setUpViews is
     * PULL_FROM_START.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        request();
    }

    private void refreshResult() {
        Logger2.e("refreshResult -->%s", "refreshResult");

    }

    TripDemoInfoHandler tripDemoHandler = new TripDemoInfoHandler() {

        @Override
        public void onSuccess(TripDemoInfo tripInfo) {
            mTripDemoInfo = tripInfo;
        }


        @Override
        public void onCacheData(JSONObject obj) {
            // The demo-trip JSON is written to the cache only when Wi-Fi is on. Offline reads may
            // therefore find nothing.
            if (NetworkUtils.isWifiConnected(getSJBActvity())) {
                DataCache.get(getSJBActvity()).put(TAG_DEMO_TRIP, obj);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    };

    private void requestTripDemo() {
        if (NetworkUtils.isNetworkConnected(getSJBActvity())) {
            // The demo request goes out only after the access-token check succeeds. A failed check
            // is ignored and leaves mTripDemoInfo unchanged.
            OauthCheckService.getInstance().checkAccessToken(getSJBActvity(), new OauthCheckService.OauthCheckCallback() {
                @Override
                public void onCheckSuccess() {
                    DorletixApiService.getInstance().geTripDemo(getSJBActvity(), tripDemoHandler);
                }

                @Override
                public void onCheckError(Throwable error, String content) {
                }
            });
        } else {
            // Offline, the cached JSON is fed to the same handler. With no cache nothing happens.
            JSONObject demoTripsJson = DataCache.get(getSJBActvity()).getAsJSONObject(TAG_DEMO_TRIP);
            if (demoTripsJson != null) {
                tripDemoHandler.getJsonValues(demoTripsJson);
            }
        }

    }
}
