/*
 * Shows the list of shared items for one id, fetched through DorletixApiService, under two header
 * rows and above a button that starts a new share. getInstace stores the id in the fragment
 * arguments. setupViews builds the list, headers, button and load-state child fragment.
 * onActivityCreated then reads the id and runs prepareLoad. That either shows an offline message
 * or calls requestData, whose handler reports success or failure to the load-state fragment and
 * fills the adapter on success. A reload click reruns prepareLoad with the same stored id.
 */
package com.dorletix.android.dorletix.ui.sns.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.Handler.SNSSharedDOAHandler;
import com.dorletix.android.libshijiebang.pojo.sns.SNSMySharedInfo;
import com.dorletix.android.libshijiebang.pojo.sns.SNSMySharedInfos;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.SNSDaysActivity;
import com.dorletix.android.dorletix.ui.sns.adapter.SNSMySharedAdapter;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 我的分享
 */
public class SNSNoSharedFragment extends BaseFragment implements
    LoadStateFragment.OnReloadClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
  /**
   * Bundle key written by getInstace and read back in onActivityCreated.
   */
  private static String TAG_TID = "SNSNoSharedFragment tag_tid";
  //listview
  private ListView lvContent;
  private SNSMySharedAdapter mSNSMySharedAdapter;

  /**
   * Set from the arguments in onActivityCreated and reused by onReloadClick and startNewShare.
   */
  private String tid;

  //加载状况
  private LoadStateFragment mLoadStateFragment;

  private Button btnStartShare;

  /**
   * Passes tid through the argument bundle rather than a constructor, so the framework can rebuild
   * the fragment with the same value.
   */
  public static SNSNoSharedFragment getInstace(String tid) {
    SNSNoSharedFragment mFragment = new SNSNoSharedFragment();
    Bundle mBundle = new Bundle();
    mBundle.putString(TAG_TID, tid);
    mFragment.setArguments(mBundle);
    return mFragment;
  }

  @Override
  protected int getRootViewId() {
    return R.layout.fragment_sns_no_shared;
  }

  @Override protected void setupViews(View view) {
    lvContent = v(view, R.id.lvContent);
    LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
    View header1 = mLayoutInflater.inflate(R.layout.fragment_sns_no_shared_header, null);
    View header2 = mLayoutInflater.inflate(R.layout.fragment_sns_no_shared_header2, null);

    // Both headers are added before fillContent sets an adapter, and they take list positions 0
    // and 1, which onItemClick subtracts.
    lvContent.addHeaderView(header1);
    lvContent.addHeaderView(header2);
    lvContent.setOnItemClickListener(this);
    btnStartShare = v(view, R.id.btnShare);
    btnStartShare.setOnClickListener(this);
    // Commits the load-state child into loadStateContainer, passing this fragment, which
    // implements OnReloadClickListener.
    mLoadStateFragment = (LoadStateFragment) LoadStateFragment.getInstanceAndCommit(this,
        getChildFragmentManager(), R.id.loadStateContainer);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // prepareLoad below uses mLoadStateFragment and lvContent, so setupViews must already have run
    // by this point.
    tid = getArguments().getString(TAG_TID);
    // The title starts with a count of "0", and nothing in this class changes it later.
    setUpTitle(getString(R.string.shared_sns_share_conunt, "0"));
    prepareLoad(tid);
  }

  /**
   * Checks connectivity before any request: when offline it shows the reload message in the
   * load-state view, otherwise it calls requestData.
   */
  public void prepareLoad(String tid) {
    if (!NetworkUtils.isNetworkConnected(getActivity())) {
      mLoadStateFragment.loadFailed(lvContent, getString(R.string.msg_network_not_work_reclick),
          0);
    } else {
      requestData(tid);
    }
  }

  private void requestData(String tid) {
    DorletixApiService.getInstance()
        .getTripSharedDoa(getActivity(), tid, new SNSSharedDOAHandler() {
          @Override public void getSuccess(SNSMySharedInfos mSNSMySharedInfos) {
            super.getSuccess(mSNSMySharedInfos);
            mLoadStateFragment.loadSuccess(lvContent, getActivity());
            fillContent(mSNSMySharedInfos);
          }

          @Override public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Connectivity is checked again at failure time. A lost connection gets the network
            // message, a DorletixException shows its own message, and anything else shows the
            // generic load_fail text.
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
              netWorkNotWork();
            } else if (error instanceof DorletixException) {
              DorletixException mException = (DorletixException) error;
              String errMsg = mException.getMessage();
              mLoadStateFragment.loadFailed(lvContent, errMsg, 0);
            } else {
              mLoadStateFragment.loadFailed(lvContent, getString(R.string.load_fail),
                  0);
            }
          }
        });
  }

  private void netWorkNotWork() {
    mLoadStateFragment.loadFailed(lvContent, getString(R.string.msg_network_not_work_reclick),
        0);
  }

  /**
   * Each success builds a new adapter that replaces the old one. With two headers, three shared
   * items appear at list positions 2 to 4.
   */
  private void fillContent(SNSMySharedInfos mSNSMySharedInfos) {
    mSNSMySharedAdapter = new SNSMySharedAdapter(getActivity());
    mSNSMySharedAdapter.setList(mSNSMySharedInfos.shared);
    mSNSMySharedAdapter.setRecommand(true);
    lvContent.setAdapter(mSNSMySharedAdapter);
    mSNSMySharedAdapter.setListView(lvContent);
  }

  @Override public boolean isReloadClick() {
    return true;
  }

  /**
   * Reruns the whole load with the tid saved in onActivityCreated.
   */
  @Override public void onReloadClick() {
    prepareLoad(tid);
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Removes the header offset: with two headers, a tap at position 2 gives realPos 0, the first
    // shared item.
    int realPos = position - lvContent.getHeaderViewsCount();
    SNSMySharedInfo mSNSMySharedInfo = mSNSMySharedAdapter.getItem(realPos);
    goSharedWebView(mSNSMySharedInfo);
  }

  public void goSharedWebView(SNSMySharedInfo mSNSMySharedInfo) {
  }

  @Override public void onClick(View v) {
    // btnShare is the only view this fragment registers as a click source.
    if (v.getId() == R.id.btnShare) {
      startNewShare();
    }
  }

  /**
   * Opens SNSDaysActivity with the same tid this list was loaded for.
   */
  public void startNewShare() {
    SNSDaysActivity.lanuch(getActivity(), tid);
  }
}
