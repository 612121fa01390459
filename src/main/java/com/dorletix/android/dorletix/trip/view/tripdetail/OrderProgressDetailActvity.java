/*
 * Shows the progress of an order: a header with a grid of function shortcuts and an optional visa
 * list, above an expandable list of progress stages, plus a line with the latest status. start
 * passes the order id, trip id, function list and visa list as intent extras. When an order id is
 * present, onCreate asks TripProgressManager to load progress, and this activity handles the
 * resulting ProgressEvent in onEvent. State 0 fills the list, and states 1 and 2 show load-state
 * messages, with reload offered only for state 1. Each function's type picks its icon and title
 * and decides which screen a tap opens.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.chat.ChatIdResolver;
import com.dorletix.android.libshijiebang.events.MessageEvents;
import com.dorletix.android.libshijiebang.tracking.AppTrackingUtil;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.trip.api.progress.event.ProgressEvent;
import com.dorletix.android.dorletix.trip.api.progress.request.ProgressRequestParam;
import com.dorletix.android.dorletix.trip.manager.TripProgressManager;
import com.dorletix.android.dorletix.trip.model.TripMineListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripProgressDetail;
import com.dorletix.android.dorletix.trip.model.TripProgressFunctionInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;
import com.dorletix.android.dorletix.trip.view.adapter.ProgressGroupAdapter;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.message.MessageCenterActivity;
import com.dorletix.android.dorletix.ui.sns.SNSMyShareActivity;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.widget.AnimatedExpandableListView;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import com.dorletix.android.dorletixBase.widget.ListViewInScrollView;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.im.core.session.ChatSessionManager;
import com.dorletix.shareplatform.platform.Control;

import java.util.ArrayList;

public class OrderProgressDetailActvity extends BaseActivity implements AdapterView.OnItemClickListener,
        LoadStateFragment.ReloadListener {
    public static final String ID_TAG="id_tag";
    public final static int UNLIMITED = Integer.MAX_VALUE;
    AnimatedExpandableListView progressList;
    private TextView latestTextView;
    private ProgressGroupAdapter progressAdapter;
    private LoadStateFragment loadStateFragment;

    /**
     * Index of the stage that getLatestStatus found in progress; showProgress expands that group.
     * If no stage is in progress it keeps its previous value, initially 0.
     */
    private int currentStepIndex;
    private ArrayList<TripProgressFunctionInfo> functionList;
    private GridViewInScrollView functionGrid;
    private LinearLayout visaLayout;
    private ListViewInScrollView visaListView;
    private String tripId;
    ArrayList<TripMineListItemInfo.VisasEntity> visas;
    private FunctionAdapter functionAdapter;

    /**
     * Order id; progress is loaded only when it is non-empty.
     */
    String id=null;

    /***
     * 启动方法
     * @param context context
     * @param orderId 订单id
     * @param tripId 行程id
     * @param functionList 功能列表
     * @param visaList 签证列表
     */
    public static void start(Context context,String orderId,String tripId,ArrayList<TripProgressFunctionInfo> functionList,ArrayList<TripMineListItemInfo.VisasEntity> visaList) {
        Intent intent = new Intent();
        intent.setClass(context, OrderProgressDetailActvity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("tripId",tripId);
        intent.putParcelableArrayListExtra("functionList",functionList);
        intent.putParcelableArrayListExtra("visaList",visaList);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Each extra is read only if present, so a missing list stays null and initLists hides its
        // section.
        if (intent != null) {
            if (intent.hasExtra("id")) id = intent.getStringExtra("id");
            if (intent.hasExtra("tripId"))tripId = intent.getStringExtra("tripId");
            if (intent.hasExtra("functionList"))functionList=intent.getParcelableArrayListExtra("functionList");
            if (intent.hasExtra("visaList"))visas=intent.getParcelableArrayListExtra("visaList");
        }
        // Attached before any load so that the event handlers can show messages or content in
        // R.id.loadContainer.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.attach(this, getSupportFragmentManager(), R.id.loadContainer);
        // initLists uses the header views found in initViews, so those views must already exist
        // here.
        initLists();
        if (!StringUtils.isEmpty(id)) {
            loadProgress();
        }
    }

    private void initLists(){
        if (functionList!=null&&functionList.size() > 0) {
            functionGrid.setHaveScrollbar(false);
            functionAdapter = new FunctionAdapter();
            functionAdapter.setFunctions(functionList);
            functionGrid.setAdapter(functionAdapter);
            functionGrid.setOnItemClickListener(this);
            // A transparent selector (color 0) removes the tap highlight from grid cells.
            functionGrid.setSelector(new ColorDrawable(0));
        } else {
            functionGrid.setVisibility(View.GONE);
        }
        // The visa section is shown only for a non-null, non-empty list and uses the visaAdapter
        // field created with the activity.
        if (visas!=null&&visas.size()>0) {
            visaLayout.setVisibility(View.VISIBLE);
            visaListView.setHasScrollBar(false);
            visaListView.setAdapter(visaAdapter);
        } else {
            visaLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_trip_progress_detail_actvity);
        setPageName(R.string.page_trip_progress_detail);
    }

    @Override
    protected void initViews() {
        // The header is inflated without a parent and added to the progress list, so the grid and
        // visa list scroll with the stages; they are looked up in the header, while the
        // latest-status text is in the activity layout.
        progressList= findView(R.id.lvProgress);
        progressList.setGroupIndicator(null);
        progressList.setOnGroupClickListener(new ProgressGroupClickListener(this));
        View view = getLayoutInflater().inflate(R.layout.activity_trip_progress_detail_actvity_header,null);
        functionGrid=(GridViewInScrollView)view.findViewById(R.id.gvSelectFunction);
        visaLayout=(LinearLayout)view.findViewById(R.id.llVisa);
        visaListView=(ListViewInScrollView)visaLayout.findViewById(R.id.lvVisa);
        progressList.addHeaderView(view);
        latestTextView= findView(R.id.tvLastest);
    }


    /**
     * 获取行程最新状态：取第一个进行中(状态为2)的阶段，返回其中进行中步骤的描述，没有则取该阶段最后一步的描述；没有进行中的阶段则返回空串
     * @param data 行程步骤列表
     * @return 返回该行程最新状态
     */
    public String getLatestStatus(ArrayList<TripProgressDetail> data) {
        String result="";
        for (int i=0;i<data.size();i++) {
            if (data.get(i).steps!=null&&2== data.get(i).routeStepStatus) {
                currentStepIndex=i;
                for (TripProgressDetail.ProgressInfo info :data.get(i).steps) {
                    if (2==info.stepStatus) {
                        // The first in-progress step wins and the search stops.
                        result=resolveStepText(result, info);
                        break;
                    }
                }
                // Falls back to the stage's last step only when no in-progress step produced text;
                // an empty steps list leaves the result empty.
                if (TextUtils.isEmpty(result) && !data.get(i).steps.isEmpty()) result=resolveStepText(result, data.get(i).steps.get(data.get(i).steps.size()-1));
                break;
            }
        }
        return result;
    }

    /**
     * Prefers actionDescription and falls back to name; if both are empty, the incoming result is
     * returned unchanged. For example, an empty description with the name "X" gives "X".
     */
    private String resolveStepText(String result, TripProgressDetail.ProgressInfo info) {
        if(StringUtils.isEmpty(info.actionDescription)){
            if (!StringUtils.isEmpty(info.name)) result=info.name;
        }else{
            result=info.actionDescription;
        }
        return result;
    }



    /**
     * 刷新进展
     */
    private void loadProgress() {
        // Sends an empty parameter object; nothing is returned here, and this activity handles
        // ProgressEvent results in onEvent.
        ProgressRequestParam param = new ProgressRequestParam();
        TripProgressManager.getInstance().loadProgress(this, id, param);
    }

    private void showLoadFail() {
        // Enabling reload lets the user retry, which runs onReload and so loadProgress again.
        loadStateFragment.showMessage(progressList, getString(R.string.msg_load_fail_reclick), 0);
        loadStateFragment.setReloadEnabled(true);
    }


    private BaseAdapter visaAdapter=new VisaListAdapter(this);


    @Override
    public boolean isReloadable() {
        return true;
    }

    @Override
    public void onReload() {
        loadProgress();
    }

    /**
     * getView builds each cell from the activity's functionList, which initLists also passes to
     * setFunctions, so the count and the cells come from the same list.
     */
    private class FunctionAdapter extends BaseAdapter{

        private ArrayList<TripProgressFunctionInfo> functions;

        @Override
        public int getCount() {
            return functions.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call instead of reusing convertView.
            View view=View.inflate(OrderProgressDetailActvity.this,R.layout.item_progress_function,null);
            ImageView imageView=(ImageView)view.findViewById(R.id.ivFunction);

            TextView textView=(TextView)view.findViewById(R.id.tvFunction);
            View unReadView = view.findViewById(R.id.ivUnread);
            TripProgressFunctionInfo info = functionList.get(position);
            // info.type indexes both arrays, so it must be 0 to 7; for example, type 4 gives the
            // remind icon and title.
            imageView.setImageResource(functionIcons[info.type]);
            textView.setText(functionTitles[info.type]);
            // The unread dot is toggled only when showMsg is set; otherwise it keeps its state as
            // inflated.
            if (info.msgInfo!=null&&info.msgInfo.showMsg) {
                if(info.msgInfo.hasRemind) {
                    ViewUtils.show(unReadView);
                } else {
                    ViewUtils.hide(unReadView);
                }
            }
            return view;
        }

        public void setFunctions(ArrayList<TripProgressFunctionInfo> functions) {
            this.functions = functions;
           notifyDataSetInvalidated();
        }

    }

    /**
     * Entry order matches the type codes 0 to 7 handled in onItemClick; functionTitles uses the
     * same order.
     */
    private int[] functionIcons = new int[]{R.drawable.trip_progress_im_communicate, R.drawable.trip_progress_trip_detail,
            R.drawable.trip_progress_merch, R.drawable.trip_progress_trip_plan,
            R.drawable.trip_progress_im_remind, R.drawable.trip_progress_share, R.drawable.trip_progress_comment, R.drawable.offline_manager};

    private int[] functionTitles = new int[]{R.string.trip_function_im, R.string.trip_function_detail,
            R.string.trip_function_merch, R.string.trip_function_plan,
            R.string.trip_function_remind, R.string.trip_function_share, R.string.trip_function_comment,R.string.trip_function_offline};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TripProgressFunctionInfo info = functionList.get(position);
        switch (info.type){
            case 0:
                openIm(info);
                break;
            case 1:
                openTimeLine(info);
                break;
            case 2:
                openOrderUrl(info);
                break;
            case 3:
                openActionUrl(info);
                break;
            case 4:
                openMessageCenter();
                if (info.msgInfo != null && info.msgInfo.hasRemind)
                {
                    // Clears the flag in the model as well as hiding the dot, so a later redraw by
                    // getView keeps the dot hidden.
                    info.msgInfo.hasRemind=false;
                    view.findViewById(R.id.ivUnread).setVisibility(View.GONE);
                }
                break;
            case 5:
                openShare(info);
                break;
            case 6:
                openComment(info);
                break;
            case 7:
                openOffline(tripId);
                break;
        }
    }

    private void openOffline(String tripId) {
        OfflineManagerActivity.start(OrderProgressDetailActvity.this, tripId);
    }

    private void openComment(TripProgressFunctionInfo info) {
        HelperH5Activity.start(this, info.commentUrl);
    }

    private void openShare(TripProgressFunctionInfo info) {
        AppTrackingUtil.trackShareClick(this);
        // With a trip id, sharing goes through SNSMyShareActivity. Without one, the platform share
        // opens only if a share URL exists, using the share title both as title and as text.
        if (!StringUtils.isEmpty(tripId)) {
            SNSMyShareActivity.start(this, tripId, 0);
        } else {
            if (!StringUtils.isEmpty(info.shareInfo.shareUrl)) {
                Control share = new Control(OrderProgressDetailActvity.this);
                share.setShareContent(info.shareInfo.shareTitle, info.shareInfo.shareTitle,
                        info.shareInfo.shareImgUrl, null, info.shareInfo.shareUrl);
                share.show(false);
            }
        }
    }

    private void openMessageCenter() {
        MessageCenterActivity.start(this, tripId, 2);
    }

    private void openActionUrl(TripProgressFunctionInfo info) {
        HelperH5Activity.start(this, info.actionUrl);
    }

    private void openOrderUrl(TripProgressFunctionInfo info) {
        HelperH5Activity.start(this, info.orderurl);
    }

    private void openTimeLine(TripProgressFunctionInfo info) {
        CPlanTimeLineActivity.start(this, tripId, info.timeLineInfo.tripTitle,
                info.timeLineInfo.orderUrl, info.timeLineInfo.doyenNick,info.timeLineInfo.demoInfo);
    }

    private void openIm(TripProgressFunctionInfo info) {
        // Connectivity is checked first; when offline only a toast is shown.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, "无法连接网络，请稍后重试");
        } else {
            AppTrackingUtil.trackImClick(this);
            Logger2.log("getChatIdByTripId %s", " imServiceId " + info.imInfo.serviceId);
            // A positive serviceId opens the chat only if ChatSessionManager already has a session
            // for it, and otherwise nothing happens. A zero or negative serviceId instead resolves
            // a chat id from imInfo.id, parsed as a long, and passes the result to ImChatCallback.
            if (info.imInfo.serviceId > 0) {
                if (ChatSessionManager.getInstance().findSession(info.imInfo.serviceId) != null) {
                    IMChatActivity.start(this, info.imInfo.serviceId);
                }
            }else{
                ChatIdResolver.getInstance().getChatId(this, Long.valueOf(info.imInfo.id), new ImChatCallback(this,info));
            }
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    public void onEvent(ProgressEvent event) {
        if (event != null) {
            // State codes: 0 success with data, 1 load failure, 2 error carrying a message.
            switch (event.getState()) {
                case 0:
                    showProgress(event.getData());
                    break;
                case 1:
                    // Chooses between the no-network message and the generic failure message; both
                    // leave reload enabled.
                    if (!NetworkUtils.isConnected(getContext())) {
                        loadStateFragment.showMessage(progressList, getString(R.string.msg_network_not_work_reclick), 0);
                        loadStateFragment.setReloadEnabled(true);
                    } else {
                        showLoadFail();
                    }
                    break;
                case 2:
                    // The error's own message is shown and reload is disabled, so no retry is
                    // offered.
                    loadStateFragment.showMessage(progressList, event.getError().getMessage(), 0);
                    loadStateFragment.setReloadEnabled(false);
                    break;
            }
        }
    }

    private void showProgress(ArrayList<TripProgressDetail> data) {
        // A null or empty result is treated like a load failure.
        if (data != null && CollectionUtil.isNotEmpty(data)) {
            loadStateFragment.showContent(progressList, getContext());
            // A new adapter replaces the old one on every successful load.
            progressAdapter = new ProgressGroupAdapter(this, data);
            progressList.setAdapter(progressAdapter);
            progressAdapter.setOnSelectListener(new ProgressGroupSelectListener(this));
            //设置最新的状态和最后进展
            latestTextView.setText(getLatestStatus(data));
            progressList.expandGroup(currentStepIndex);
        } else {
            showLoadFail();
        }
    }

    /**
     * Clears hasRemind on the first function that shows messages and has a reminder, then redraws
     * the grid. It returns early when the grid was never set up because there were no functions.
     */
    public void onEvent(MessageEvents.RemindRefreshEvent event) {
        if (functionList == null || functionAdapter == null) return;
        for (TripProgressFunctionInfo info : functionList) {
            if (info.msgInfo != null && info.msgInfo.showMsg && info.msgInfo.hasRemind) {
                info.msgInfo.hasRemind = false;
                break;
            }
        }
        functionAdapter.notifyDataSetChanged();
    }
}
