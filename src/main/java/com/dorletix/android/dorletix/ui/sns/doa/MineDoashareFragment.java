/*
 * Runs the same shared-trip list as MineDoashareActivity, hosted in a fragment. initView loads the
 * trips through ApiClient, parses them with Gson and binds them to a RecyclerView via
 * DoaShareAdapter. It attaches LoadStateView through the child fragment manager for the loading
 * and error states. EventBus is enabled so that share, upload-progress and scroll events reach the
 * onEvent methods. TripShareUploader.showLinkAfterUpload is false between initView and
 * onDestroyView.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.events.ScrollToPositionEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.pojo.sns.MineDoaTripsMode;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ShareDoaEvent;
import com.dorletix.android.dorletix.ui.sns.share.ShareGuidePopup;
import com.dorletix.android.dorletix.ui.sns.share.SharePopupWindow;
import com.dorletix.android.dorletix.ui.sns.share.TripShareUploader;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the user's shared trip stories.
 */
public class MineDoashareFragment extends BaseFragment implements LoadStateFragment.RetryListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DoaShareAdapter adapter;
    private TextView emptyView;
    /**
     * These strings match MineDoashareActivity's keys, so extras put by startWithTidAndDay use the
     * names that activity defines.
     */
    public static String tidExtraKey = "MineDoashareActivity tag_tid";
    public static String dayExtraKey = "MineDoashareActivity tag_day";
    private static long startTime;
    private static String fromWhereExtraKey = "MineDoashareActivity tag_from_where";
    LoadStateView loadStateHelper;


    @Override
    protected int getLayoutResId() {
        // This layout must contain recycler, tv_no_data_guide and fl_container, which initView
        // looks up.
        return R.layout.activity_mine_doa_share;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public static MineDoashareFragment newInstance(){
        return  new MineDoashareFragment();
    }

    /**
     * Starts the screen with the trip id and day as extras.
     */
    public static void startWithTidAndDay(Context context, int tid, int day) {
        startTime = System.currentTimeMillis();
        Intent i = new Intent();
        i.setClass(context, MineDoashareActivity.class);
        i.putExtra(tidExtraKey, tid);
        i.putExtra(dayExtraKey, day);
        i.putExtra(fromWhereExtraKey, true);
        context.startActivity(i);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Shared static flag, restored to true in onDestroyView.
        TripShareUploader.showLinkAfterUpload = false;
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        emptyView = (TextView) view.findViewById(R.id.tv_no_data_guide);
        loadData();

        // Uses the child fragment manager, so the load-state fragment is nested inside this
        // fragment at fl_container.
        loadStateHelper = (LoadStateView)LoadStateFragment.show(this,
                getChildFragmentManager(), R.id.fl_container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TripShareUploader.showLinkAfterUpload = true;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    void loadData() {
        // Uses getActivity() as the context, so it depends on the fragment still being attached
        // when the callbacks run.
        ApiClient.getInstance().getShareDoaTrips(getActivity(), new BaseApiHandler() {
            @Override
            public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
                super.onJsonSuccess(response);
                ArrayList<MineDoaTripsMode> menuList = new ArrayList<>();
                Type type = new TypeToken<List<MineDoaTripsMode>>() {
                }.getType();
                // The TypeToken keeps the List element type for Gson, so each element becomes a
                // MineDoaTripsMode.
                menuList = GsonProvider.getInstance().getGson().fromJson(response.toString(), type);
                setupList(menuList);
                loadStateHelper.dismissView(recyclerView, getActivity());
                // An empty array still builds an empty list and hides the loading view, and then
                // also reveals the empty hint text.
                if (response == null || response.length() <= 0) {
                    showEmptyView();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loadStateHelper.showNetworkError();
            }

            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                // A success with no data skips setupList and dismissView and only makes the hint
                // visible.
                showEmptyView();
            }
        });
    }

    private void showEmptyView() {
        String Hintinfo = getResources().getString(R.string.share_empty_copywriting);
        SpannableString spannableString = new SpannableString(Hintinfo);
        emptyView.setText(spannableString);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call creates a new layout manager and adapter, so onRetry replaces the list.
     */
    void setupList(ArrayList<MineDoaTripsMode> menuList) {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getItemAnimator().setAddDuration(100);
        recyclerView.getItemAnimator().setRemoveDuration(100);
        recyclerView.getItemAnimator().setMoveDuration(200);
        recyclerView.getItemAnimator().setChangeDuration(100);
        adapter = new DoaShareAdapter(getActivity(), menuList);
        recyclerView.setAdapter(adapter);
        // Offset 0 aligns the requested item with the top edge when the adapter asks to scroll.
        adapter.setExpandCallback(new DoaShareAdapter.OnScrollToPositionListener() {
            @Override
            public void onScrollToPosition(int position) {
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        ShareGuidePopup.showGuideCardByType(getActivity(), 3, "0");
    }

    public void onEvent(ShareDoaEvent shareEvent) {
        // If isWeixinInstalled returns false, the method only shows a toast.
        if (!CommonUtils.isWeixinInstalled(getActivity())) {
            ToastUtil.showToast("检测到您还没有安装微信，安装微信客户端后才能分享");
            return;
        } else {
            final String shareUrl = shareEvent.tripsMode.shareUrl;
            PopupWindow window = SharePopupWindow.createSharePopup(getBaseActivity(), shareEvent.tripsMode, new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // remember that this url has been shared
                    PrefsManager.getInstance(getBaseActivity(), "ShareDOAListFragment shareUrl").putBoolean(shareUrl, true);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
            // Finds the host activity's content view to anchor the popup at the bottom; the window
            // alpha then drops to 0.3.
            View parent = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            ShareGuidePopup.setWindowAlpha(getBaseActivity(), 0.3f);
        }
    }

    public void onEvent(ImageUploadEvent imageUploadEvent) {
        if (adapter != null) {
            adapter.onUploadProgress(imageUploadEvent);
        }
        // Progress 0 marks an upload that has just started, as posted by MyShareDoaCoverActivity
        // on save, so guide card 2 appears.
        if (imageUploadEvent.progress == 0) {
            ShareGuidePopup.showGuideCard(getActivity(), 2);
        }
    }

    public void onEvent(ScrollToPositionEvent event) {
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(event.position, 0);
    }

    @Override
    public void onRetry() {
        loadData();
    }
}
