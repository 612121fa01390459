/*
 * Shows one trip as a day-by-day timeline in a sticky-header list and plays the audio attached to
 * its entries. Trip detail comes either from saved instance state or from DorletixApiService
 * through the TripDetailHandler, which hands success to mHandler as a TRIP_DETAIL_OK message.
 * dealGettedData then builds the adapter, stores the trip locally, scrolls to today's day and
 * fills the day-jump popup. A background thread saves each merchandise record. EventBus events
 * drive audio playback and navigation. PlayerWrapper callbacks keep the adapter's playing marker
 * in step, and isStop makes mHandler drop results once the view is destroyed.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.client.HttpSingleton;
import com.dorletix.android.corerest.event.NetChangedEvent;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.ActionConfig;
import com.dorletix.android.libshijiebang.Handler.TripDetailHandler;
import com.dorletix.android.libshijiebang.audioPlayer.v2.OnAudioStateListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.OnCancelListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapper;
import com.dorletix.android.libshijiebang.dao.DBTripDao;
import com.dorletix.android.libshijiebang.events.PlayAudioEvent;
import com.dorletix.android.libshijiebang.events.PrivilegEvent;
import com.dorletix.android.libshijiebang.events.TimeDetailEvent;
import com.dorletix.android.libshijiebang.events.TimeLineEvent;
import com.dorletix.android.libshijiebang.pojo.MineTripInfo;
import com.dorletix.android.libshijiebang.pojo.TripDemoInfo;
import com.dorletix.android.libshijiebang.pojo.TripDetail;
import com.dorletix.android.libshijiebang.pojo.TripDoaInfo;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.timeline.AbsTimeLineUnit;
import com.dorletix.android.libshijiebang.timeline.CPlanGuideUnitBeans;
import com.dorletix.android.libshijiebang.timeline.TimeLineDayUnit;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.libshijiebang.utils.TimeUtils;
import com.dorletix.android.libshijiebang.widgets.quickAction.QuickActionList;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.sns.SNSDOAPicsActivity;
import com.dorletix.android.dorletix.utils.DialogUtil;
import com.dorletix.android.dorletix.utils.ErrorUtil;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.dorletixBase.utils.SJBToastUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**时间轴展示
 * Event
 * @see PlayAudioEvent 播放声音
 */
public class CPlanTimeLineFragment extends BaseFragment implements StickyListHeadersListView.OnStickyHeaderOffsetChangedListener
        , View.OnClickListener , OnCancelListener , OnAudioStateListener {
	
    /**
     * Argument keys; newInstance writes them and onCreate reads them back into mTid and title.
     */
    public static final String EXTRA_TID = "tid";
    public static final String EXTRA_TName = "tname";
    public static final String TAG = "CPlanGuideTimeLine";
    /**
     * Bundle key for the serialized trip detail, written in onSaveInstanceState and read in
     * onActivityCreated.
     */
    public static final String TAG_RESULT_DATA = "TAG_RESULT_DATA";

    /**
     * True when the host activity supplies demo info. In that case the timeline broadcast, the
     * local DB trip write, header clicks and the scroll to today are skipped, and the demo
     * analytics calls are used.
     */
    private boolean isDemo = false;
    private DBTripDao mDBTripDao;
    private View mRootView;
    private StickyListHeadersListView mStickyList;
    private  CPlanTimelineNewAdapter2 adapter;
    private Button btnTripList;
    public QuickActionList popWindowList;
    /**
     * Stays 0 unless the arguments carry a tid; onActivityCreated only requests data when it is
     * positive.
     */
    private int mTid = 0;
    private String mTName;
    /**
     * Latest trip detail, set from a TRIP_DETAIL_OK message or restored from saved state;
     * dealGettedData reads it.
     */
    private TripDetail.DataClass result;
    private String uid;
    
    private View pbWait;
    private CPlanTimeLineActivity activity;
    private TripDemoInfo demoInfo;
    private View playView;
    private PlayerWrapper mAudioWrapper;
    private ImageView ivCancel;

    private TextView titlePlayerView;

    private String title;
    /**
     * Set true in onDestroyView and false in onResume; while true, handleMessage ignores every
     * message.
     */
    private boolean isStop;
    private String orderUrl;
    private View playTopBar;
    
    /**
     * Message codes posted to mHandler: OK carries a TripDetail.DataClass, FAIL carries text to
     * toast.
     */
    private static final int TRIP_DETAIL_OK=1;
    private static final int TRIP_DETAIL_FAIL=2;
    
    /**
     * Request callback built in onAttach and passed to getTripDetail by requestData.
     */
    TripDetailHandler mHandler1=null;
    
    
    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the fragment; data handling runs there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!isStop){
                switch (msg.what) {
                    case TRIP_DETAIL_OK :
                    	if(msg!=null&&msg.obj!=null){
                    		CPlanTimeLineFragment.this.result=(TripDetail.DataClass)msg.obj;
                    		dealGettedData();
                    	}
                        break;
                    case TRIP_DETAIL_FAIL :
                        // String concatenation turns msg.obj into its text form before the toast.
                        ToastUtils.show(""+msg.obj);
                    	hideProgressBar();
                        break;
                }
            }
        }
    };

    /**
     * The callback goes straight onto the instance field, while tid and title go into the
     * arguments bundle.
     */
    public static CPlanTimeLineFragment newInstance(int tid,String title,OnHaveOrder onhave){
        CPlanTimeLineFragment fragment = new CPlanTimeLineFragment();
        fragment.setOnHaveOrder(onhave);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TID, tid);
        bundle.putString(EXTRA_TName,title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CPlanTimeLineActivity, or the cast throws ClassCastException.
        this.activity = (CPlanTimeLineActivity) activity;
        initHandlder();
    }
    
    /**
     * Number of days in the formatted timeline, set in dealGettedData; the header click uses it to
     * recognise the last day.
     */
    int dataLength = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBTripDao = DBTripDao.getInstance(getActivity());
        if (getArguments() != null) {
            mTid = getArguments().getInt(EXTRA_TID);
            title = getArguments().getString(EXTRA_TName);
        }
        
        // The activity reference is set in onAttach, which runs before onCreate, so getDemoInfo is
        // available here.
        demoInfo = activity.getDemoInfo();
        isDemo = demoInfo != null ? true : false;
        if(!isDemo){
        	startTimeLine();
        }
        Logger2.e("行程是否未行程范例 %s", "" + isDemo);
        uid = LoginInfo.getUserID(activity);
        
    }
    /**
     * 发送启动时间轴的有序广播
     */
	private void startTimeLine() {
		Intent intent = new Intent();
        intent.setAction(ActionConfig.ACTION_START_TIMELINE);
		// Sent as an ordered broadcast with no receiver permission.
		getSJBActvity().sendOrderedBroadcast(intent, null);
	}
    
	private void requestData(){
    	// The response arrives through mHandler1's onSuccess or onFailure.
    	DorletixApiService.getInstance().getTripDetail(getActivity(), mTid, mHandler1);
    }
	
	
    private void initHandlder(){
    	/**
    	 * 请求行程
    	 */
    	mHandler1=new TripDetailHandler(getActivity(), mTid) {
			@Override
			public void onSuccess(TripDetail.DataClass detailInfo) {
				Message msg=CPlanTimeLineFragment.this.mHandler.obtainMessage(TRIP_DETAIL_OK, detailInfo);
				msg.sendToTarget();
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ErrorUtil.report(getClass(), error, content);
				// A DorletixException shows its message and hides the spinner; any other failure
				// takes the cache fallback in loadFail.
				if (error != null && error instanceof DorletixException) {
                    DorletixException exception = (DorletixException) error;
                    ToastUtils.show(CPlanTimeLineFragment.this.getActivity(), exception.getMessage());
                    hideProgressBar();
                } else {
                	loadFail();
                }
			}
			/**
			 * 数据请求失败处理
			 */
	    	private void loadFail() {
	    		// The spinner is hidden here only when the network is up; when offline it stays
	    		// until the cache branch below decides.
	    		if(NetworkUtils.isNetworkConnected(CPlanTimeLineFragment.this.getActivity())){
                	hideProgressBar();
                }
	    		String json = getCache();
	    		
	    		// An empty cache shows the no-network toast and hides the spinner; otherwise the
	    		// cached text is parsed like a fresh response.
	    		if(StringUtils.isEmpty(json)){
	    			ToastUtils.show(R.string.network_not_work2);
	    			hideProgressBar();
	    		}else{
	    			parseJson(json, false);
	    		}
	    		// Cancels any outstanding HTTP requests tied to this activity after the failure.
	    		HttpSingleton.INSTANCE.get().cancelRequests(CPlanTimeLineFragment.this.getActivity(), true);
		
			}
		};
		
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
        // The check prevents a second registration when onResume runs again; unregistering happens
        // only in onDetach.
        if(!EventBus.getDefault().isRegistered(CPlanTimeLineFragment.this)){
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playView = ViewUtils.findView(getView(),R.id.audiaPlayer);
        ViewUtils.findView(playView, R.id.tvPlayerTips).setVisibility(View.GONE);
        ivCancel = (ImageView) ViewUtils.findView(playView,R.id.ivCancle);
        ivCancel.setOnClickListener(this);
        playTopBar = ViewUtils.findView(playView, R.id.playTopBar);
        titlePlayerView = (TextView) ViewUtils.findView(playView,R.id.tvTitle);
        mAudioWrapper = new PlayerWrapper(getActivity(),playView,8888);
        mAudioWrapper.setOnAudioState(this);
        mAudioWrapper.setOnCancelListener(this);
        //恢复状态
        if(savedInstanceState != null && savedInstanceState.getSerializable(TAG_RESULT_DATA) != null){
            result = (TripDetail.DataClass) savedInstanceState.getSerializable(TAG_RESULT_DATA);
            dealGettedData();
        }else{
        	 // A tid of 0 or less only shows an error toast, and the spinner stays visible.
        	 if (mTid > 0) {
                 requestData();
             }else{
            	 SJBToastUtil.show("tid错误");
             }
        }
       
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_cplan_guide_timeline;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        mRootView = view;
        btnTripList = (Button)ViewUtils.findView(mRootView, R.id.btnTripList);
        btnTripList.setOnClickListener(this);
        popWindowList = new QuickActionList(getActivity());
        popWindowList.setPopupWidth(200);
        pbWait   = ViewUtils.findView(mRootView, R.id.pbWait);
        // The spinner stays visible until hideProgressBar runs on success or failure.
        pbWait.setVisibility(View.VISIBLE);
        initView();
    }
        private void initView() {
        	initStickList();
       
    }


    /**
     * 初始化dayList列表内容
     */
    private void setupDayList(final ArrayList<CPlanGuideUnitBeans.ListDayUnit> listDayMap) {
        // 创建adapter
    	ArrayList<String> lists=new ArrayList<String>();
    	// A null day list yields an empty adapter, so onClick never opens the popup.
    	if(listDayMap!=null){
    		for(CPlanGuideUnitBeans.ListDayUnit day:listDayMap){
    			lists.add(day.mTitle);
    		}
    	}
    	
        TripListAdapter adapter = new TripListAdapter(getActivity(), lists,new TripListAdapter.OnPosClickListener() {
            @Override
            public void onPosClick(int position) {
            	// Titles were added in the same order as listDayMap, so the clicked position
            	// indexes the matching day and its list position.
            	mStickyList.setSelection(listDayMap.get(position).mPosInTimelineList);
                popWindowList.dismiss();
                if(isDemo){
                	AnalysisUtilsNew.onModelIndexDay(activity, position+"");
                }else{
                	AnalysisUtilsNew.onMineIndexDay(activity, position+"",uid);
                }
            }
        });
        popWindowList.setAdapter(adapter);
    }

    /**
     * 跳转晒ＤＯＡ
     * @param mDoaData
     */
    private void goToShareDoa(TripDetail.DoaData mDoaData){
        TripDoaInfo mDoaInfo = new TripDoaInfo();
        mDoaInfo.tid = ""+mTid;
        mDoaInfo.setDOAId(mDoaData.did);
        mDoaInfo.setDOANo(mDoaData.mDoaNo);
        // Audio is stopped before leaving for the share screen.
        stopPlayer();//关闭播音
        SNSDOAPicsActivity.lanuch(getActivity(), mDoaInfo);
    }


    
    /** 关闭播放器 */
    private void closePlayer(){
        if(mAudioWrapper!=null){
        	mAudioWrapper.stopPlayer();
        }
        // The player view is hidden even when no wrapper exists; playView must already be set in
        // onActivityCreated.
        playView.setVisibility(View.GONE);
    }
    /**
     * 隐藏加载
     */
    private void hideProgressBar() {
		// Posting to the view's queue lets any thread hide the spinner on the UI thread; nothing
		// happens once the view is gone.
		if(getView()!=null){
		getView().post(new Runnable() {
			@Override
			public void run() {
				pbWait.setVisibility(View.GONE);
			}
		});
		}
    }
    
    
    /**
     * Walks each POA of a DOA and hands it to formatPOA, which saves every merchandise under it
     * through formatMerch.
     */
    private void formatDoa(TripDetail.DataClass result,TripDetail.DoaData doa){
    	ArrayList<TripDetail.PoaData> poaList= doa.poas;
		if(poaList!=null&&poaList.size()>0){
			for(int j=0;j<poaList.size();j++){
				formatPOA(result,doa, poaList.get(j));
			}
		}
    }
    
    private void formatPOA(TripDetail.DataClass result,TripDetail.DoaData doa,TripDetail.PoaData poa){
    	// Only POAs whose merchandise holder reports items are walked.
    	if(poa.merchandises.hasMerchandises()){
    		ArrayList<TripDetail.Merchandise> merchandises=poa.merchandises.merchandises;
    		for(int k=0;k<merchandises.size();k++){
    			formatMerch(result,doa,merchandises.get(k));
    		}
    	}
    }
    
    
    private void dealGettedData(){
    	 //格式化数据
        CPlanGuideUnitBeans data = CPlanGuideUnitBeans.format(getActivity(),result,isDemo);
        Logger2.e("data -- > %s", result.toString());
        adapter= new CPlanTimelineNewAdapter2(getActivity(), data,isDemo);
        // Header clicks are wired only for non-demo trips.
        if(!isDemo){
	        adapter.setOnHeaderClick(new CPlanTimelineNewAdapter2.IOnHeaderClick() {
				@Override
				public void onHeaderClick(AbsTimeLineUnit unit) {
					//列表头部
						if(!NetworkUtils.isNetworkConnected(getSJBActvity()))
                        {
                            ToastUtils.show(getActivity(), "无法连接网络，请稍后重试");
                            return;
                        }
						else{
							// Trace with dataLength 5: a DOA with mDoaNo 2 opens the share page
							// whatever its type, while mDoaNo 0 or 4 opens it only when mDoaType
							// is 3.
							TimeLineDayUnit mDayUnit=(TimeLineDayUnit)unit;
							// 类型为3的DOA，或既不是第一天也不是最后一天的DOA，跳转晒DOA
		                    if (!isDemo && mDayUnit.getDoaData().mDoaType == 3
		                            || mDayUnit.getDoaData().mDoaNo != 0
		                            && mDayUnit.getDoaData().mDoaNo != dataLength - 1)
		                    {
		                        goToShareDoa(mDayUnit.getDoaData());
		                    }
						}
				}

				
			});
        }
        mStickyList.setAdapter(adapter);

        // Trip summary written to the local DAO for non-demo trips; orderUrl also keeps the order
        // link for getOrderUrl.
        MineTripInfo trip = new MineTripInfo();
        trip.startDate = result.start_date;
        trip.real_start_date = result.real_start_date;
        trip.tid = result.tid;
        trip.title =  title;
        trip.order_url = result.order_url;
        orderUrl = result.order_url;
       Logger2.e("trip = %s", trip.toString());
        if(!isDemo){
        	mDBTripDao.insertOrUpdate(trip);
        }
        //跳转到当天
        Calendar calendar = TimeUtils.getCurrCalender();
        Calendar startCalendar = TimeUtils.string2Calendar(trip.startDate);
        startCalendar.add(Calendar.DATE, -1);
        // Set here, before any header click can read it.
        dataLength = data.getDaylist().size();
        int dif = TimeUtils.diff(calendar, startCalendar);
        // Clamping: a negative diff or one at or past result.days falls back to day 0, and one
        // past the list end goes to the last day. For example, with days 5 and 3 listed, a diff of
        // 4 becomes 2, while 6 becomes 0.
        if (dif < 0)
        {
            dif = 0;
        } else if (dif >= result.days)
        {
            dif = 0;
        }
        if (dif >= dataLength)
        {
            dif = dataLength - 1;
        }

        // When the list is empty, dif ends at -1 and the scroll is skipped, so get is never called
        // with a bad index.
        if(!isDemo && dif >= 0){
        	int positionList = data.getDaylist().get(dif).mPosInTimelineList;
        	mStickyList.setSelection(positionList);
        }
        
        btnTripList.setVisibility(View.VISIBLE);

        hideProgressBar();

        // The host is told about the order link only when the trip has one and a callback was set.
        if(!StringUtils.isEmpty(trip.order_url)){
        	if(onHaveOrder!=null)
        		onHaveOrder.onHaveOrder(trip.order_url);
        }
        
    	 // Merchandise records are saved on a separate thread, so the list appears before those
    	 // writes finish.
    	 new Thread(){
 			@Override
 			public void run() {
 				ArrayList<TripDetail.DoaData> doaList = result.doas;
                 if (doaList != null && doaList.size() > 0) {
                     for (int i = 0; i < doaList.size(); i++) {
                    	 formatDoa(result,doaList.get(i));
                     }
                 }
 			}
 		}.start();
        
        // The popup is filled last, after the list adapter is in place.
        setupDayList(data.getDaylist());
    }
    /**
     * The id is derived from the MD5 hex of the title mapped to an int, minus the DOA number. If
     * hashToInt gives H, the same title under DOA 2 gets id H-2.
     */
    private void formatMerch(TripDetail.DataClass result,TripDetail.DoaData doa,TripDetail.Merchandise merch){
    	  String md5 = FileNameUtils.md5Hex(merch.title);
          merch.mid = ""+ (FileNameUtils.hashToInt(md5)-doa.mDoaNo);
          merch.doa_no = doa.mDoaNo;
          merch.tid = ""+result.tid;
          Logger2.e("merch = %s", merch.toString());
          mDBTripDao.insertOrUpdate(merch);
    }
    /**
     * Cache files are named by the MD5 hex of the URL inside the app cache dir; an empty URL gives
     * null.
     */
    private File getCacheFile(String url){
    	File file=null;
    	if(StringUtils.isEmpty(url)){
    		return null;
    	}else{
	    	String fileName = FileNameUtils.md5Hex(url);
	        file = new File(AppContext.getContext().getCacheDir(), fileName);
    	}
    	return file;
    }


    /**
     * 播放语音
     * @param event 声音Event
     */
    public void onEvent(PlayAudioEvent event){
        Logger2.e("audio url = %s",event.getVoice().url);
        String audioUrl = event.getVoice().url;
        if(!StringUtils.isEmpty(audioUrl)){
            //拿到文件
        	File cacheFile = getCacheFile(audioUrl);
            long cacheFileLength = 0;
            if(cacheFile != null){
            	cacheFileLength = cacheFile.length();
            }
            // While offline, playback is refused when the cached file is under 15360 bytes; a
            // missing file counts as length 0.
            if(!NetworkUtils.isNetworkConnected(getActivity()) && cacheFileLength<1024*15){ //音频少于15kb判定为未下载完全
                SJBToastUtil.show("无法连接网络，请稍后重试");
                return;
            }
            // The same URL toggles between play and pause; the player bar is shown and titled with
            // the event's title.
            mAudioWrapper.onPlayOrPause(audioUrl);
            ViewUtils.show(playView);
            ViewUtils.show(playTopBar);
            titlePlayerView.setText(event.getTitle());
        }else{
            // An empty audio URL shows a toast and is reported, and nothing plays.
            SJBToastUtil.show(R.string.error_audio_url_empty);
            ErrorUtil.report("PlayAudio url is empty ");
            return ;
        }
    }

    /**
     * Network changes are only logged.
     */
    public void onEvent(NetChangedEvent _event){
        boolean netState = _event.isConnect;
        Logger2.d("%s", "net state " + netState);
    }
    
    /**
     * A dialog opens only when the event carries non-empty text.
     */
    public void onEvent(PrivilegEvent event){
        String info = event.info;
        if(!TextUtils.isEmpty(info)){
            DialogUtil.showContentDialog(getChildFragmentManager(),info,null);
        }
    }

    /**
     * 跳转到POA详情页
     * @param _event 传入数据
     */
    public void onEvent(TimeDetailEvent _event){
        //关闭播放器
        stopPlayer();
        // The player is stopped before the POA detail screen opens with the event's data.
        CPlanDetailActivity.launch(getActivity(),_event.pid,_event.isTraffic,_event.poa,_event.isDemo);
    }
    /**
     * 跳转到查看原文事件
     * @param _event
     */
    public void onEvent(TimeLineEvent.GoBibleEvent _event){
        //关闭播放器
        stopPlayer();
        //进入查看原文页面
        HelperH5Activity.launch(getActivity(),_event.getPoaData().bible_url,_event.getPoaData().title);
    }

    /**
     * 跳转到商品详情
     * @param _event
     */
    public void onEvent(TimeLineEvent.GoMerchandiseEvent _event){
        //关闭播放器
        stopPlayer();
        //进入商品页面
        MerchandiseDetialActivity.launch(getActivity(),_event.getMerchandises(),_event.getPoiTitle());
    }

    /**
     * 提问领队事件，只关闭播放器
     * @param _event
     */
    public void onEvent(TimeLineEvent.GoAskQustion _event){
        //关闭播放器
        stopPlayer();
    }

    
    /**
     * Called from setupViews, so the list exists before dealGettedData sets its adapter.
     */
    private void initStickList(){
    	 mStickyList = (StickyListHeadersListView)ViewUtils. findView(mRootView,R.id.sticky_list);
         mStickyList.setOnStickyHeaderOffsetChangedListener(this);
         mStickyList.setDrawingListUnderStickyHeader(true);
         mStickyList.setAreHeadersSticky(true);
    }
    
    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        // Alpha is 1 minus offset over header height; a 100 px header at offset 30 gets alpha 0.7.
        final int headerHeight = header.getMeasuredHeight();
        final float ratio = (float) offset / headerHeight;
        final float alpha = 1 - ratio;
        ViewHelper.setAlpha(header, alpha);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btnTripList:
                // The popup opens only after setupDayList has given it a non-empty adapter, and
                // each opening is logged to analytics.
                if(popWindowList.getAdapter() !=null && popWindowList.getAdapter().getCount()>0 ){
                    popWindowList.show(v);
                    if(isDemo){
                    	AnalysisUtilsNew.onModelIndex(getActivity());
                    }else{
                    	AnalysisUtilsNew.onMineIndex(getActivity(), uid);
                    }
                }
                break;
        }
    }

    @Override
    public void OnCancel() {
        if(mAudioWrapper !=null){
            mAudioWrapper.stopPlayer();
            playView.setVisibility(View.GONE);
        }
    }
    public String getOrderUrl() {
		return orderUrl;
	}

    /**
     * Callback told about an order URL; it is set through newInstance or setOnHaveOrder.
     */
    OnHaveOrder onHaveOrder = null;
    
	public OnHaveOrder getOnHaveOrder() {
		return onHaveOrder;
	}
	/**
	 * 行程存在订单链接时回调
	 */
	public interface OnHaveOrder{
		public void onHaveOrder(String order_url);
	}
	public void setOnHaveOrder(OnHaveOrder onHaveOrder) {
		this.onHaveOrder = onHaveOrder;
	}
	
	

	/**
	 * Marks the URL as playing in the adapter and redraws the list; it is ignored before data has
	 * loaded.
	 */
	@Override
    public void onStartPlay(String url) {
        if(adapter != null){
            adapter.setAudioPlayUrl(url, true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStopPlay(String url) {
        if(adapter != null){
            adapter.setAudioPlayUrl(url, false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Blocks late network results from touching the destroyed view, then stops audio and hides
        // the player.
        isStop = true;
        closePlayer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onResume, so events keep arriving while the fragment is
        // paused.
        EventBus.getDefault().unregister(this);
    }
    
    private void stopPlayer(){
        if(mAudioWrapper != null){
        	mAudioWrapper.stopPlayer();
        }
    }
    @SuppressWarnings("unused")
	private void pausePlayer(){
        if(mAudioWrapper != null){
        	mAudioWrapper.pausePlay();
        }
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The detail is saved only once it has loaded; onActivityCreated restores it and skips the
        // request.
        if(result != null){
            outState.putSerializable(TAG_RESULT_DATA,result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any playback left when the fragment is destroyed.
        if(mAudioWrapper != null){
            mAudioWrapper.stopPlayer();
        }
    }
}
