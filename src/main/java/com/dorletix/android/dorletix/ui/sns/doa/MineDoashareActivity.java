/*
 * Fetches the user's shared trips from ApiClient, parses the JSON array with Gson into
 * MineDoaTripsMode objects and lists them in a RecyclerView through DoaShareAdapter. LoadStateView
 * covers the loading and network-error states, and a text view covers the empty case. After that,
 * EventBus events drive the screen: ShareDoaEvent opens a share popup, ImageUploadEvent passes
 * upload progress to the adapter, and ScrollToPositionEvent moves the list. While the screen is
 * alive, the static TripShareUploader.showLinkAfterUpload flag stays false, and onDestroy sets it
 * back to true.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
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
public class MineDoashareActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DoaShareAdapter adapter;
    private TextView emptyView;
    /**
     * Public static key strings; MineDoashareFragment declares equal strings, so extras put by
     * either helper use the same names.
     */
    public static String tidExtraKey = "MineDoashareActivity tag_tid";
    public static String dayExtraKey = "MineDoashareActivity tag_day";
    /**
     * Static, so the time recorded by startWithTidAndDay is shared by all instances of this class.
     */
    private static long startTime;
    private static String fromWhereExtraKey = "MineDoashareActivity tag_from_where";
    LoadStateView loadStateHelper;

    public static void start(Context context) {
        Intent i = new Intent();
        i.setClass(context, MineDoashareActivity.class);
        context.startActivity(i);
    }

    /**
     * Starts the screen with the trip id and day as extras.
     */
    public static void startWithTidAndDay(Context context, int tid, int day) {
        // Records the launch time before the activity exists, which is why the field is static.
        startTime = System.currentTimeMillis();
        Intent i = new Intent();
        i.setClass(context, MineDoashareActivity.class);
        i.putExtra(tidExtraKey, tid);
        i.putExtra(dayExtraKey, day);
        i.putExtra(fromWhereExtraKey, true);
        context.startActivity(i);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我的旅行故事");
        // Shared static flag; it stays false until onDestroy sets it true again.
        TripShareUploader.showLinkAfterUpload = false;
        this.setContentView(R.layout.activity_mine_doa_share);
        recyclerView = (RecyclerView) findView(R.id.recycler);
        emptyView = (TextView) findView(R.id.tv_no_data_guide);
        // Issues the request here, and the callbacks later use loadStateHelper, which is assigned
        // on the next statement.
        openMenu();

        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.fl_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void openMenu() {
        // A success with a JSON array builds the list, a failure shows the network-error view, and
        // a success with no data shows only the empty hint.
        ApiClient.getInstance().getShareDoaTrips(getActivityContext(), new BaseApiHandler() {
            @Override
            public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
                super.onJsonSuccess(response);
                ArrayList<MineDoaTripsMode> menuList = new ArrayList<>();
                Type type = new TypeToken<List<MineDoaTripsMode>>() {
                }.getType();
                // The TypeToken keeps the generic List element type so that Gson builds
                // MineDoaTripsMode objects instead of maps.
                menuList = GsonProvider.getInstance().getGson().fromJson(response.toString(), type);
                setupList(menuList);
                loadStateHelper.dismissView(recyclerView, getActivityContext());
                // An empty array still creates an empty adapter and hides the loading view, and
                // then also shows the empty hint.
                if (response == null || response.length() <= 0) {
                    confirm();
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
                confirm();
            }
        });
    }

    private void confirm() {
        String Hintinfo = getResources().getString(R.string.share_empty_copywriting);
        SpannableString spannableString = new SpannableString(Hintinfo);
        emptyView.setText(spannableString);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Each call replaces the layout manager and adapter, so a retry rebuilds the list from scratch
     * instead of appending to it.
     */
    void setupList(ArrayList<MineDoaTripsMode> menuList) {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getItemAnimator().setAddDuration(100);
        recyclerView.getItemAnimator().setRemoveDuration(100);
        // Moves animate for 200 ms, while adds, removes and changes animate for 100 ms.
        recyclerView.getItemAnimator().setMoveDuration(200);
        recyclerView.getItemAnimator().setChangeDuration(100);
        adapter = new DoaShareAdapter(this, menuList);
        recyclerView.setAdapter(adapter);
        // When the adapter asks to scroll, offset 0 places the item's top at the top of the list,
        // for example after an item expands.
        adapter.setExpandCallback(new DoaShareAdapter.OnScrollToPositionListener() {
            @Override
            public void onScrollToPosition(int position) {
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        ShareGuidePopup.showGuideCardByType(getActivityContext(), 3, "0");
    }

    public void onEvent(ShareDoaEvent shareEvent) {
        // If isWeixinInstalled returns false, the method shows a toast and opens no popup.
        if (!CommonUtils.isWeixinInstalled(getActivityContext())) {
            ToastUtil.showToast("检测到您还没有安装微信，安装微信客户端后才能分享");
            return;
        } else {
            // Captured as final so that the anonymous listener can use it as the preference key.
            final String shareUrl = shareEvent.tripsMode.shareUrl;
            PopupWindow window = SharePopupWindow.createSharePopup(getActivityContext(), shareEvent.tripsMode, new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // remember that this url has been shared
                    PrefsManager.getInstance(getActivityContext(), "ShareDOAListFragment shareUrl").putBoolean(shareUrl, true);
                    // Redraws every row once the shared flag for this URL has been stored.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
            ViewGroup parent = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            // Anchors the popup at the bottom of the content view; the window is dimmed to 0.3
            // alpha right after it appears.
            window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            ShareGuidePopup.setWindowAlpha(getActivityContext(), 0.3f);
        }
    }

    public void onEvent(ImageUploadEvent imageUploadEvent) {
        if (adapter != null) {
            adapter.onUploadProgress(imageUploadEvent);
        }
        // Progress 0 marks the start of an upload, such as the one MyShareDoaCoverActivity posts
        // when it saves. At that point guide card 2 is shown.
        if (imageUploadEvent.progress == 0) {
            ShareGuidePopup.showGuideCard(getActivityContext(), 2);
        }


    }

    public void onEvent(ScrollToPositionEvent event) {
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(event.position, 0);
    }

    @Override
    public void onRetry() {
        openMenu();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Restores the flag that initViews cleared, before the base class tears down.
        TripShareUploader.showLinkAfterUpload = true;
        super.onDestroy();
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
