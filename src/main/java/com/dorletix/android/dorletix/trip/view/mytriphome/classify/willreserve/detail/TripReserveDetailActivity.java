package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.event.EventTypes.RefreshEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.AssistReadEvent;
import com.dorletix.android.dorletix.event.AssistRemoveEvent;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.Article;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.CreateChatListener;
import com.dorletix.im.listeners.TripUpdateListener;
import com.dorletix.im.listeners.listenerManager.ChatInsertManager;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;
import com.dorletix.im.listeners.listenerManager.UnreadCountManager;

import java.util.ArrayList;

/**
 * Detail screen for one trip awaiting reservation. Header sections built by ReserveDetailHelper
 * sit above a list of articles, and pull-to-refresh is disabled.
 */
public class TripReserveDetailActivity extends ScreenShortBaseActivity
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        LoadStateFragment.RetryListener {
    private static final String DETAIL_INFO_KEY = "detail_info";
    private static final String MESSAGE_KEY = "message";
    private PullToRefreshListView reserveListView;
    private ReserveDetailHelper detailHelper;
    private TripFlowListItemInfo detailInfo;
    private ReserveArticleAdapter articleAdapter;
    TripRoute.AssistMessage assistMessage;
    private TextView unreadNumText;

    public static void start(Context context, TripFlowListItemInfo item, TripRoute.AssistMessage assistMessage) {
        Intent intent = new Intent(context, TripReserveDetailActivity.class);
        // The cast selects the Parcelable overload of putExtra, so initView can read the item back
        // with getParcelableExtra.
        intent.putExtra(DETAIL_INFO_KEY, (Parcelable) item);
        intent.putExtra(MESSAGE_KEY, assistMessage);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.acitivity_reserve_detail);
    }

    @Override
    protected void initView() {
        initBaseView();
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.iv_bar_im).setOnClickListener(this);
        unreadNumText = (TextView) findViewById(R.id.tv_bar_unreadnum);

        // The badge is set once here and set again each time the connection state changes.
        if (AuthChecker.getInstance().isLoggedIn(this)) {
            BadgeUtils.setBadgeCount(unreadNumText, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            BadgeUtils.setBadgeCount(unreadNumText, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
        }
        ConnectionStateManager.getInstance().addListener(new ConnectionListener() {

            @Override
            public void onStateChanged() {
                if (AuthChecker.getInstance().isLoggedIn(TripReserveDetailActivity.this)) {
                    BadgeUtils.setBadgeCount(unreadNumText, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    BadgeUtils.setBadgeCount(unreadNumText, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
                }
            }
        });
        detailInfo = getIntent().getParcelableExtra(DETAIL_INFO_KEY);
        assistMessage= getIntent().getParcelableExtra(MESSAGE_KEY);
        reserveListView = (PullToRefreshListView) findViewById(R.id.pllReserveDetail);
        detailHelper = new ReserveDetailHelper(this, reserveListView);

        articleAdapter = new ReserveArticleAdapter(this);
        reserveListView.setAdapter(articleAdapter);
        reserveListView.setOnItemClickListener(this);
        reserveListView.setOnRefreshListener(this);
        // Refresh is disabled, so the refresh callbacks below are left empty.
        reserveListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // Without detail info the headers and articles stay unbound, but the message listeners are
        // still registered.
        if (detailInfo != null) {
            TripUtils.setFellowMode(detailInfo.tripId, detailInfo.isFellow());
            detailHelper.bindInfo(detailInfo);
            articleAdapter.setArticles(detailInfo.getArticles());
            detailHelper.bindMessage(assistMessage);
        }

        // Both managers keep these listeners until onDestroy removes them.
        UnreadCountManager.getInstance().addListener(tripUpdateListener);
        ChatInsertManager.getInstance().addListener(createChatListener);
    }

    private TripUpdateListener tripUpdateListener = new TripUpdateListener() {
        @Override
        public void onUpdate(long tripId, long endTime) {
            // Non-positive ids are ignored.
            if (tripId > 0) {
                detailHelper.setCountdown(tripId);
            }
        }
    };
    CreateChatListener createChatListener = new CreateChatListener() {
        @Override
        public void onChatCreated(long tripId) {
            if (tripId > 0) {
                detailHelper.setCountdown(tripId);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        UnreadCountManager.getInstance().removeListener(tripUpdateListener);
        ChatInsertManager.getInstance().removeListener(createChatListener);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public boolean isLoadable() {
        return true;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header views added by the helper. Subtracting them gives the
        // article index, and taps on headers give a negative index and are ignored.
        int headerViewsCount = ((ListView) reserveListView.getRefreshableView()).getHeaderViewsCount();
        int i = position - headerViewsCount;
        if (i >= 0) {
            Article article = articleAdapter.getArticle(i);
            HelperH5Activity.openUrl(this,article.getH5Url());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.iv_bar_im:
                MsgCenterActivity.start(TripReserveDetailActivity.this);
                break;
        }
    }

    /**
     * On a refresh event the header countdown is stopped.
     */
    public void onEvent(RefreshEvent refreshEvent){
        detailHelper.stopCountdown();
    }

    /**
     * Sets the read flag to "2" on at most one message with a matching id, then rebinds so the
     * notifications and unread count reflect it.
     */
    public void onEvent(AssistReadEvent event) {

        if (detailHelper == null || assistMessage == null || assistMessage.getMessages() == null) {
            return;
        }
        ArrayList<Message> assistMessages = assistMessage.getMessages();
        for (Message message : assistMessages) {
            if (!message.getId().equals(event.getMessageId())) {
                continue;
            }
            message.setHasRead("2");
            break;
        }
        detailHelper.bindMessage(assistMessage);
    }


    /**
     * The loop stops right after removing, because continuing a for-each over a list just modified
     * would throw ConcurrentModificationException.
     */
    public void onEvent(AssistRemoveEvent event) {
        if (detailHelper == null || assistMessage == null) {
            return;
        }
        ArrayList<Message> messages = assistMessage.getMessages();
        for (Message message : messages) {
            if (message.getId().equals(event.getId())) {
                messages.remove(message);
                break;
            }
        }
        detailHelper.bindMessage(assistMessage);
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
