package com.dorletix.android.dorletix.im.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.NotificationHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.im.ui.adapter.ChatListAdapter;
import com.dorletix.android.dorletix.ui.setting.CheckNetActivity;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.IMManager;
import com.dorletix.im.IMConfig;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.listeners.ChatChangeListener;
import com.dorletix.im.listeners.ChatDeleteListener;
import com.dorletix.im.listeners.ChatHistoryListener;
import com.dorletix.im.listeners.ChatListListener;
import com.dorletix.im.listeners.ContactUpdateListener;
import com.dorletix.im.listeners.LoginListener;
import com.dorletix.im.listeners.OnlineStateListener;
import com.dorletix.im.listeners.SocketListener;
import com.dorletix.im.listeners.SyncListener;
import com.dorletix.im.listeners.TripUpdateListener;
import com.dorletix.im.listeners.UnreadListener;
import com.dorletix.im.listeners.listenerManager.ChatDeleteManager;
import com.dorletix.im.listeners.listenerManager.ChatListManager;
import com.dorletix.im.listeners.listenerManager.ChatListenerManager;
import com.dorletix.im.listeners.listenerManager.ChatSyncManager;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;
import com.dorletix.im.listeners.listenerManager.HeartbeatManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.IMSocketManager;
import com.dorletix.im.listeners.listenerManager.ChatHistoryManager;
import com.dorletix.im.listeners.listenerManager.OnlineStatusManager;
import com.dorletix.im.listeners.listenerManager.OperationResultManager;
import com.dorletix.im.listeners.listenerManager.UnreadCountManager;
import com.dorletix.im.listeners.listenerManager.UnreadMessageManager;
import com.dorletix.im.packets.AuthManager;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.service.ChatService;
import com.dorletix.im.manager.ImSessionManager;
import com.dorletix.messaging.protocol.im.Chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMChatFragment
        extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView>,
        LoadStateFragment.RetryListener,
        ChatChangeListener,
        SyncListener,
        LoginListener,
        SocketListener,
        ChatService.IMServiceListener {

    /**
     * This is static and set only by newInstance. Every instance shares it, and a fragment
     * recreated by the system sees whatever value the last newInstance call left.
     */
    private static boolean autoConnect;
    private TextView connectStateView;
    private ChatService historyLoader = null;
    private LoadStateView loadStateHelper = null;
    private PullToRefreshListView chatListView;
    private ArrayList<SJBChat> chatList;
    private ChatListAdapter chatAdapter;
    private List<Chat> historyChats = new ArrayList<Chat>();

    private ContactUpdateListener statusListener = new ContactUpdateListener() {

        @Override
        public void onUpdateSuccess() {
            // post runs the view change on the UI thread, whichever thread delivered the callback.
            connectStateView.post(new Runnable() {
                @Override
                public void run() {
                    connectStateView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onUpdateFailed() {

        }
    };

    private ChatDeleteListener chatDeleteListener = new ChatDeleteListener() {
        @Override
        public void onChatDeleted(long chatID) {
            Logger2.debug("chatList = %s", chatList);
            Logger2.debug("chatID = %d", chatID);
            // -1 means the list is empty or has no such chat. In that case neither the adapter nor
            // the database is touched.
            int index = indexOfChat(chatID);
            if (index >= 0) {
                Logger2.debug("mDeleteListener %d", chatID);
                chatAdapter.removeItemAt(index);
                ChatDatabase.getInstance().deleteChat(chatID);
            }
        }
    };

    private TripUpdateListener messageCountListener = new TripUpdateListener() {

        @Override
        public void onUpdate(long chatID, long messageCount) {
            for (SJBChat chat : chatList) {
                if (chat.getChatId() == chatID) {
                    // Going through a string makes counts outside the int range throw
                    // NumberFormatException. For example, 3000000000 fails to parse. Only the
                    // first chat with the id is updated.
                    chat.setNewMessageNumber(Integer.parseInt("" + messageCount));
                    break;
                }
            }
            refreshList();
        }

    };

    private ChatHistoryListener chatHistoryListener = new ChatHistoryListener() {

        @Override
        public void onHistoryLoaded(List<ChatMessage> result, long chatId) {
            Logger2.debug("IMChatFragment IIMChatHistoryListener %s", result.toString());
            for (int i = 0; i < chatList.size(); i++) {
                if (chatId == chatList.get(i).getChatId()) {
                    // A single-message result is taken as the newest message. It sets the last
                    // message and timestamp, and the list is re-sorted. Otherwise the message
                    // whose id equals the stored read position becomes the last message. Time and
                    // order stay the same, and if no id matches the chat is untouched.
                    if (result.size() == 1) {
                        chatList.get(i).setLastMsg(result.get(0));
                        chatList.get(i).setTimeStamp(result.get(0).getTimeStamp());
                        Collections.sort(chatList);
                    } else {
                        long messageID = IMManager.getInstance().getReadPosition(chatId);
                        for (ChatMessage m : result) {
                            if (m.getMessageId() == messageID) {
                                chatList.get(i).setLastMsg(m);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            chatAdapter.notifyDataSetChanged();
            // This runs on both success and failure, so the pending history set drains either way
            // and the banner can be hidden.
            removeHistoryChat(chatId);
        }

        @Override
        public void onHistoryLoadFailed(long chatId) {
            removeHistoryChat(chatId);
        }
    };

    private UnreadListener unreadListener = new UnreadListener() {

        @Override
        public void onUnreadMessage(long chatID, SJBChat chat) {
            Logger2.debug("mUnReadListener---mUnreadsMessage=%s", chat);
            // Messages whose sender id is 0 are ignored and leave the list unchanged.
            if (chat.getLastMsg().getSenderId() == 0) {
                return;
            }

            // Removing inside the for-each is only allowed because the loop breaks right after.
            // Another iteration would throw ConcurrentModificationException. Any older entry for
            // the chat is dropped, so it appears once, at the top.
            for (SJBChat m : chatList) {
                if (chat.getChatId() == m.getChatId()) {
                    chatList.remove(m);
                    break;
                }
            }
            chatList.add(0, chat);
            // The refresh is posted through connectStateView so it runs on the UI thread, 500 ms
            // later.
            connectStateView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.notifyDataSetChanged();
                }
            }, 500);
        }

        @Override
        public void onUnreadCountChanged(long allUnreadMessageNumber) {
        }
    };

    private OnlineStateListener userInfoListener = new OnlineStateListener() {

        @Override
        public void onUserInfoChanged(IMUser userInfo) {
            chatAdapter.notifyDataSetChanged();
        }
    };

    private ChatListListener chatListListener = new ChatListListener() {

        @Override
        public void onChatListLoaded(List<Chat> chatList) {
            // A null list is ignored and keeps the previous pending set. An empty list clears it
            // but shows no banner.
            if (chatList == null) {
                return;
            }
            historyChats.clear();
            historyChats.addAll(chatList);
            if (historyChats.size() > 0) {
                connectStateView.post(new Runnable() {
                    @Override
                    public void run() {
                        connectStateView.setVisibility(View.VISIBLE);
                        connectStateView.setText(R.string.im_connect_load_history);
                    }
                });
                // The banner is hidden after TIMEOUT_MILLIS even if some chats have not reported
                // their history yet.
                connectStateView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectStateView.setVisibility(View.GONE);
                    }
                }, ServerConfig.TIMEOUT_MILLIS);
            }
        }
    };

    @Override
    public boolean isRetryable() {
        return true;
    }

    /**
     * Removes at most one pending chat with the id. Whenever the set is empty afterwards, even if
     * the id was not in it, the banner is hidden after 1 s.
     */
    private void removeHistoryChat(long chatID) {
        Chat item = null;
        for (Chat chat : historyChats) {
            if (chat.chatId == chatID) {
                item = chat;
                break;
            }
        }
        if (item != null) {
            historyChats.remove(item);
        }
        if (historyChats.size() == 0) {
            connectStateView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectStateView.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    public static IMChatFragment newInstance(boolean autoConnect) {
        IMChatFragment.autoConnect = autoConnect;
        return new IMChatFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A missing or non-numeric user id is swallowed here, and AuthManager keeps whatever uid
        // it had before.
        try {
            AuthManager.getInstance().setMyUid(Long.parseLong(UserInfo.getUserId()));
        } catch (Exception e) {
        }

        ChatSyncManager.getInstance().addListener(this);
        // The engine reports the chat list (onChatListChanged -> onSessionsLoaded) to ChatChangeManager.
        ChatListenerManager.getInstance().addListener(this);
        UnreadMessageManager.getInstance().addListener(unreadListener);
        UnreadCountManager.getInstance().addListener(messageCountListener);
        ChatDeleteManager.getInstance().addListener(chatDeleteListener);
        OperationResultManager.getInstance().addListener(statusListener);
        ChatHistoryManager.getInstance().addListener(chatHistoryListener);
        OnlineStatusManager.getInstance().addListener(userInfoListener);
        IMSocketManager.getInstance().addListener(this);
        ChatListManager.getInstance().addListener(chatListListener);
        IMLoginManager.getInstance().addListener(this);
        HeartbeatManager.getInstance().addListener(this);
        // A ChatService is started only when autoConnect is set and the session is not already
        // connected.
        if (autoConnect && !ImSessionManager.getInstance().isConnected2()) {
            historyLoader = new ChatService();
            historyLoader.start(getHostActivity(), null, -1, this);
        }
        String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
        Logger2.debug("installationId", "installationId=" + installationId);
        IMConfig.appKey = installationId;
    }

    private int indexOfChat(long chatID) {
        if (CollectionUtil.isNotEmpty(chatList)) {
            for (int i = 0; i < chatList.size(); i++) {
                SJBChat chat = chatList.get(i);
                if (chat.getChatId() == chatID) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Sums the per-chat unread counts and publishes the total. For example, chats with 2, 0 and 5
     * unread publish 7.
     */
    private void updateUnreadTotal() {
        int count = 0;
        for (SJBChat item : chatList) {
            count = count + item.getNewMessageNumber();
        }
        ConnectionStateManager.getInstance().notifyState(count);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationHelper.cancelNotification(getHostActivity(), 512);
        // Order matters. A missing socket connection shows the banner, but an HTTP connection then
        // hides it, and refreshConnectionState may change it again.
        if (!ImSessionManager.getInstance().isConnected2()) {
            connectStateView.setVisibility(View.VISIBLE);
        }
        if (ImSessionManager.getInstance().isHttpConnected()) {
            connectStateView.setVisibility(View.GONE);
        }
        refreshConnectionState();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_im_chat;
    }


    @Override

    protected void initView(View contentView) {
        Logger2.debug("only run once");
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this,
                getChildFragmentManager(),
                R.id.loadStateContainer);
        chatList = new ArrayList<SJBChat>();
        chatAdapter = new ChatListAdapter(getHostActivity(), true);
        chatAdapter.setItems(chatList);
        chatListView = (PullToRefreshListView) findChildView(contentView, R.id.lv_chat);
        connectStateView = (TextView) findChildView(contentView, R.id.tv_connect_state);
        connectStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String connecting = getString(R.string.im_connect_connecting);
                String loadingHistory = getString(R.string.im_connect_load_history);
                String current = connectStateView.getText().toString().trim();
                // The banner is compared with the resource texts. It opens the network check only
                // when it is not showing "connecting" or "loading history".
                if (!current.equals(connecting) && !current.equals(loadingHistory)) {
                    CheckNetActivity.start(getHostActivity());
                }
            }
        });
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnItemClickListener(createItemClickListener());
        chatListView.setOnRefreshListener(this);
        chatListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ArrayList<SJBChat> chats = IMManager.getInstance().getChats();
        loadStateHelper.dismissView(chatListView, getHostActivity());
        if (CollectionUtil.isNotEmpty(chats)) {
            chatAdapter.appendItems(chats);
        }
        updateUnreadTotal();
    }

    private AdapterView.OnItemClickListener createItemClickListener() {

        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views. Subtracting them gives the adapter index, and
                // a negative value means a header was tapped.
                int i = position - chatListView.getRefreshableView().getHeaderViewsCount();
                if (i < 0) return;
                SJBChat item = (SJBChat) chatAdapter.getItem(i);
                item.setNewMessageNumber(0);
                chatList.get(i).setNewMessageNumber(0);
                updateUnreadTotal();
                (view.findViewById(R.id.tv_wordsnum)).setVisibility(View.INVISIBLE);
                IMChatActivity.start(getHostActivity(), item.getChatId());
            }
        };
    }

    private void refreshList() {
        chatAdapter.notifyDataSetChanged();
        updateUnreadTotal();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        HeartbeatManager.getInstance().removeListener(this);
        ChatDeleteManager.getInstance().removeListener(chatDeleteListener);
        OperationResultManager.getInstance().removeListener(statusListener);
        IMSocketManager.getInstance().removeListener(this);
        ChatListManager.getInstance().removeListener(chatListListener);
        ChatListenerManager.getInstance().removeListener(this);
        ChatSyncManager.getInstance().removeListener(this);
        UnreadMessageManager.getInstance().removeListener(unreadListener);
        UnreadCountManager.getInstance().removeListener(messageCountListener);
        ChatHistoryManager.getInstance().removeListener(chatHistoryListener);
        OnlineStatusManager.getInstance().removeListener(userInfoListener);
        IMLoginManager.getInstance().removeListener(this);
    }

    @Override
    public void onContactsLoaded(ArrayList<SJBContacts> contacts) {
    }

    @Override
    public void onGroupsLoaded(ArrayList<SJBGroup> groups) {
    }

    @Override
    public void onFriendsLoaded() {
    }

    @Override
    public void onSessionsLoaded(ArrayList<SJBChat> loadedChats) {
        // The argument is ignored and the chats are read from IMManager. A null or empty result
        // keeps the current list, and the load view is dismissed in either case.
        ArrayList<SJBChat> chats = IMManager.getInstance().getChats();
        if (chats != null && chats.size() > 0) {
            Logger2.debug("onLoadSessions %s", "onLoadSessions allHistoryChats.size=" + chats.size());
            this.chatList = chats;
            chatAdapter.setItems(this.chatList);
        }
        loadStateHelper.dismissView(chatListView, getHostActivity());
    }

    @Override
    public void onSocketConnected() {
    }

    /** SocketListener and IMServiceListener both name onConnected: the socket's chain is kept. */
    @Override
    public void onConnected() {
        SocketListener.super.onConnected();
    }

    @Override
    public void onRetry() {
        resetMessageState();
    }

    @Override
    public void onEmptyEvent() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling disconnects. Three seconds later the list is touched only if the host activity
        // still exists and is not finishing or destroyed.
        IMManager.getInstance().disconnect();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (getActivity().isDestroyed() || getActivity().isFinishing()) return;
                chatListView.onRefreshComplete();
            }
        }, 3000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Clears local data and storage, publishes an unread total of 0, then disconnects.
     */
    private void resetMessageState() {
        IMManager.getInstance();
        IMManager.clearLocalData();
        IMManager.getInstance();
        IMManager.clearStorage();
        ConnectionStateManager.getInstance().notifyState(0);
        IMManager.getInstance().disconnect();
    }

    /**
     * Replays the current socket state and then the login state through the same callbacks.
     * Because login is applied last, SUCCESS hides the banner whatever the socket step showed, and
     * other login states leave it as it is.
     */
    private void refreshConnectionState() {
        IMSocketManager.State state = IMSocketManager.getInstance().getState();
        switch (state) {
            case CONNECTED:
                onSocketConnected();
                break;
            case CONNECTING:
                onConnecting();
                break;
            case DISCONNECT:
                onDisconnected();
                break;
            case DISCONNECTFAIL:
                onConnectFailed();
                break;
        }
        IMLoginManager.State loginState = IMLoginManager.getInstance().getState();
        switch (loginState) {
            case SUCCESS:
                onLoginSuccess();
                break;
            case ERROR:
                onLoginFailed();
                break;
        }
    }

    @Override
    public void onDisconnected() {
        // While HTTP is connected, a socket state change never shows the banner.
        if (ImSessionManager.getInstance().isHttpConnected()) {
            return;
        }
        connectStateView.post(new Runnable() {
            @Override
            public void run() {
                connectStateView.setVisibility(View.VISIBLE);
                connectStateView.setText(R.string.im_connect_disconnect);
            }
        });

    }

    @Override
    public void onConnecting() {
        if (ImSessionManager.getInstance().isHttpConnected()) {
            return;
        }
        connectStateView.post(new Runnable() {
            @Override
            public void run() {
                connectStateView.setVisibility(View.VISIBLE);
                connectStateView.setText(R.string.im_connect_connecting);
            }
        });
    }

    @Override
    public void onConnectFailed() {
        if (ImSessionManager.getInstance().isHttpConnected()) {
            return;
        }
        connectStateView.post(new Runnable() {
            @Override
            public void run() {
                connectStateView.setVisibility(View.VISIBLE);
                connectStateView.setText(R.string.im_connect_error);
            }
        });
    }

    /**
     * The login callbacks do not check the HTTP state, unlike the socket callbacks.
     */
    @Override
    public void onLoginSuccess() {
        connectStateView.post(new Runnable() {
            @Override
            public void run() {
                connectStateView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoginFailed() {
        connectStateView.post(new Runnable() {
            @Override
            public void run() {
                connectStateView.setVisibility(View.VISIBLE);
                connectStateView.setText(R.string.im_connect_error);
            }
        });
    }

    @Override
    public void onLoadMore() {
        IMManager.getInstance().initUserInfo();
    }

    @Override
    public void onBroadcast(String action, Intent intent, BroadcastReceiver receiver) {

    }
}
