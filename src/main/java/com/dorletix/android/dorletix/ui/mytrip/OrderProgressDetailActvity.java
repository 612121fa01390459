/*
 * Shows the progress details of one order. onCreate reads the order id from the intent, attaches a
 * LoadStateFragment and, when the id is not empty, calls requestData. On success the handler binds
 * an animated expandable list through TripProgressVerticalAdapter, writes the in-progress step's
 * text into the list header and expands that step's group. Failures show a message in the
 * load-state fragment, whose reload hook calls requestData again. mRouteCurrent is shared state:
 * getActionDesc writes it and the success callback reads it right after.
 */
package com.dorletix.android.dorletix.ui.mytrip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.Handler.OrderProgressDetailHandler;
import com.dorletix.android.libshijiebang.pojo.TripProgressDetail;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mytrip.adapters.TripProgressVerticalAdapter;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.widget.AnimatedExpandableListView;
import com.dorletix.android.ui.template.base.BaseActivity;

import java.util.ArrayList;

public class OrderProgressDetailActvity extends BaseActivity implements LoadStateFragment.OnReloadClickListener {

    public static final int DEFAULT_ID = Integer.MAX_VALUE;
    public static final String ID_TAG = "id_tag";

    private String id = null;
    private TripProgressVerticalAdapter mVerticalAdapter;

    private AnimatedExpandableListView mExpLvProgerss;

    private LoadStateFragment mLoadStateFragment;
    private TextView mTextView;
    /**
     * Index into the detail list of the group that holds the in-progress step. It stays 0 when no
     * step has status 2, so in that case the first group is expanded.
     */
    private int mRouteCurrent;

    /**
     * Puts the order id under ID_TAG, which onCreate reads back; an empty id means onCreate makes
     * no request.
     */
    public static void launch(Context _context,String id) {
        Intent mIntent = new Intent();
        mIntent.setClass(_context, OrderProgressDetailActvity.class);
        mIntent.putExtra(ID_TAG,id);
        _context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra(ID_TAG);
        mLoadStateFragment = (LoadStateFragment) LoadStateFragment.getInstanceAndCommit
                (OrderProgressDetailActvity.this, getSupportFragmentManager(), R.id.loadContainer);

        // With an empty id nothing is requested, so the load-state fragment is left in whatever
        // state it starts in.
        if (!StringUtils.isEmpty(id)) {
            requestData();
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_trip_progress_detail_actvity);
        setupActionbarWithUp(R.string.page_trip_progress_detail);
    }

    @Override
    protected void setupViews() {
        mExpLvProgerss = v(R.id.lvProgress);
        mExpLvProgerss.setGroupIndicator(null);
        mExpLvProgerss.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning true consumes the tap, so the list never toggles a group by itself.
                // Groups open and close only through the adapter's OnExpandListener, with
                // animation, or through the single expandGroup call after loading.
                return true;
            }
        });
        // The header is inflated without a parent and added here, before setAdapter is called in
        // the success callback.
        View mheader = getLayoutInflater().inflate(R.layout.activity_trip_progress_detail_actvity_header,null);
        mExpLvProgerss.addHeaderView(mheader);
        mTextView = v(R.id.tvLastest);

    }

    /**
     * 取当前进行中步骤的描述，并记录其所在分组
     *
     * @param mDetail
     * @return
     */
    public String getActionDesc(ArrayList<TripProgressDetail> mDetail) {
        String actionDesc = "";
        // The break leaves only the inner loop. Within a group the first step with status 2
        // counts, but a later group with such a step overwrites both mRouteCurrent and the text.
        // For example, groups A(1,1) and B(2,0) give mRouteCurrent 1 and the text of B's first
        // step.
        for (int i = 0; i < mDetail.size(); i++) {
            TripProgressDetail detail = mDetail.get(i);
            for (TripProgressDetail.ProgressInfo info : detail.steps) {
                if (2 == info.stepStatus) {
                    mRouteCurrent = i;
                    // actionDescription is preferred and name is the fallback. If both are empty,
                    // the text found so far is kept, which is "" unless an earlier group matched.
                    if (StringUtils.isEmpty(info.actionDescription)) {
                        if (!StringUtils.isEmpty(info.name)) {
                            actionDesc = info.name;
                        }
                    } else {
                        actionDesc = info.actionDescription;
                    }
                    break;
                }

            }
        }
        return actionDesc;
    }

    private void requestData() {
        Logger2.e("id -- >%s",id);
        DorletixApiService.getInstance().getOrderProgressDetail(this, id, new OrderProgressDetailHandler() {
            @Override
            protected void onSJBSuccess(ArrayList<TripProgressDetail> mDetail) {
                super.onSJBSuccess(mDetail);
                // The list is bound only when the detail list passes this CollectionUtil check.
                // Otherwise the same reloadable failure message as a generic error is shown.
                if (mDetail != null && CollectionUtil.isListMoreOne(mDetail)) {
                    mLoadStateFragment.loadSuccess(mExpLvProgerss, getThisActivity());
                    mVerticalAdapter = new TripProgressVerticalAdapter(OrderProgressDetailActvity.this, mDetail);
                    mExpLvProgerss.setAdapter(mVerticalAdapter);
                    mVerticalAdapter.setExpandListener(new TripProgressVerticalAdapter.OnExpandListener() {
                        @Override
                        public void onClose(int pos) {
                            mExpLvProgerss.collapseGroupWithAnimation(pos);
                        }

                        @Override
                        public void onOpen(int pos) {
                            mExpLvProgerss.expandGroupWithAnimation(pos);
                        }
                    });
                    // getActionDesc must run before expandGroup because it is the call that sets
                    // mRouteCurrent.
                    mTextView.setText(getActionDesc(mDetail));
                    mExpLvProgerss.expandGroup(mRouteCurrent);
                } else {
                    mLoadStateFragment.loadFailed(mExpLvProgerss, getString(R.string.msg_load_fail_reclick),
                            0);
                    mLoadStateFragment.setOnReloadClick(true);
                }
            }

            @Override
            public void onServerError(DorletixException mException) {
                mLoadStateFragment.loadFailed(mExpLvProgerss, mException.getMessage(),
                        0);
                // A server error shows the server's own message and passes false here, while every
                // other failure path passes true.
                mLoadStateFragment.setOnReloadClick(false);
            }

            @Override
            public void onError(Throwable error, String content) {
                // Network state chooses only the message; both branches allow a reload.
                if (!NetworkUtils.isNetworkConnected(getThisActivity())) {
                    mLoadStateFragment.loadFailed(mExpLvProgerss, getString(R.string.msg_network_not_work_reclick),
                            0);
                    mLoadStateFragment.setOnReloadClick(true);
                } else {
                    mLoadStateFragment.loadFailed(mExpLvProgerss, getString(R.string.msg_load_fail_reclick),
                            0);
                    mLoadStateFragment.setOnReloadClick(true);
                }
            }
        });

    }

    @Override
    public boolean isReloadClick() {
        return true;
    }

    @Override
    public void onReloadClick() {
        // A reload repeats the request with the same id, and the adapter and expand listener are
        // built again on each success.
        requestData();
    }
}
