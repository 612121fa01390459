/*
 * Loads the list of shared items for an id, shows the count in the title and a tip text, and opens
 * a tapped item's shareUrl in HelperSNSActivity. The path runs from getInstace's arguments through
 * onActivityCreated and prepareLoad to requestData. There, the handler either fills the list or,
 * when the response is null or its sharedCount is not positive, posts SNSNoDOASharedEvent on the
 * default EventBus. The handler callbacks check getActivity before touching views or resources.
 * Item clicks are wired only after a successful fill. A reload click reruns prepareLoad with the
 * stored id.
 */
package com.dorletix.android.dorletix.ui.sns.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.Handler.SNSSharedDOAHandler;
import com.dorletix.android.libshijiebang.pojo.sns.SNSMySharedInfo;
import com.dorletix.android.libshijiebang.pojo.sns.SNSMySharedInfos;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.SNSNoDOASharedEvent;
import com.dorletix.android.dorletix.ui.h5.HelperSNSActivity;
import com.dorletix.android.dorletix.ui.sns.SNSDaysActivity;
import com.dorletix.android.dorletix.ui.sns.adapter.SNSMySharedAdapter;
import com.dorletix.android.dorletix.utils.ErrorUtil;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.utils.SJBToastUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

public class SNSSharedDOAFragment extends BaseFragment implements AdapterView.OnItemClickListener,
    LoadStateFragment.OnReloadClickListener, View.OnClickListener {

  /**
   * Argument key for the id, separate from the key used by SNSNoSharedFragment.
   */
  private static String TAG_TID = "SNSSharedDOAFragment tag_tid";
  /**
   * Argument key for the count supplied to getInstace.
   */
  private static String TAG_Share_count = "SNSSharedDOAFragment share_count";

  // 列表
  private ListView lvContent;
  // 分享内容适配器
  private SNSMySharedAdapter mSNSMySharedAdapter;
  // 请求数据所需的tid
  private String tid;
  private int shareCount = 0;
  //加载状况
  private LoadStateFragment mLoadStateFragment;
  //提示
  private TextView tvTip;
  private TextView tvShare;

  /**
   * Kept from setupViews so that netWorkNotWork can pass the whole root view to loadFailed.
   */
  private View rootView;

  /**
   * Stores both tid and shareCount in the argument bundle, where onActivityCreated reads them.
   */
  public static SNSSharedDOAFragment getInstace(String tid, int shareCount) {
    SNSSharedDOAFragment mFragment = new SNSSharedDOAFragment();
    Bundle mBundle = new Bundle();
    mBundle.putString(TAG_TID, tid);
    mBundle.putInt(TAG_Share_count, shareCount);
    mFragment.setArguments(mBundle);
    return mFragment;
  }

  @Override public boolean isReloadClick() {
    return true;
  }

  /**
   * Reruns the load with the tid read in onActivityCreated.
   */
  @Override public void onReloadClick() {
    prepareLoad(tid);
  }

  @Override protected void setupViews(View view) {
    rootView = view;
    lvContent = v(view, R.id.lvContent);
    // This list has only one header, so onItemClick subtracts one position.
    View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sns_myshared_header, null);
    lvContent.addHeaderView(header);
    mLoadStateFragment = (LoadStateFragment) LoadStateFragment.getInstanceAndCommit(this,
        getChildFragmentManager(), R.id.loadStateContainer);
    tvTip = (TextView) v(view, R.id.tvTips);
    tvShare = (TextView) v(view, R.id.tvShareMy);
    // A tap on tvShareMy is routed to onClick, which opens SNSDaysActivity.
    tvShare.setOnClickListener(this);
  }

  @Override protected int getRootViewId() {
    return R.layout.fragment_sns_myshared;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    tid = getArguments().getString(TAG_TID);
    shareCount = getArguments().getInt(TAG_Share_count);
    // The title shows "0" until a successful response supplies the real count.
    setUpTitle(getString(R.string.shared_sns_share_conunt, "0"));
    prepareLoad(tid);
  }

  /**
   * When offline it shows the reload message without sending a request; otherwise it calls
   * requestData.
   */
  public void prepareLoad(String tid) {
    if (!NetworkUtils.isNetworkConnected(getActivity())) {
      mLoadStateFragment.loadFailed(lvContent, getString(R.string.msg_network_not_work_reclick),
          0);
    } else {
      requestData(tid);
    }
  }

  public void requestData(String tid) {
    DorletixApiService.getInstance()
        .getTripSharedDoa(null, tid, new SNSSharedDOAHandler() {
          @Override public void getSuccess(SNSMySharedInfos mSNSMySharedInfos) {
            super.getSuccess(mSNSMySharedInfos);
            // The callback can arrive after the fragment has lost its activity. getString would
            // then throw, so all work is skipped in that case.
            if (getActivity() != null && !getActivity().isFinishing()) {
              // The count comes from the response and falls back to 0 when the response is null.
              // Adding "" turns the int into the string format argument, so sharedCount 4 shows
              // "4".
              setUpTitle(
                  getString(R.string.shared_sns_share_conunt,
                      (mSNSMySharedInfos != null ? mSNSMySharedInfos.sharedCount : 0) + ""));
              mLoadStateFragment.loadSuccess(lvContent, getActivity());
              // The choice is based on sharedCount, not on the list size. A count of 0 posts the
              // event instead of filling, leaving the header-only list in place.
              if (mSNSMySharedInfos != null && mSNSMySharedInfos.sharedCount > 0) {
                fillContent(mSNSMySharedInfos);
              } else {
                // 没有分享内容
                EventBus.getDefault().post(new SNSNoDOASharedEvent());
              }
            }
          }

          @Override public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // The error is reported before the activity check, so it is reported even when the
            // fragment is detached.
            ErrorUtil.report(getClass(), error, content);
            if (getActivity() != null) {
              // Rechecks the network first, then uses a DorletixException's own message, and
              // otherwise falls back to the generic load_fail text.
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
          }
        });
  }

  private void netWorkNotWork() {
    mLoadStateFragment.loadFailed(rootView, getString(R.string.msg_network_not_work_reclick),
        0);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.tvShareMy) {
      SNSDaysActivity.lanuch(getActivity(), tid);
    }
  }

  private void fillContent(SNSMySharedInfos mSNSMySharedInfos) {
    mSNSMySharedAdapter = new SNSMySharedAdapter(getActivity());
    mSNSMySharedAdapter.setList(mSNSMySharedInfos.shared);
    lvContent.setAdapter(mSNSMySharedAdapter);
    mSNSMySharedAdapter.setListView(lvContent);
    // Shows the tips text from the same response that filled the list.
    tvTip.setText(mSNSMySharedInfos.tips);
    // The item listener is attached only here, so taps before a successful fill never reach
    // onItemClick while the adapter is null.
    lvContent.setOnItemClickListener(this);
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Checks the network before opening the page; when offline it only shows a toast.
    if (NetworkUtils.isNetworkConnected(getSJBActvity())) {
      int realPos = position - lvContent.getHeaderViewsCount();
      // Filters out taps that map to no item: the header at position 0 gives realPos -1, which is
      // ignored.
      if (realPos < 0 || realPos >= mSNSMySharedAdapter.getCount()) {
        return;
      }
      SNSMySharedInfo mSNSMySharedInfo = mSNSMySharedAdapter.getItem(realPos);
      goSharedWebView(mSNSMySharedInfo);
    } else {
      SJBToastUtil.show(R.string.network_not_work2);
    }
  }

  public void goSharedWebView(SNSMySharedInfo mSNSMySharedInfo) {
    Logger2.e("goSharedWebView -->%s", "goSharedWebView");
    // The title is passed twice, along with shareUrl and the thumbnail, to
    // HelperSNSActivity.start.
    HelperSNSActivity.start(getSJBActvity(), mSNSMySharedInfo.shareUrl,
        mSNSMySharedInfo.title, mSNSMySharedInfo.title, mSNSMySharedInfo.thumbnail);
  }
}
