/*
 * Shows one trip day's places as an expandable photo list and lets the user choose which places
 * and pictures to share before moving on to the edit page. The activity is started with either a
 * trip-day record or a shared record. requestData picks the matching request, and mHandler then
 * fills mSNSPOAList, builds the adapter and opens the groups marked open. mSNSPOAList is the state
 * that adapter callbacks, EventBus events and activity results all change in place, and after
 * toggles, events and browser results comfigeButtonClickable re-derives whether Next is enabled.
 * The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.dorletix.android.dorletix.ui.sns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.Handler.SNSOneDayShareHandler;
import com.dorletix.android.libshijiebang.events.NotifSelectOrNotEvent;
import com.dorletix.android.libshijiebang.events.SNSSelectEvent;
import com.dorletix.android.libshijiebang.pojo.TripDoaInfo;
import com.dorletix.android.libshijiebang.pojo.sns.SNSDOAInfo;
import com.dorletix.android.libshijiebang.pojo.sns.SNSMySharedInfo;
import com.dorletix.android.libshijiebang.pojo.sns.SNSPOAInfo;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.ui.SNSPhotoBrowserActivity;
import com.dorletix.android.libshijiebang.utils.ToolBarUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.adapter.SNSDAOPicAdapter;
import com.dorletix.android.dorletix.ui.sns.adapter.SNSDOAPicItemAdapter;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.widget.AnimatedExpandableListView;
import com.dorletix.android.ui.template.base.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 一天照片页面--- 新编辑页面
 */
public class SNSDOAPicsActivity extends BaseActivity implements View.OnClickListener,
        SNSDAOPicAdapter.OnExpandListener, SNSDOAPicItemAdapter.OnClickSelector, LoadStateFragment.OnReloadClickListener {

    /**
     * Extra key for the trip-day record; when requestData finds this record it takes the tid/day
     * request branch, otherwise it falls back to the shared record.
     */
    public static final String TAG_TRIP_DOA_INFO = "TRIP_DOA_INFO";
    /**
     * 当从分享过来的时候,传递进来的分享信息
     */
    private static final String TAG_TRIP_SHARED = "TAG_TRIP_SHARED";
    private static final String TAG_DAY = "Tag_isShared";
    /**
     * button 改变颜色
     */
    private Button mBtnCustom;
    private AnimatedExpandableListView mExLvContent;
    private SNSDAOPicAdapter mSnsDaysPicAdapter;
    private LoadStateFragment mLoadStateFragment;
    private TripDoaInfo mTripDoaInfo;
    private SNSMySharedInfo mSNSMySharedInfo;
    private boolean isShared = false;
    /**
     * Last loaded day record; it stays null until a load succeeds and is what Next hands to the
     * edit page.
     */
    private SNSDOAInfo mDOAInfo;
    /**
     * Places of the loaded day, passed by reference to the adapter; group positions in callbacks
     * and results index into this list, and each item's status marks whether its group is open.
     */
    private ArrayList<SNSPOAInfo> mSNSPOAList;

    /**
     * 启动这个activty的入口  --- dao
     *
     * @param mContext
     * @param _TripDoaInfo
     */
    public static void lanuch(Context mContext, TripDoaInfo _TripDoaInfo) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, SNSDOAPicsActivity.class);
        mIntent.putExtra(TAG_TRIP_DOA_INFO, _TripDoaInfo);
        mContext.startActivity(mIntent);
    }


    /**
     * 启动这个activty的入口  --- shared
     *
     * @param mContext
     * @param _SNSMySharedInfo
     */
    public static void lanuch(Context mContext, SNSMySharedInfo _SNSMySharedInfo) {
        // Shared entry: no TAG_TRIP_DOA_INFO is set, so requestData reads this record and requests
        // by its sid.
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, SNSDOAPicsActivity.class);
        mIntent.putExtra(TAG_TRIP_SHARED, _SNSMySharedInfo);
        mIntent.putExtra(TAG_DAY,true);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_sns_one_day_pic);
        //隐藏系统的 Actionbar
        hideActionBar();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        //初始化 标题栏
        mBtnCustom = (Button) v(R.id.btnCustom);
        mBtnCustom.setVisibility(View.VISIBLE);
        mBtnCustom.setOnClickListener(this);
        mBtnCustom.setText(R.string.app_next);
        ToolBarUtils.setFinish(this, this);

        mExLvContent = (AnimatedExpandableListView) v(R.id.expandableListView);
        mExLvContent.setGroupIndicator(null);
        // Returning true consumes header taps, so the list never toggles a group on its own;
        // opening and closing go through the adapter's onOpen and onClose callbacks, which also
        // keep each item's status in step.
        mExLvContent.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        //注册总线
        EventBus.getDefault().register(this);
        mLoadStateFragment = (LoadStateFragment) LoadStateFragment.getInstanceAndCommit(this,
                getSupportFragmentManager(), R.id.loadStateContainer);
        // Next starts disabled because mDOAInfo is still null and goPreView would pass null.
        unenableNext();
        if (mIntent != null) {
            // Null when started through the shared launcher, which sends requestData to the sid
            // branch.
            mTripDoaInfo = getIntent().getParcelableExtra(TAG_TRIP_DOA_INFO);
            requestData();
        }
    }

    private void requestData() {
        //判断是否有网络
        if (NetworkUtils.isNetworkConnected(this)) {
            if (mTripDoaInfo != null) {
                String daytext = getResources().getString(R.string.shared_edit_title_share_day);
                ToolBarUtils.setTiltle(this, String.format(daytext, mTripDoaInfo.getDOANo()));
                requestDoaShare(mTripDoaInfo);
            } else {
                ToolBarUtils.setTiltle(this, getString(R.string.shared_edit_title_choose_travel));
                mSNSMySharedInfo = getIntent().getParcelableExtra(TAG_TRIP_SHARED);
                // Reached when no trip-day record was passed; the title asks to choose a trip and
                // the request uses the shared record's sid.
                requestDoaShare(mSNSMySharedInfo.sid);
            }
        } else {
            // With no network, no request is sent and the load-state page is not told of a
            // failure; only the toast appears.
            ToastUtils.show(this, R.string.msg_network_not_work_reclick);
        }
    }

    @Override
    public void onClick(View v) {
        Logger2.e("%s", "onClick");
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnCustom:
                // Reachable only while Next is clickable, which comfigeButtonClickable allows once
                // an open group holds a shareable picture.
                goPreView();
                break;
        }
    }

    /**
     * 当点击下一步的时候就是 跳转到 预览页面
     */
    private void goPreView() {
        SNSEditHomeActivity.lanuch(this, mDOAInfo);
    }

    /**
     * 注册 就是的 cell中点击的时候
     *
     * @param mEvent
     */
    @SuppressWarnings("unused")
    public void onEvent(SNSSelectEvent mEvent) {
        //获取当前组列,位置
        int poaIndex = mEvent.poaIndex;
        // poaIndex selects the group in mSNSPOAList, and that group's current LocalImages are
        // handed to the picker.
        SelectPhotoActivity.lanuch(this, poaIndex, mSNSPOAList.get(poaIndex).LocalImages);
    }

    /**
     * 选中 没有选中的 事件
     *
     * @param mEvent
     */
    @SuppressWarnings("unused")
    public void onEvent(NotifSelectOrNotEvent mEvent) {
        // Re-derives Next whenever this event arrives.
        comfigeButtonClickable();
    }

    /**
     * 接口回调 处理的结果.
     */
    SNSOneDayShareHandler mHandler = new SNSOneDayShareHandler() {
        @Override
        public void onSuccess(SNSDOAInfo mSNSDOAInfo) {
            super.onSuccess(mSNSDOAInfo);
            mDOAInfo = mSNSDOAInfo;
            // The adapter built below receives this same list, so status and image changes made
            // later in this activity are visible to it.
            mSNSPOAList = mDOAInfo.poas;
            int poaSize = mSNSPOAList.size();
            for (int i = 0; i < poaSize; i++) {
                SNSPOAInfo mSNSPoaInfo = mSNSPOAList.get(i);
                // refreshData runs on every place before the adapter is built from the list.
                mSNSPoaInfo.refreshData();
            }
            //赋值
            mSnsDaysPicAdapter = new SNSDAOPicAdapter(getThisActivity(), mSNSPOAList);
            //设置监听
            mSnsDaysPicAdapter.setExpandListener(SNSDOAPicsActivity.this);
            mExLvContent.setAdapter(mSnsDaysPicAdapter);
            // The count is read once before the loop, so groups expanded inside the loop do not
            // move its bound; each i also indexes mSNSPOAList.
            int groupCount = mExLvContent.getCount();
            for(int i=0;i<groupCount;++i) {
                // Groups whose status is already true open at once, which matches the flag that
                // hasPicShare checks.
                if(mSNSPOAList.get(i).getStatus()) {
                    mExLvContent.expandGroup(i);
                }
            }
            mLoadStateFragment.loadSuccess(mBtnCustom, getThisActivity());
            // After a load Next follows hasPicShare, as it does on later toggles and results.
            comfigeButtonClickable();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // A DorletixException's own message is shown; any other error gets the generic network
            // text.
            if (error instanceof DorletixException) {
                DorletixException mException = (DorletixException) error;
                mLoadStateFragment.loadFailed(mBtnCustom,
                        mException.getMessage(), 0);
            } else {
                mLoadStateFragment.loadFailed(mBtnCustom,
                        getString(R.string.msg_network_not_work_reclick), 0);
            }

        }
    };

    /**
     * dao 网络请求
     *
     * @param mTripDoaInfo
     */
    public void requestDoaShare(TripDoaInfo mTripDoaInfo) {
        // tid must already be set on the record; SNSDaysActivity.goToSelectPhotoes fills it before
        // launching.
        DorletixApiService.getInstance().getSharedDOAInfo2(getThisActivity(), mTripDoaInfo.tid, mTripDoaInfo.getDOAId(),
                mTripDoaInfo.getDOANo(), mHandler);
    }

    /**
     * shared 网络请求
     *
     * @param sid
     */
    public void requestDoaShare(String sid) {
        DorletixApiService.getInstance().getSharedDOAInfo(getThisActivity(), sid, mHandler);
    }

    /**
     * 组列个 合并的 时候
     *
     * @param pos
     */
    @Override
    public void onClose(int pos) {
        // Status is cleared before the Next check because hasPicShare skips closed groups; closing
        // the only group with chosen pictures disables Next.
        mSNSPOAList.get(pos).setStatus(false);
        mExLvContent.collapseGroupWithAnimation(pos);
        comfigeButtonClickable();
    }

    @Override
    public void collapseGroup(int position) {
        // Plain collapse without animation; status is not changed here.
        mExLvContent.collapseGroup(position);
    }

    @Override
    public void onOpen(int pos) {
        Logger2.d("onOpen---------%d", pos);
        // Status is set first so that a group holding a chosen picture can re-enable Next.
        mSNSPOAList.get(pos).setStatus(true);
        mExLvContent.expandGroupWithAnimation(pos);
        comfigeButtonClickable();
    }

    /**
     * 配置 当前控制按键的 状态
     */
    private void comfigeButtonClickable() {
        if (!hasPicShare()) {
            unenableNext();
        } else {
            Logger2.e("comfigeButtonClickable  = %s", "TRUE");
            enableNext();
        }
    }

    private void enableNext() {
        // Both enableNext and unenableNext do nothing while the button is not yet bound; blue text
        // with clickable on, and gray with clickable off, are the two states.
        if (mBtnCustom != null) {
            mBtnCustom.setClickable(true);
            mBtnCustom.setTextColor(getResources().getColor(R.color.bg_common_blue));
        }
    }

    private void unenableNext() {
        if (mBtnCustom != null) {
            mBtnCustom.setClickable(false);
            mBtnCustom.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * True only when CollectionUtil.isListMoreOne accepts the list and at least one open group
     * (status true) passes hasPicSHare4Item; closed groups never count, whatever they hold.
     */
    private boolean hasPicShare() {
        boolean isReturn = false;
        if (CollectionUtil.isListMoreOne(mSNSPOAList)) {
            for (int i = 0; i < mSNSPOAList.size(); i++) {
                if (mSNSPOAList.get(i).getStatus()) {
                    if (hasPicSHare4Item(mSNSPOAList.get(i))) {
                        isReturn = true;
                        break;
                    }
                }
            }
        }
        return isReturn;
    }

    /**
     * A picture counts when it has a non-empty mAssetUrl and isChose is set, or a non-empty url
     * and status true, and the first match ends the scan. Example: an image with an empty
     * mAssetUrl, a url set and status true counts through the second test.
     */
    private boolean hasPicSHare4Item(SNSPOAInfo mSnsInfo) {
        boolean isHasPic = false;
        if (CollectionUtil.isListMoreOne(mSnsInfo.mTotalImages)) {
            for (int j = 0; j < mSnsInfo.mTotalImages.size(); j++) {
                SNSPOAInfo.ImageDesInfo mImageDesInfo = mSnsInfo.mTotalImages.get(j);
                if (!StringUtils.isEmpty(mImageDesInfo.mAssetUrl) && mImageDesInfo.isChose) {
                    isHasPic = true;
                    break;
                } else if (!StringUtils.isEmpty(mImageDesInfo.url) && mImageDesInfo.getStatus()) {
                    isHasPic = true;
                    Logger2.d("hasPicSHare4Item  = %s", "mImageDesInfo.mAssetUrl " + (!StringUtils.isEmpty(mImageDesInfo.mAssetUrl) && mImageDesInfo.isChose));
                    break;
                }
            }
        }

        return isHasPic;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.i("%s", " resultCode= " + resultCode + "  requestCode= " + requestCode);
        // Canceled results, or results without data, leave the list unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 513) {
                ArrayList<SNSPOAInfo.ImageDesInfo> mImages = data.getParcelableArrayListExtra("tag_return_value");
                // Group position defaults to 0 when the extra is absent.
                int group = data.getIntExtra("Tag_group_pos", 0);
                dealSelectedOrNot(mImages, group);
            } else if (requestCode == SNSPhotoBrowserActivity.REQUEST_CODE) {
                ArrayList<HashMap<Integer, SNSPOAInfo.ImageDesInfo>> mImagesMaps =
                        (ArrayList<HashMap<Integer, SNSPOAInfo.ImageDesInfo>>) data.getSerializableExtra(SNSPhotoBrowserActivity.KEY_POA_LIST);
                //获取当前那一组
                int mGroupIndex = data.getIntExtra("GROUP_POSTION", 0);
                //当前的item 页面
                int curtentItme = data.getIntExtra("CURRENT_POSTION", 0);
                //获取Map 集合
                HashMap<Integer, SNSPOAInfo.ImageDesInfo> mChangedMap = mImagesMaps.get(0);
                // Only the first map of the returned list is read. Its keys are indexes into the
                // group's mTotalImages, and only isChose and status are copied onto the existing
                // objects, so the adapter keeps the same instances. Example: entry 2 with isChose
                // true marks the group's third image chosen.
                Iterator<Map.Entry<Integer, SNSPOAInfo.ImageDesInfo>> iter = mChangedMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, SNSPOAInfo.ImageDesInfo> entry = iter.next();
                    int key = entry.getKey();
                    SNSPOAInfo.ImageDesInfo val = entry.getValue();
                    SNSPOAInfo.ImageDesInfo imageDesInfo = mSNSPOAList.get(mGroupIndex).mTotalImages.get(key);
                    imageDesInfo.isChose = val.isChose;
                    imageDesInfo.status = val.status;
                }
                // Next is re-derived before the adapter redraws that group at the returned
                // position.
                comfigeButtonClickable();
                //更新数据
                mSnsDaysPicAdapter.notifyDataSetChanged(mGroupIndex, curtentItme);
            }

        }

    }


    /**
     * Rebuilds the group's mTotalImages with the new local pictures first and the remaining
     * pictures after them. Example: totals [L1, L2, R1] with LocalImages [L1, L2] and returned
     * [L3] become [L3, R1], and LocalImages becomes [L3]. removeAll matches by equals.
     */
    private void dealSelectedOrNot(ArrayList<SNSPOAInfo.ImageDesInfo> mImages, int mGroup) {
        //删除旧的数据
        mSNSPOAList.get(mGroup).mTotalImages.removeAll(mSNSPOAList.get(mGroup).LocalImages);

        // The copy is needed because the clear below would otherwise empty the same list these
        // remaining pictures come from.
        ArrayList<SNSPOAInfo.ImageDesInfo> mTotalCache = (ArrayList<SNSPOAInfo.ImageDesInfo>) mSNSPOAList.get(mGroup).mTotalImages.clone();

        mSNSPOAList.get(mGroup).LocalImages = mImages;

        mSNSPOAList.get(mGroup).mTotalImages.clear();

        mSNSPOAList.get(mGroup).mTotalImages.addAll(mImages);

        mSNSPOAList.get(mGroup).mTotalImages.addAll(mTotalCache);
        //添加新的数据
        mSnsDaysPicAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it the bus would keep a reference to, and
        // deliver events to, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(final ImageView _imageView, final SNSDOAPicItemAdapter _itemAdapter) {
        // Asks for confirmation before dropping one of the user's own photos; only the positive
        // button removes it through the item adapter, and the negative one just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("这是您自己拍摄的照片，确定舍弃吗？");
        builder.setPositiveButton("舍弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                _itemAdapter.removeItem(_imageView);
            }
        });

        builder.setNegativeButton("保留", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * true 可以点击重新加载数据.主线程中
     *
     * @return
     */
    @Override
    public boolean isReloadClick() {
        // Reloading is always permitted.
        return true;
    }

    /**
     * 重新加载数据
     * 运行在主线程里面
     */
    @Override
    public void onReloadClick() {
        // Reruns requestData, which re-checks the network and picks the same branch as at start.
        requestData();
    }

}
