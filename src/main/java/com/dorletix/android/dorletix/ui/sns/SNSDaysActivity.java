/*
 * Lists the days of one trip, identified by the tid passed at launch, scrolls to the day that
 * matches today, and opens the photo page for a tapped day. The list is fetched through
 * DorletixApiService and kept in mTripDoaInfos. onSaveInstanceState stores that list, so a
 * recreated activity rebuilds from the Bundle instead of requesting again. dealData is the one
 * place that binds the list to the ListView and reports success to the load-state page.
 */
package com.dorletix.android.dorletix.ui.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.client.HttpSingleton;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.Handler.TripDoaListHandler;
import com.dorletix.android.libshijiebang.pojo.TripDoaInfo;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.utils.TimeUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.adapter.SNSDaysAdapter;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.ui.template.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 共享 第二个 页面
 */
public class SNSDaysActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadStateFragment.OnReloadClickListener {

    private static final String Tag = SNSDaysActivity.class.getSimpleName().toString();
    private static final String TAG_TID = "tag_tid";
    /**
     * Bundle key for the loaded day list; its presence on recreation makes onPostCreate skip the
     * request.
     */
    private static final String BUNDLE_DOAS_INSTANCE = "Bundle_DOAS_Instance";
    private ListView mListView;
    /**
     * Trip id from the launch Intent; it is passed to the list request and the adapter, and copied
     * onto a tapped day before that day is opened.
     */
    private String tid;
    private ArrayList<TripDoaInfo> mTripDoaInfos;
    private LoadStateFragment mLoadStateFragment;
    private SNSDaysAdapter mSNSDaysAdapter;


    /**
     * @param mContext
     * @param tid
     */
    public static void lanuch(Context mContext, String tid) {
        Intent mIntent = new Intent();
        mIntent.putExtra(TAG_TID, tid);
        mIntent.setClass(mContext, SNSDaysActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tid = getIntent().getStringExtra(TAG_TID);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Data is fetched and a load-state page is created unless a loaded list was saved. On
        // recreation the saved list is shown without a request.
        if (savedInstanceState == null || !savedInstanceState.containsKey(BUNDLE_DOAS_INSTANCE)) {
            mLoadStateFragment = (LoadStateFragment) LoadStateFragment.getInstanceAndCommit(this,
                    getSupportFragmentManager(), R.id.loadStateContainer);


            requestData();
        } else {
            mTripDoaInfos = savedInstanceState.getParcelableArrayList(BUNDLE_DOAS_INSTANCE);
            dealData();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setActionBarTitle("晒我的精彩旅行");
        mListView = (ListView) v(R.id.listView);
        mListView.setOnItemClickListener(this);

    }


    public void requestData() {
        // When NetworkUtils.isNetworkConnected fails, the failure view is shown at once and no request
        // is sent.
        if (NetworkUtils.isNetworkConnected(this)) {
            DorletixApiService.getInstance().getTripDoaList(this, tid, new TripDoaListHandler() {
                @Override
                public void onSuccess(ArrayList<TripDoaInfo> _TripDoaInfos) {
                    super.onSuccess(mTripDoaInfos);
                    // The new list replaces the field before dealData binds it; this is the field
                    // onSaveInstanceState later saves.
                    mTripDoaInfos = _TripDoaInfos;
                    dealData();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    if (error instanceof DorletixException) {
                        DorletixException mException = (DorletixException) error;
                        // A DorletixException's own message is shown; any other error gets the
                        // generic network text.
                        mLoadStateFragment.loadFailed(mListView, mException.getMessage(), 0);
                    } else {
                        mLoadStateFragment.loadFailed(mListView, getString(R.string.msg_network_not_work_reclick), 0);
                    }
                }
            });
        } else {
            mLoadStateFragment.loadFailed(mListView, getString(R.string.msg_network_not_work_reclick), 0);

        }
    }

    private void dealData() {
        // A new adapter is built on each call, so a reload or restore replaces the rows rather
        // than adding to them.
        mSNSDaysAdapter = new SNSDaysAdapter(getThisActivity(), tid);
        mSNSDaysAdapter.setList(mTripDoaInfos);
        mListView.setAdapter(mSNSDaysAdapter);
        // 从保存状态恢复时没有创建加载状态页
        if (mLoadStateFragment != null) {
            mLoadStateFragment.loadSuccess(mListView, this);
        }
        // Scrolling runs after the adapter is set, so the selection lands on rows that exist.
        scrollRightDay();
    }


    /**
     * 自动 滚到 对应的日期
     */
    private void scrollRightDay() {
        //不滚动 的几种情况
        //1. list.size() <= 1
        if (mTripDoaInfos != null && mTripDoaInfos.size() > 1) {

            //当前行程的第一天
            Date firstDate = mTripDoaInfos.get(0).getDate();

            Date curDate = TimeUtils.getCurDate();

            //当前的日期 比第一天还要小
            if (curDate.before(firstDate)) {
                mListView.setSelection(0);
            } else {
                //当天是最后一天+1  时间间格 >
                Date subLastDate = mTripDoaInfos.get(mTripDoaInfos.size() - 2).getDate();
                // When today is past the second-to-last day, the last row is selected; the
                // gap-based selection below still runs afterwards and sets the final row.
                if (curDate.after(subLastDate)) {
                    mListView.setSelection(mTripDoaInfos.size() - 1);
                }
                // The value from betweenTwoDate, cast to int, is clamped to a valid row: with 5
                // days, 7 becomes 4, a negative value becomes 0, and 2 selects the third row.
                int gap = (int) TimeUtils.betweenTwoDate(curDate, firstDate);
                if (gap <= 0) {
                    gap = 0;
                } else if (gap >= mTripDoaInfos.size()) {
                    gap = mTripDoaInfos.size() - 1;
                }
                mListView.setSelection(gap);
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_sns_days);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes mTripDoaInfos directly, since that is the list given to the
        // adapter.
        goToSelectPhotoes(mTripDoaInfos.get(position));

    }


    public void goToSelectPhotoes(TripDoaInfo mTripDoaInfo) {
        // tid is written onto the day record because SNSDOAPicsActivity's request reads tid from
        // it.
        mTripDoaInfo.tid = tid;
        SNSDOAPicsActivity.lanuch(this, mTripDoaInfo);
    }


    /**
     * true 可以点击重新加载数据.主线程中
     *
     * @return
     */
    @Override
    public boolean isReloadClick() {
        // Reloading is always permitted; onReloadClick reruns requestData.
        return true;
    }

    /**
     * 重新加载数据
     * 运行在主线程里面
     */
    @Override
    public void onReloadClick() {
        requestData();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved only after a load; if loading failed nothing is stored, and recreation
        // requests again.
        if (mTripDoaInfos != null) {
            //坑 只能 存为 Arraylist
            outState.putParcelableArrayList(BUNDLE_DOAS_INSTANCE, mTripDoaInfos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the shared HTTP client to cancel requests started with this activity as context,
        // which includes the getTripDoaList call.
        HttpSingleton.INSTANCE.get().cancelRequests(this, true);
    }
}
