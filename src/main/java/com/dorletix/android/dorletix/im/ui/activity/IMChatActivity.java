/*
 * Runs a chat screen that opens a conversation from a chat id, another user's uid (from an extra
 * or a deep link path), or trip access data, then shows stored messages and fetches earlier pages
 * from the network. Listeners are registered in onCreate and removed in onDestroy; through them,
 * received messages, send failures, history pages, group changes and newly created chats are
 * written into the shared `messages` list, which ChatMessageAdapter renders. Outgoing text and
 * pictures are first added to that list with a local id and SENDING state. Pictures are sent only
 * once an ImImageUploadEvent for them arrives. uiHandler runs delayed work on the main thread:
 * showing loaded pages, marking failed sends, and a 3-second chat-creation timeout that closes the
 * page. The input draft is restored in onResume and saved or cleared in finish.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.ChatCallback;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.imageupload.ImImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploader;
import com.dorletix.android.libshijiebang.ui.PhotoPicker;
import com.dorletix.android.libshijiebang.ui.SelectPhotoActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.im.util.DialogUtils;
import com.dorletix.android.dorletix.im.util.UrlUtils;
import com.dorletix.android.dorletix.im.ui.adapter.ChatMessageAdapter;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripProgressImAccess;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripFlowOrderCache;
import com.dorletix.android.dorletix.utils.SaleCalendarHelper;
import com.dorletix.android.dorletix.widget.dialog.IMTipDialog;
import com.dorletix.googlemap.util.GeoUtils;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.location.SJBLocation;
import com.dorletix.im.IMManager;
import com.dorletix.im.config.ImUtils;
import com.dorletix.im.dao.ChatDatabase;
import com.dorletix.im.dao.ContactsDao;
import com.dorletix.im.storage.IMStateStore;
import com.dorletix.im.listeners.ChatHistoryListener;
import com.dorletix.im.listeners.ChatStatusListener;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.CreateChatListener;
import com.dorletix.im.listeners.GroupChangeListener;
import com.dorletix.im.listeners.LoginListener;
import com.dorletix.im.listeners.ReadReceiptListener;
import com.dorletix.im.listeners.SocketListener;
import com.dorletix.im.listeners.UnreadListener;
import com.dorletix.im.listeners.listenerManager.ChatDeleteManager;
import com.dorletix.im.listeners.listenerManager.ChatHistoryManager;
import com.dorletix.im.listeners.listenerManager.ChatInsertManager;
import com.dorletix.im.listeners.listenerManager.ChatStatusManager;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;
import com.dorletix.im.listeners.listenerManager.GroupMemberManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.IMSocketManager;
import com.dorletix.im.listeners.listenerManager.ReadReceiptManager;
import com.dorletix.im.listeners.listenerManager.UnreadCountManager;
import com.dorletix.im.listeners.listenerManager.UnreadMessageManager;
import com.dorletix.im.manager.ChatStoreFacade;
import com.dorletix.im.manager.ContactsLookup;
import com.dorletix.im.manager.RequestSender;
import com.dorletix.im.net.SaleScheduleCallback;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.DoyenSchedule;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.ImProductCard;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SJBMessage;
import com.dorletix.im.pojo.SJBQuickMessage;
import com.dorletix.im.pojo.SaleScheduleModel;
import com.zejian.emotionkeyboard.fragment.EmotionMainFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  聊天页面
 */
public class IMChatActivity extends ScreenShortBaseActivity implements View.OnClickListener, LoginListener, SocketListener, EmotionMainFragment.InputBarListener {

    /**
     * Request code for the single-chat info page opened by openChatInfo. onActivityResult has no
     * branch for this code; a contact coming back from that page is handled by the resultCode 105
     * branch, which matches any request code.
     */
    public static final int REQUEST_CART = 100;//跳转到IMPersonCartActivity的requestCode
    /**
     * A result that carries this request code together with RESULT_OK makes onActivityResult close
     * the chat page.
     */
    public static final int REQUEST_CLOSE_CHAT = 909;
    /**
     * A text message whose content contains this substring is still sent by sendTextMessage but is
     * never added to the visible message list.
     */
    public static final String POWER_ITEM_PATH = "power/item";

    /**
     * Read in onCreate with a default of -1. showChat treats -1 as no chat id and falls back to
     * otherUid, then to the trip data.
     */
    private final static String EXTRA_CHAT_ID = "TAG_CHATID";  /** 内容是聊天id */
    /**
     * Public so that other classes can put the uid into an intent. In onCreate, the first path
     * segment of a deep link replaces it when that segment is a number.
     */
    public final static String EXTRA_OTHER_UID = "otherUid";  /** 内容是个人uid */
    /**
     * Stored in productUrl. It is sent as a text message only from chatLoginListener.onCreated,
     * that is, after a chat has been created.
     */
    private final static String EXTRA_PRODUCT_URL = "producturl";  /** 内容是产品URL */
    /**
     * Holds a Parcelable TripProgressImAccess. It is read back with getParcelableExtra and is null
     * when absent.
     */
    private final static String EXTRA_TRIP_INFO = "tripInfo";  /** 内容是tripAccess的接口数据 */
    /**
     * Used as an AppPrefs key rather than an intent extra. It is set to true when the close icon
     * of the working-time note is tapped.
     */
    private final static String EXTRA_LOOK_CALENDAR = "lookCalendar";  /** 关闭日历提示框时记录 */
    private final static String EXTRA_HAS_NOTE_TEL = "hasNoteTel";

    /**
     * msg.obj carries the failed message's local id as a boxed Long, which the handler compares
     * with each listed message's getLocalId().
     */
    private final static int MSG_REFRESH_MESSAGE = 101;  /** 发送失败后重置消息状态 */
    /**
     * msg.obj carries a List<ChatMessage>. The handler stops the refresh spinner and passes the
     * list to showMessages.
     */
    private final static int MSG_LOAD_MESSAGES = 102;  /** 加载更多的消息内容*/
    /**
     * msg.obj carries a list of messages that the handler saves to the database under the current
     * chatId.
     */
    private final static int MSG_SYNC_MESSAGES = 103;  /** 同步消息内容*/
    /**
     * Posted 3000 ms after chat creation starts. onChatReady removes it, and so does an unknown
     * uid in chatLoginListener. If it fires, the page shows a toast and closes.
     */
    private final static int MSG_CREATE_TIMEOUT = 104;  /** 创建聊天室超时*/

    private ListView messageListView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView saleCalendarButton; //页面右上角的预约日历图标
    private ImageView closeNoteButton; //工作时间提示框右侧的关闭图标
    private ImageView infoButton; //页面右上角的"..."图标
    private TextView chatNameView; //聊天界面顶部文字（聊天人名称 or 群 名称(人数)）
    private TextView unreadNumView; //聊天界面顶部未读消息数
    private TextView connectStateView;
    /**
     * The input bar fragment. It holds the input text used for drafts and reports send,
     * quick-reply and pick-image actions back through the InputBarListener methods of this class.
     */
    private EmotionMainFragment emotionFragment;
    private RelativeLayout noteLayout; //工作时间提示框
    private TextView leftTextView; //工作时间提示文字
    /**
     * Null until the callback started in loadSaleSchedule succeeds. It drives updateScheduleNote
     * and is passed to the group info page.
     */
    private SaleScheduleModel saleScheduleModel;
    /**
     * Loaded in onResume from ChatDatabase according to the user's role bits, and handed to
     * IMQuickReplyActivity in onQuickReply.
     */
    private List<SJBQuickMessage> quickMessages; /** 快捷回复列表 */
    /**
     * Starts at 0, so the first onResume always loads quick replies. Later resumes reload them
     * only when UserInfo's sign value has changed.
     */
    private int userType; //用户角色标记

    /**
     * Null until loadChatContent finds the contact. openChatInfo casts it to SJBGroup or
     * SJBContacts according to chatType.
     */
    private AbsContacts contacts;
    /**
     * -1 when the intent has no chat id. onChatReady sets it, and so does a resultCode 105 result.
     * Every listener ignores events whose chat id differs from this value.
     */
    private long chatId;
    private long otherUid = -1; /** 进入单聊的另一个人的id（EXTRA_OTHER_UID）*/
    private IMUser doyenUser; /** 群内的达人 */
    private IMUser consultantUser; /** 群内的咨询师 */
    /**
     * Set only in loadChatContent. showChat reads it immediately after starting the load to choose
     * the info icon. On paths where the chat becomes ready later through a callback, it still
     * holds -1 at that moment.
     */
    private int chatType = -1;  /** 标记 群聊/单聊*/
    /**
     * Taken from IMManager.getStartMsgId in loadChatContent and passed to requestHistory when the
     * stored page is fetched again from the network.
     */
    private long earliestMsgId;  /** 从数据库加载消息的起始msgId*/
    private String productUrl;


    /**
     * Created in loadChatContent and null before that. This is why showMessages returns early and
     * the other update paths check it for null before notifying.
     */
    private ChatMessageAdapter chatAdapter;
    /**
     * The adapter's backing list. Index 0 is the oldest message shown, and its msgId is the anchor
     * that pull-to-refresh uses to ask for older messages.
     */
    private List<ChatMessage> messages = new ArrayList<>();

    /**
     * Set when a quick reply is placed in the input. While it is true, finish clears the draft
     * instead of saving it. Sending text or a picture resets it.
     */
    private boolean quickReplyPending = false;

    /**
     * -1 means no saved position. saveScrollState sets it before a history load, and showMessages
     * uses it once and then resets it to -1.
     */
    private int savedFirstPosition = -1;  /** 相当于getFirstVisiblePosition */
    /**
     * Pixel distance from the list's top padding to the top of the first visible row at save time.
     * It is restored together with the row position.
     */
    private int savedScrollOffset;
    /**
     * Size of the list when the scroll state was saved. It is later subtracted from the new size
     * to find how many rows were prepended.
     */
    private int savedMsgCount;

    // 和群相关的监听
    GroupChangeListener groupListener = new GroupChangeListener() {
        @Override
        public void onRemovedFromGroup(long chatId) {
            // Events for other chats are ignored. For this chat, the local copy is deleted through
            // ChatDeleteManager before the page closes.
            if (chatId == IMChatActivity.this.chatId) {
                ToastUtils.showShortToast("您已经被移出去群");
                ChatDeleteManager.getInstance().deleteChat(chatId);
                IMChatActivity.this.finish();
            }
        }


        @Override
        public void onGroupUpdated(long chatId) {
            if (chatId == IMChatActivity.this.chatId) {
                SJBGroup group = ContactsDao.getInstance().getGroup(chatId);
                // Shows only the group name, without the member count that loadChatContent
                // appends.
                IMChatActivity.this.chatNameView.setText(group.getName());
                Logger2.log("mGroup %s", group);
            }
        }

        @Override
        public void onAddMembers(long chatId, ArrayList<IMUser> members) {
            if (chatId == IMChatActivity.this.chatId) {
                // Only the first member in the list is named in the toast, even when several join
                // at once.
                ToastUtils.showShortToast(members.get(0).getName() + "加入");
            }
        }

        @Override
        public void onDeleteMembers(long chatId, ArrayList<IMUser> members) {
            if (chatId == IMChatActivity.this.chatId) {
                // Names only the first removed member. The full list goes to the log.
                ToastUtils.showShortToast(members.get(0).getName() + "被移出群");
                Logger2.log("onDeleteMembers %s", members);
            }
        }

        @Override
        public void onChangeMembers(long chatId, ArrayList<IMUser> members) {
            if (chatId == IMChatActivity.this.chatId) {
                Logger2.log("onChangeMembers %s", members);
            }
        }

    } ;

    /** 行程入口的接口数据 */
    private TripProgressImAccess tripAccess;

    /**
     * Constructed together with the activity on the main thread, so every message posted to it,
     * including from loadHistory's worker thread, is handled on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_MESSAGE:  /** 重置发送失败消息的状态 */
                    for (ChatMessage chatMessage : messages) {
                        // Unboxes the Long in msg.obj. Every listed message with that local id is
                        // marked SEND_FAILED, and the adapter is refreshed for each match.
                        if (chatMessage.getLocalId() == (long) msg.obj) {
                            chatMessage.setSendState(ChatMessage.SEND_FAILED);
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case MSG_LOAD_MESSAGES:  /** 加载更多消息 */
                    stopRefreshing();
                    List<ChatMessage> list = (List<ChatMessage>) msg.obj;
                    showMessages(list);
                    break;
                case MSG_SYNC_MESSAGES:  /** 同步消息到数据库 */
                    List<ChatMessage> syncedMessages = (List<ChatMessage>) msg.obj;
                    // Saves the synced messages under the chat currently shown, not a chat id
                    // carried in the message.
                    ChatHistoryManager.getInstance().saveMessages(syncedMessages, chatId);
                    break;
                case MSG_CREATE_TIMEOUT:  /** 超时处理 */
                    // A timeout that fires after destruction does nothing. onDestroy also clears
                    // every pending message from this handler.
                    if (IMChatActivity.this.isDestroyed()) {
                        return;
                    }
                    LoadingDialog.INSTANCE.dismiss();
                    ToastUtils.showShortToast("创建会话失败");
                    finish();
                    break;
            }
        }
    };

    /** 从网络加载的历史消息 */
    private ChatHistoryListener historyListener = new ChatHistoryListener() {
        @Override
        public void onSuccess(List<ChatMessage> list, long chatId) {
            // The spinner is stopped for every result, including results for other chats or empty
            // pages.
            stopRefreshing();
            if (chatId == IMChatActivity.this.chatId) {
                // An empty page changes nothing and sends no read receipt.
                if (list.size() > 0) {
                    showMessages(list);   /** 加载更多消息*/
                    RequestSender.getInstance().sendReadReceipt(IMChatActivity.this.chatId, list.get(list.size() - 1).getMsgId());
                     /** 回执最后一条消息*/
                }
            }
        }

        @Override
        public void onFailure(long chatId) {
            if (chatId == IMChatActivity.this.chatId) {
                ToastUtils.showShortToast("加载历史消息失败，请稍后重试");
                // Stops the spinner directly rather than through stopRefreshing's post.
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /** 发送消息失败（敏感内容） */
    private ReadReceiptListener sensitiveListener = new ReadReceiptListener() {
        @Override
        public void onFailure(long chatId, long msgId) {
            // Receipt failures for other chats are ignored.
            if (chatId != IMChatActivity.this.chatId) return;
            Logger2.e("imdebug IMSensitiveListener onFailure");
            ChatMessage chatMessage = null;
            // Finds the pending message by the local id given to it at send time. Breaking right
            // after remove keeps the loop from continuing over a list it has just changed.
            for (ChatMessage message : messages) {
                if (message.getLocalId() == msgId) {
                    messages.remove(message);
                    chatMessage = message;
                    break;
                }
            }
            if (chatMessage != null) {
                // ALWAYS_SCROLL makes the ListView scroll to the bottom when the adapter data
                // changes, so the failed message re-added at the end comes into view.
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                // A local id of -1 takes the message out of hasUnsentMessages' count. The
                // sensitive flag is set on the object the adapter renders.
                chatMessage.setLocalId(-1L);
                chatMessage.setSendState(ChatMessage.SEND_FAILED);
                chatMessage.sensitive = true;
                // The message was just removed, so addOrUpdateMessage appends it at the end unless
                // another entry still equals it.
                addOrUpdateMessage(chatMessage);
                if (null != chatAdapter) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    } ;

    /** 网络存在，发送消息 */
    private ChatStatusListener sendListener = new ChatStatusListener() {
        @Override
        public void onFailure(long chatId, long msgId) {
            // Handles only send failures for this chat. It follows the same steps as
            // sensitiveListener but does not set the sensitive flag.
            if (chatId != IMChatActivity.this.chatId) return;
            Logger2.e("imdebug IIMSendMessageListener onFailure");
            ChatMessage chatMessage = null;
            for (ChatMessage message : messages) {
                if (message.getLocalId() == msgId) {
                    messages.remove(message);
                    chatMessage = message;
                    break;
                }
            }
            if (chatMessage != null) {
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                // After this change the message no longer counts as unsent for the back-press
                // dialog.
                chatMessage.setLocalId(-1L);
                chatMessage.setSendState(ChatMessage.SEND_FAILED);
                addOrUpdateMessage(chatMessage);
                if (null != chatAdapter) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onSuccess() {
        }
    };

    private ConnectionListener socketListener = new ConnectionListener() {
        @Override
        public void onUnreadChanged() {
            // The badge shows IMManager's total unread count across all chats.
            BadgeUtils.setBadgeCount(unreadNumView, IMManager.getAllUnreadCount());
        }

    };

    /** 网络存在，网络接收消息 */
    private UnreadListener unreadListener = new UnreadListener() {
        @Override
        public void onReceive(long chatId, SJBChat chat) {
            // Messages for other chats are left to their own screens.
            if (chatId != IMChatActivity.this.chatId) return;
            Log.e("im", "listener thread id->" + Thread.currentThread().getId());
            Logger2.log("gackor-mUnReadListener---mUnreadsMessage=%s", chat);
            // A last message with server time 0 is dropped: it is neither receipted nor shown.
            if (chat.getLastMsg().getServerTime() == 0) return;

            // A read receipt is sent only for messages from other users, never for the user's own.
            if (!chat.getLastMsg().isSelf()) {
                RequestSender.getInstance().sendReadReceipt(IMChatActivity.this.chatId, chat.getLastMsg().getMsgId());  /** 收到消息，向服务器发送收到确认*/
            }

            messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            ChatMessage lastMsg = chat.getLastMsg();
            // If an equal message is already listed, it is replaced in place. Otherwise the
            // message is appended at the end.
            addOrUpdateMessage(lastMsg);
            if (null != chatAdapter) {
                chatAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onFailure(long id) {
            Message message = new Message();
            message.what = MSG_REFRESH_MESSAGE;
            message.obj = id;
            uiHandler.sendMessage(message);
            ToastUtils.showShortToastRes(R.string.im_send_msg_error);
            Logger2.log("onUnReadFailure----------------");
        }


    };

    /** 监听器（会话创建） */
    CreateChatListener chatLoginListener = new CreateChatListener() {
        @Override
        public void onCreated(long id) {
            // When IMStateStore reports not in use, the created chat's unread count is set to 0
            // and the store is marked in use, without opening the chat here.
            if (IMStateStore.getInstance().isUse()) {
                // A negative id means no chat could be created for the uid. The timeout is
                // cancelled and the page closes.
                if (id < 0) {
                    ToastUtils.showTopToast(IMChatActivity.this.getApplicationContext(), "该uid不存在");
                    IMChatActivity.this.uiHandler.removeMessages(MSG_CREATE_TIMEOUT);
                    IMChatActivity.this.finish();
                } else {
                    // A product URL passed in at start is sent as a text message once the chat
                    // exists. sendTextMessage keeps such power/item links out of the visible list.
                    IMChatActivity.this.onChatReady(id);
                    if (!TextUtils.isEmpty(productUrl)) {
                        sendTextMessage(productUrl);
                        Log.e(IMChatActivity.class.getSimpleName(), "send product url");
                    }
                }
            } else {
                ChatDatabase.getInstance().saveUnreadNum(id, 0);
                IMStateStore.getInstance().setUse(true);
            }
        }
    } ;

    /**
     * Opens an existing chat. Every starter here uses request code 90 through
     * startActivityForResult.
     */
    public static void startWithChatId(Activity activity, long chatId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.setClass(activity, IMChatActivity.class);
        activity.startActivityForResult(intent, 90);
    }

    /**
     * Opens a chat with a user by uid. The chat is created asynchronously, and the product url, if
     * any, is sent once creation is reported.
     */
    public static void startWithUid(Activity activity, long otherUid, String producturl) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_OTHER_UID, otherUid);
        intent.putExtra(EXTRA_PRODUCT_URL, producturl);
        intent.setClass(activity, IMChatActivity.class);
        activity.startActivityForResult(intent, 90);
    }

    /**
     * Same as startWithChatId.
     */
    public static void start(Activity activity, long chatId) {
        startWithChatId(activity, chatId);
    }

    /**
     * Same as startWithChatId.
     */
    public static void lanuch(Activity activity, long chatId) {
        startWithChatId(activity, chatId);
    }

    /**
     * A chat just created for a product page (HelperH5Activity): its chat id and the product url.
     */
    public static void start(Activity activity, long chatId, String producturl) {
        // The chat id here is loaded directly, so the product url is only stored; it is sent only
        // from chatLoginListener when a chat is created.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_PRODUCT_URL, producturl);
        intent.setClass(activity, IMChatActivity.class);
        activity.startActivityForResult(intent, 90);
    }

    /**
     * Opens the chat belonging to a trip; openChatByTrip resolves the chat id.
     */
    public static void startWithTrip(Activity activity, TripProgressImAccess tripAccess) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TRIP_INFO, tripAccess);
        intent.setClass(activity, IMChatActivity.class);
        activity.startActivityForResult(intent, 90);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // -1 is the absent marker that showChat tests for both ids.
            chatId = getIntent().getLongExtra(EXTRA_CHAT_ID, -1);
            otherUid = getIntent().getLongExtra(EXTRA_OTHER_UID, -1);
            tripAccess = getIntent().getParcelableExtra(EXTRA_TRIP_INFO);
            productUrl = getIntent().getStringExtra(EXTRA_PRODUCT_URL);

            // A deep link's first path segment overrides EXTRA_OTHER_UID. A segment that is not a
            // number is only logged and leaves EXTRA_OTHER_UID in place.
            Uri data = getIntent().getData();
            if (data != null && !TextUtils.isEmpty(data.toString())) {
                List<String> params = data.getPathSegments();  /** 路径的第一段是对方的uid */
                if (params != null && params.size() > 0) {
                    try {
                        // For example, a link whose path is /12345/abc sets otherUid to 12345.
                        otherUid = Long.valueOf(params.get(0));
                    } catch (NumberFormatException e) {
                        Logger2.d(e, "Bad uid in chat link: %s", data);
                    }
                }
            }
        }
        // The extras are read first because registerListeners copies chatId into
        // UnreadCountManager. The listeners are in place before the base activity's onCreate runs.
        registerListeners();
        super.onCreate(savedInstanceState);
    }

    /**
     * Each of the nine managers added here has a matching removeListener call in onDestroy.
     */
    private void registerListeners() {
        IMLoginManager.getInstance().addListener(this);
        IMSocketManager.getInstance().addListener(this);
        ChatHistoryManager.getInstance().addListener(historyListener);
        UnreadMessageManager.getInstance().addListener(unreadListener);
        ReadReceiptManager.getInstance().addListener(sensitiveListener);
        ConnectionStateManager.getInstance().addListener(socketListener);
        // Holds the chat id from the intent, which is -1 when the chat is opened by uid or trip.
        // onDestroy resets it to 0.
        UnreadCountManager.getInstance().currentChatId = chatId;
        GroupMemberManager.getInstance().addListener(groupListener);
        ChatInsertManager.getInstance().addListener(chatLoginListener);
        ChatStatusManager.getInstance().addListener(sendListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_im_chat);

        messageListView = (ListView) findViewById(R.id.lv_chatting);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rf_chatting);
        saleCalendarButton = (ImageView) findViewById(R.id.iv_sale_calendar);
        infoButton = (ImageView) findView(R.id.iv_info);
        chatNameView = (TextView) findView(R.id.tv_chatname);
        unreadNumView = (TextView) findView(R.id.tv_allunreadnum);
        connectStateView = (TextView) findView(R.id.tv_connect_state);
        connectStateView.setOnClickListener(this);
        closeNoteButton = (ImageView) findView(R.id.iv_close_note);
        noteLayout = (RelativeLayout) findView(R.id.rl_note);
        leftTextView = (TextView) findView(R.id.tv_left);

        // The refresh spinner cycles through three colours, all of them orange.
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.orange, R.color.orange);

        infoButton.setOnClickListener(this);
        saleCalendarButton.setOnClickListener(this);
        closeNoteButton.setOnClickListener(this);

        // showChat runs last because it uses refreshLayout, unreadNumView and infoButton, which
        // are looked up above, and the page's draft and quick-reply handling need emotionFragment
        // to exist.
        addEmotionKeyboard();

        showChat();

    }

    public void addEmotionKeyboard() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bind_to_edittext", true);
        bundle.putBoolean("hide bar's editText and btn", false);
        String userId = UserInfo.getUserId();
        if ("0".equals(userId)) {
            bundle.putBoolean("hide bar's image btn", true);
        }
        // The bundle flags configure the bar. When UserInfo.getUserId() is "0", the bar's image
        // button is hidden.
        emotionFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        emotionFragment.bindToContentView(refreshLayout);
        // This activity receives the bar's onSendText, onQuickReply and onPickImage callbacks.
        emotionFragment.setListener(this);
        //替换fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionFragment);
        //提交修改
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void showChat() {
        Set<Long> syncGroupIds = new HashSet<>();
        // The list is emptied so that a reload after switching chats, through resultCode 105, does
        // not keep the previous chat's messages.
        messages.clear();
        BadgeUtils.setBadgeCount(unreadNumView, IMManager.getAllUnreadCount());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for messages older than the first listed one. With an empty
                // list it only stops the spinner.
                if (messages.size() > 0) {
                    long msgId = messages.get(0).getMsgId();
                    loadHistory(msgId);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        // Sources are tried in order: chat id, then uid, then trip data. When none is present,
        // nothing is loaded.
        if (chatId != -1) {
            loadChatContent();
        } else if (otherUid != -1) {
            requestChatByUid(otherUid);
        } else if (tripAccess != null) {
            openChatByTrip(tripAccess);
        }

        // Group chats get the group icon; everything else, including a chat type still at -1, gets
        // the default icon.
        if (chatType == AbsContacts.SJBChatType.GROUP.getType()) {
            infoButton.setImageResource(R.drawable.icon_im_group);
        } else {
            infoButton.setImageResource(R.drawable.timeline_top_right_btn);
        }

    }


    /** 发起会话 */
    private void requestChatByUid(long otherUid) {
        // The dialog and the 3-second timeout are set up before the request, so the page closes if
        // chatLoginListener does not report a chat in time.
        LoadingDialog.INSTANCE.show(this.getContext());
        uiHandler.sendEmptyMessageDelayed(MSG_CREATE_TIMEOUT, 3000);
        IMManager.getInstance().createChat(otherUid);
    }
    /** 会话已就绪，显示聊天框 */
    private void onChatReady(long chatId) {
        // Used by the uid and trip paths once a chat id is known. It cancels the timeout before
        // loading, so the page is not closed while it loads.
        LoadingDialog.INSTANCE.dismiss();
        uiHandler.removeMessages(MSG_CREATE_TIMEOUT);
        this.chatId = chatId;
        loadChatContent();
    }

    /**
     * 拉取某个人 或是群的消息
     */
    private void loadChatContent() {
        // Points unreadListener at the chat now shown.
        unreadListener.setCurrentChatId(chatId);
        Logger2.log("currentChatId -- %s", chatId);
        contacts = ContactsLookup.getInstance().getContact(chatId);
        // With no contact, the method stops here: the title, adapter and list stay unset, and
        // because chatAdapter stays null, showMessages ignores any page.
        if (contacts == null) {
            return;
        }
        chatType = contacts.getChatType().getType();

        if (chatType == AbsContacts.SJBChatType.GROUP.getType()) {
            SJBGroup group = (SJBGroup) contacts;
            // A group named A with three members is shown as "A(3)".
            chatNameView.setText(contacts.getName() + "(" + group.getContactses().size() + ")");
        } else {
            chatNameView.setText(contacts.getName());
        }

        // Both calls act only for service groups; other chats skip them inside.
        loadSaleSchedule();

        checkTripTip();

        // Marks this chat as read and current. onDestroy calls leaveChat as the counterpart.
        ChatStoreFacade.getInstance().updateUnreadNum(chatId, 0);
        IMManager.getInstance().setCurrentChat(chatId);
        // A new adapter is built on every load, over the same shared messages list.
        chatAdapter = new ChatMessageAdapter(this, messages, contacts.getChatType() == AbsContacts.SJBChatType.GROUP);
        chatAdapter.setResendListener(new ChatMessageAdapter.ResendListener() {
            @Override
            public void resend(final ChatMessage chatMessage, final int position) {
                // The adapter's resend callback is used here to fetch a product card. If no
                // product id can be read from the message content, nothing happens.
                String productId = ImUtils.getProductId(chatMessage.getContent());  /** 产品id */
                if (TextUtils.isEmpty(productId)) return;
                /** 请求产品详情之后再渲染卡片，聊天卡片*/
                ApiClient.getInstance().getProductCard(getContext(), productId, new BaseApiHandler() {

                    @Override protected void onJsonSuccess(JSONObject response) throws JSONException {
                        super.onJsonSuccess(response);
                        String jsonString = response.toString();
                        ImProductCard card = GsonProvider.getInstance().getGson().fromJson(jsonString, ImProductCard.class);

                        // The card is attached to the message at the callback's position. If that
                        // row is on screen, getView redraws it into the existing child view. For
                        // example, with rows 10 to 15 visible, position 12 is child index 2.
                        // Off-screen rows pick up the card when they are next bound.
                        messages.get(position).product = card;
                        ListView listView = messageListView;
                        if (listView == null) return;
                        int count = listView.getChildCount();
                        int firstPosition = listView.getFirstVisiblePosition();
                        int lastPosition = listView.getLastVisiblePosition();
                        if (position <= lastPosition && position >= firstPosition) {
                            View view = listView.getChildAt(position - firstPosition);
                            chatAdapter.getView(position , view, messageListView);
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }
                });

            }
        });

        messageListView.setAdapter(chatAdapter);

        /** 获取数据库消息 */
        earliestMsgId = IMManager.getInstance().getStartMsgId(chatId);
        // Reads the stored page for this chat from the start id.
        List<ChatMessage> chatMessages = IMManager.getInstance().getMessages(chatId, earliestMsgId);

        // The network is asked when the stored page does not hold exactly 10 messages, the device
        // is online, and the page is empty or does not start at msgId 1. For example, 4 stored
        // messages starting at msgId 37 are shown after 200 ms and history is requested, while 4
        // messages starting at msgId 1 are used directly.
        if (chatMessages.size() != 10 && NetworkUtils.isConnected(this) && (chatMessages.size() <= 0 || chatMessages.get(0).getMsgId() != 1)) {
            /** 数据库消息不是10条，先显示数据库消息，再从网络获取 */
            Message msg = new Message();
            msg.what = MSG_LOAD_MESSAGES;
            msg.obj = chatMessages;
            // The stored page is shown through uiHandler after 200 ms while the history request
            // goes out. The network page arrives later through historyListener.
            uiHandler.sendMessageDelayed(msg, 200);
            RequestSender.getInstance().requestHistory(chatId, earliestMsgId);
        } else {
            /** 直接使用数据库消息 */
            if (chatMessages.size() <= 5) {
                // Five or fewer messages do not fill the list, so rows stack from the top.
                messageListView.setStackFromBottom(false);
            }
            addMessages(chatMessages);
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void checkTripTip() {
        // Runs 500 ms later on refreshLayout's queue, so it reads chatType as set by
        // loadChatContent.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                final TripFlowListItemInfo tripInfo = TripFlowOrderCache.getTripInfo(chatId);
                if (tripInfo != null) {
                    AbsContacts contact = ContactsLookup.getInstance().getContact(chatId);
                    if (chatType == AbsContacts.SJBChatType.GROUP.getType() && IMManager.getInstance().isServiceGroup((SJBGroup) contact)) {
                        boolean isCompanion = tripInfo.isFellow();
                        // The key combines trip, chat and fellow status. For example, trip "88",
                        // chat 5 and not a fellow give "88_5_false".
                        final String text = tripInfo.getTripId() + "_" + chatId + "_" + isCompanion;
                        /** 每个行程和会话只提示一次 */
                        if (!AppPrefs.getInstance().getBoolean(text, false)) {
                            IMTipDialog.TIP_TYPE tipType = null;
                            // A fellow traveller and order status 1 both give TYPE_NO_ORDER.
                            // Otherwise, a trip id other than "0" gives TYPE_ORDER with a listener
                            // whose add-fellow action opens the chat info page. If none of these
                            // match, no flag is written and the check runs again on the next load.
                            if (isCompanion) {  /** 是个同伴 */
                                tipType = IMTipDialog.TIP_TYPE.TYPE_NO_ORDER;
                                AppPrefs.getInstance().putBoolean(text, true);
                                IMTipDialog imTipDialog = new IMTipDialog(IMChatActivity.this.getContext(), tipType, chatType, chatId);
                            } else if (tripInfo.getOrderStatus() == 1) {
                                tipType = IMTipDialog.TIP_TYPE.TYPE_NO_ORDER;
                                AppPrefs.getInstance().putBoolean(text, true);
                                IMTipDialog tipDialog = new IMTipDialog(IMChatActivity.this.getContext(), tipType, chatType, chatId);
                            } else if (!"0".equals(tripInfo.getTripId())) {
                                tipType = IMTipDialog.TIP_TYPE.TYPE_ORDER;
                                AppPrefs.getInstance().putBoolean(text, true);
                                new IMTipDialog(IMChatActivity.this.getContext(), tipType, chatType, chatId,new IMTipDialog.TipListener() {

                                    @Override
                                    public void onAddFellow() {
                                        openChatInfo();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        }, 500);
    }


    /** 拉取达人和咨询师的排班信息 */
    private void loadSaleSchedule() {
        // Only service groups have schedules. The schedule uses the first doyen and the first
        // consultant found among the members.
        if (chatType == AbsContacts.SJBChatType.GROUP.getType() && IMManager.getInstance().isServiceGroup((SJBGroup) contacts)) {
            // A uid stays 0 when the group has no member with that role, and 0 is then passed to
            // getSaleSchedule.
            long consultantUid = 0, doyenUid = 0;
            SJBGroup group = (SJBGroup) contacts;
            for (IMUser user : group.getContactses()) {
                int role = user.getContactsRole().getType();
                if (role == IMUser.SJBContactsRole.DOYEN.getType()) {
                    if (doyenUid == 0) {
                        doyenUid = user.getUid();
                        doyenUser = user;
                    }
                } else if (role == IMUser.SJBContactsRole.CONSULTANT.getType()) {
                    if (consultantUid == 0) {
                        consultantUid = user.getUid();
                        consultantUser = user;
                    }
                }
            }
            ApiClient.getInstance().getSaleSchedule(getContext(), consultantUid, doyenUid, new SaleScheduleCallback() {
                @Override
                public void onSaleScheduleLoaded(SaleScheduleModel saleScheduleModel) {
                    super.onSaleScheduleLoaded(saleScheduleModel);
                    // The model is kept for the group info page as well as for the note.
                    IMChatActivity.this.saleScheduleModel = saleScheduleModel;
                    updateScheduleNote();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }
            });
        }
    }

    private void updateScheduleNote() {
        // With no doyen shifts, the note and its close controls are hidden.
        if (saleScheduleModel.doyenSchedule.size() > 0) {
            boolean workTime = false;
            for (DoyenSchedule schedule : saleScheduleModel.doyenSchedule) {
                // If the server's current timestamp falls inside any shift, the note is hidden.
                if (TimeUtils.isInRange(schedule.workStart, schedule.workEnd, saleScheduleModel.getCurTimeStamp())) {
                    workTime = true;
                    break;
                }
            }
            if (workTime) {
                noteLayout.setVisibility(View.GONE);
            } else {
                noteLayout.setVisibility(View.VISIBLE);
                String dest = "unknown";
                // The time zone comes from the last known location. Without a location, dest stays
                // "unknown" and the note is hidden in the else branch below.
                SJBLocation location =LocationService.currentLocation;
                if (location != null) {
                    dest = GeoUtils.getTimeZone(location.getLatitude(), location.getLongitude());
                }
                if (!"unknown".equals(dest)) {
                    String time = "";
                    for (DoyenSchedule schedule : saleScheduleModel.doyenSchedule) {
                        String start = com.dorletix.android.dorletix.im.util.TimeUtils.formatTime(saleScheduleModel.getCurrentDate(), schedule.workStart, dest);
                        String end = com.dorletix.android.dorletix.im.util.TimeUtils.formatTime(saleScheduleModel.getCurrentDate(), schedule.workEnd, dest);
                        // Each shift adds "start-end " with a trailing space. "（当地）" is appended
                        // when GeoUtils.isSameTimeZone reports a different zone.
                        time += start + "-" + end + " ";
                    }
                    if (!GeoUtils.isSameTimeZone(dest)) {
                        time += "（当地）";
                    }

                    String content = "达人的工作时间为:" + time + "。由于时差原因，我们的回复可能会有所延迟，请您理解。如有紧急问题，请拨打紧急服务热线。";
                    SpannableString spanableText = new SpannableString(content);
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    // The bold span starts right after the fixed prefix and ends after the time
                    // text, so only the shift times are bold.
                    spanableText.setSpan(boldSpan, "达人的工作时间为:".length(), ("达人的工作时间为:" + time).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    StyleSpan hotlineBoldSpan = new StyleSpan(Typeface.BOLD);
                    // Starts right after "请拨打" and runs to the end of the text, so the hotline
                    // words and the final full stop become bold.
                    spanableText.setSpan(hotlineBoldSpan, ("达人的工作时间为:" + time + "。由于时差原因，我们的回复可能会有所延迟，请您理解。如有紧急问题，请拨打").length(), spanableText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
                    spanableText.setSpan(colorSpan, ("达人的工作时间为:" + time + "。由于时差原因，我们的回复可能会有所延迟，请您理解。如有紧急问题，请拨打").length(), spanableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    CalendarClickSpan clickSpan = new CalendarClickSpan();
                    // The same tail range is orange and clickable. A click opens the sale calendar
                    // through CalendarClickSpan.
                    spanableText.setSpan(clickSpan, ("达人的工作时间为:" + time + "。由于时差原因，我们的回复可能会有所延迟，请您理解。如有紧急问题，请拨打").length(), spanableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // LinkMovementMethod is what makes TextView deliver clicks to ClickableSpan.
                    // The white highlight colour sets how the link looks while pressed.
                    leftTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    leftTextView.setHighlightColor(Color.WHITE);
                    leftTextView.setText(spanableText);
                    // While the out-of-hours note is shown, its close icon and label are hidden.
                    closeNoteButton.setVisibility(View.GONE);
                    findView(R.id.tv_close_note_word).setVisibility(View.GONE);

                } else {
                    Logger2.e("timeZone unknown:" + location);
                    noteLayout.setVisibility(View.GONE);
                }
            }
        } else {//没有排班，隐藏
            closeNoteButton.setVisibility(View.GONE);
            findView(R.id.tv_close_note_word).setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
        }
    }

    public void openChatByTrip(final TripProgressImAccess access) {
        // The tracking event, loading dialog and 3-second timeout are all set up before either
        // branch, so every branch that ends neither in onChatReady nor in finish is closed by the
        // timeout.
        EventTracker.trackImChatFromTrip(this.getContext());
        LoadingDialog.INSTANCE.show(getContext());
        uiHandler.sendEmptyMessageDelayed(MSG_CREATE_TIMEOUT, 3000); /** 进入超时时间，弹出等待框*/
        Logger2.log("getChatIdByTripId %s", " imServiceId " + access.serviceId);
        // A known service chat id must already exist in the local database. If it does not, the
        // page closes at once.
        if (access.serviceId > 0) {
            if (ContactsDao.getInstance().getChat(access.serviceId) != null) {
                onChatReady(access.serviceId);
            } else {
                ToastUtils.showShortToast("会话未创建");
                LoadingDialog.INSTANCE.dismiss();
                finish();
            }

        } else {
            // Without a service id, the server is asked for the chat id using the trip id in
            // access.id, parsed as a long.
            ApiClient.getInstance().getChatIdByTripId(getContext(), Long.valueOf(access.id), new ChatCallback() {
                @Override public void onChatLoaded(long chatId, int state) {
                    // State 1 means the server returned an existing chat id. Any other state asks
                    // IMManager to create a chat, and the result then comes back through
                    // chatLoginListener.
                    if (state == 1) {
                        // The id is written back into the access object that was passed in.
                        access.serviceId = chatId;
                        Logger2.log("getChatIdByTripId %s", Thread.currentThread().getName() + "  " + access.serviceId);

                        // A state-1 reply with an id of 0 or less triggers nothing further here;
                        // the timeout then closes the page.
                        if (chatId > 0) {
                            if (ContactsDao.getInstance().getChat(chatId) != null) {
                                onChatReady(chatId);
                            } else {
                                ToastUtils.showShortToast("会话创建失败");
                                LoadingDialog.INSTANCE.dismiss();
                                finish();
                            }
                        }
                    } else {
                        IMManager.getInstance().createChat(chatId);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    try {
                        // On failure, a chat is created with the uid taken from the "t" query
                        // parameter of imUrl. A missing or non-numeric value is only logged, and
                        // the timeout closes the page.
                        long doyenUid = Long.valueOf((String) UrlUtils.parseQueryParams(access.imUrl).get("t"));
                        IMManager.getInstance().createChat(doyenUid);
                    } catch (NumberFormatException e) {
                        Logger2.d(e, "Bad doyen uid in chat url: %s", access.imUrl);
                    }
                }
            });
        }

    }




    /**
     * Merges a page of messages into the list and adjusts scrolling. Pages older than everything
     * shown are prepended; other pages are merged one by one.
     */
    private void showMessages(List<ChatMessage> msgListToAdd) {
        if (msgListToAdd == null || msgListToAdd.size() == 0 || null == chatAdapter) {
            return;
        }
        // For example, with msgIds 21 to 30 shown, a page of 11 to 20 ends at 20, which is less
        // than 21, so it is prepended. A page of 25 to 35 goes to the merge branch instead.
        if (messages.size() <= 0 || msgListToAdd.get(msgListToAdd.size() - 1).getMsgId() < messages.get(0).getMsgId()) {
            /** 新加载的消息都早于已有消息，插入到列表头部 */
            Logger2.log("addToMsgList addAll");
            messages.addAll(0, msgListToAdd);
            int count = messages.size();
            // When the whole list has 10 or fewer rows, the view jumps to the last row. With 5 or
            // fewer rows, stacking switches to the top and the first row is selected, because the
            // rows do not fill the screen.
            if (count <= 10) {
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                chatAdapter.notifyDataSetChanged();
                messageListView.setStackFromBottom(true);
                messageListView.setSelection(count - 1);
                Logger2.log("gackorr--.getLastVisiblePosition():%d;size:%d", messageListView.getLastVisiblePosition(), count);
                if (count <= 5) {  /** 整个List就5个item不够占满一个ListView */
                    messageListView.setStackFromBottom(false);
                    messageListView.setSelectionAfterHeaderView();
                }
            } else {
                // For longer lists, transcript scrolling is turned off so that the prepended rows
                // do not pull the view to the bottom while the saved position is restored.
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                chatAdapter.notifyDataSetChanged();
                // Keeps the same row on screen after rows are prepended. With 20 messages saved
                // and 30 now, prependedCount is 10, so saved position 3 becomes 13 with the same pixel
                // offset. The saved position is then reset to -1 so it is used only once.
                if (savedFirstPosition != -1) {  /** 恢复加载前的滚动位置 */
                    int prependedCount = messages.size() - savedMsgCount;
                    messageListView.setSelectionFromTop(savedFirstPosition + prependedCount, savedScrollOffset);
                    savedFirstPosition = -1;
                } else {
                    // With no saved position, the selection is set to the new count.
                    messageListView.setSelection(count);
                }
            }

        } else {
            /** 与已有消息有重叠，逐条添加或替换 */
            addMessages(msgListToAdd);
            int count = messages.size();
            if (count <= 10) {
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                chatAdapter.notifyDataSetChanged();
                messageListView.setStackFromBottom(true);
                messageListView.setSelection(count - 1);
                Logger2.log("gackorr--.getLastVisiblePosition():%d;size:%d", messageListView.getLastVisiblePosition(), count);

                if (count <= 5) {  /** 整个List就5个item不够占满一个ListView */
                    messageListView.setStackFromBottom(false);
                    messageListView.setSelectionAfterHeaderView();
                }
            } else {
                // For longer merged lists, the view jumps to the newest row.
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                chatAdapter.notifyDataSetChanged();
                messageListView.setStackFromBottom(true);
                messageListView.setSelection(messages.size() - 1);
            }
        }
        return;
    }



    /** 往UI界面插入更多条的聊天记录 */
    private void addMessages(List<ChatMessage> msgListToAdd) {
        for (ChatMessage message : msgListToAdd) {
            addOrUpdateMessage(message);
        }
    }
    /**
     * Matching uses ChatMessage.equals through indexOf. A match is replaced at the same position,
     * so its row keeps its place; anything else goes to the end.
     */
    private void addOrUpdateMessage(ChatMessage message) {
        int index = messages.indexOf(message);
        if (index != -1) {
            messages.set(index, message);
        } else {
            messages.add(message);
        }
    }

    /** 加载更早的历史消息 */
    private void loadHistory(final long earliestMsgId) {
        // An anchor of 1 or less means nothing older exists. In that case a toast is shown and the
        // spinner stopped.
        if (earliestMsgId > 1) {
            // The scroll position is saved before the load so that showMessages can keep the same
            // row on screen after prepending.
            saveScrollState();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The database read runs on a new worker thread and starts just below the
                    // anchor message.
                    List<ChatMessage> chatMessages = IMManager.getInstance().getMessages(chatId, earliestMsgId - 1);
                    // Too few messages or a gap in their msgIds sends the request to the network,
                    // and historyListener delivers the result. A complete page is shown through
                    // uiHandler after 1000 ms.
                    if (!isMessagesContinuous(chatMessages)) {            // 数据库消息不足或有断层就要向网络取
                        RequestSender.getInstance().requestHistory(chatId, earliestMsgId);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_LOAD_MESSAGES;
                        msg.obj = chatMessages;
                        uiHandler.sendMessageDelayed(msg, 1000);
                    }
                }
            }).start();

        } else {
            ToastUtils.showShortToast("没有更多历史消息");
            stopRefreshing();

        }
    }

    /**
     * Returns true only for at least 10 messages with strictly consecutive msgIds. For example, 21
     * to 30 passes, while 21, 22, 24 or a page of 9 messages fails.
     */
    private boolean isMessagesContinuous(List<ChatMessage> chatMessages) {
        if (chatMessages.size() < 10) {
            return false;
        }
        for(int i =0;i<chatMessages.size()-1;i++){
            ChatMessage chatMessage = chatMessages.get(i);
            ChatMessage nextMessage =chatMessages.get(i+1);
            if((chatMessage.getMsgId()+1)!=nextMessage.getMsgId()){
                Logger2.e("CheckMessage10"+chatMessage.getMsgId()+" "+nextMessage.getMsgId());
                return false;
            }
        }
        return true;
    }


    private void saveScrollState() {
        savedMsgCount = messages.size();
        savedFirstPosition = messageListView.getFirstVisiblePosition();
        View v = messageListView.getChildAt(0);
        // For example, a first child whose top is at 40 px in a list with 16 px top padding gives
        // an offset of 24. With no child, the offset is 0.
        savedScrollOffset = (v == null) ? 0 : v.getTop() - messageListView.getPaddingTop();
    }

    @Override protected void onResume() {
        super.onResume();
        // The connection view is hidden, and the current socket and login states are then replayed
        // into this class's callbacks, which only log or do nothing.
        connectStateView.setVisibility(View.GONE);
        updateConnectionState();
        if (userType == 0 || userType != UserInfo.getUserInfo().sign) {
            userType = UserInfo.getUserInfo().sign;  /** 角色 1<<14 or 1<<4 */
            Logger2.log("initData %s", "userType=" + userType);
            // Bit 0x10 is tested before 0x4000, so a sign with both bits set, such as 0x4010,
            // loads quick-reply set 2.
            if ((userType & 0x10) == 0x10) {
                quickMessages = ChatDatabase.getDatabase(null).getQuickMessages(2);
            } else if ((userType & 0x4000) == 0x4000) {
                quickMessages = ChatDatabase.getDatabase(null).getQuickMessages(1);
            } else {
                quickMessages = ChatDatabase.getDatabase(null).getQuickMessages(0);
            }
            // The quick-reply button is shown only when at least one quick message exists for the
            // role.
            if (quickMessages == null || quickMessages.size() == 0) {
                emotionFragment.quickReplyButton.setVisibility(View.GONE);
            } else {
                emotionFragment.quickReplyButton.setVisibility(View.VISIBLE);
            }
        }

        String content =  IMManager.getInstance().getDraft();
        // A blank draft leaves the input as it is.
        if (!StringUtils.isBlank(content)) {
            emotionFragment.setInputText(content);
        }
    }

    /**
     * Every path that closes the page through finish goes through here, so the input text is kept
     * as a draft or dropped before the activity ends.
     */
    @Override public void finish() {
        String draft = emotionFragment.getInputText();
        // Text that came from a quick reply is not kept as a draft, even when it was never sent.
        if (StringUtils.isBlank(draft) || quickReplyPending) {
            /** 没有输入内容或刚选了快捷回复时清除草稿 */
            IMManager.getInstance().clearDraft();
        } else {
            /** 保存输入内容为草稿 */
            IMManager.getInstance().saveDraft(draft);
        }
        super.finish();
    }


    @Override protected void onDestroy() {
        // Removes the pending timeout and any delayed page loads, so none of them run after
        // destruction.
        if (null != uiHandler) uiHandler.removeCallbacksAndMessages(null);

        IMLoginManager.getInstance().removeListener(this);
        GroupMemberManager.getInstance().removeListener(groupListener);
        // Resets the chat id that registerListeners stored.
        UnreadCountManager.getInstance().currentChatId = 0;
        ChatHistoryManager.getInstance().removeListener(historyListener);
        UnreadMessageManager.getInstance().removeListener(unreadListener);
        // Counterpart of setCurrentChat in loadChatContent.
        IMManager.getInstance().leaveChat();
        ReadReceiptManager.getInstance().removeListener(sensitiveListener);
        ConnectionStateManager.getInstance().removeListener(socketListener);
        IMSocketManager.getInstance().removeListener(this);
        ChatStatusManager.getInstance().removeListener(sendListener);
        ChatInsertManager.getInstance().removeListener(chatLoginListener);


        super.onDestroy();
    }




    public void stopRefreshing() {
        // Posted through the list view, so the spinner is changed on the main thread even when the
        // call comes from a listener callback.
        messageListView.post(new Runnable() {
            @Override
            public void run() {
                IMChatActivity.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    public void confirmResend(View v, final int position) {
        ((RadioButton) v).setChecked(false);
        DialogUtils.showResendDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The failed entry is taken out of the list by position. resendMessage then sends
                // its content as a new message with a new local id.
                ChatMessage chatMessage = messages.remove(position);
                chatMessage.setSendState(ChatMessage.SENDING);
                resendMessage(chatMessage);
            }
        });

    }

    public class CalendarClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The calendar link keeps the span's colour but has no underline.
            ds.setUnderlineText(false);//去除下划线
        }

        @Override
        public void onClick(View widget) {
            SaleCalendarHelper.open(IMChatActivity.this.getContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sale_calendar:
                SaleCalendarHelper.open(getContext());
                break;
            case R.id.iv_close_note:
                AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.anim_close_calendar);
                // setFillAfter keeps the note at the animation's end state. The layout's
                // visibility is not changed, and the AppPrefs flag records that the note was
                // closed.
                set.setFillAfter(true);
                noteLayout.startAnimation(set);
                AppPrefs.getInstance().putBoolean(EXTRA_LOOK_CALENDAR, true);
                break;
            case R.id.iv_info:
                openChatInfo();
                break;
        }
    }

    private void openChatInfo() {
        // The cast follows chatType, so contacts must have been loaded by loadChatContent before
        // the info icon is used.
        if (chatType == AbsContacts.SJBChatType.GROUP.getType()) {
            /** 群聊信息 */
            IMGroupCartActivity.start(this, (SJBGroup) contacts, saleScheduleModel,doyenUser,consultantUser);
        } else {
            /** 单聊信息 */
            IMPersonCartActivity.startForResult(this, (SJBContacts) contacts, REQUEST_CART);
        }
    }

    /** 发送失败消息重试 */
    private void resendMessage(ChatMessage msg) {
        // Only text and picture messages are resent. Any other type is dropped, because
        // confirmResend has already removed it from the list.
        if (msg.msgType == SJBMessage.SJBMessageType.SJBIMMessageTypeText.getType()) {
            sendTextMessage(msg.getContent());
        }
        if (msg.msgType == SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType()) {
            // A picture is resent by building a one-item selection from its image url and asset
            // path, then going through the same upload path as a new pick.
            ArrayList<ImageDesInfo> selctedImgList = new ArrayList<>();
            ImageDesInfo imageDesInfo = new ImageDesInfo();
            imageDesInfo.fileUri = msg.getImageUrl();
            imageDesInfo.mAssetUrl = msg.assetUrl;
            selctedImgList.add(imageDesInfo);
            sendPictures(selctedImgList);
        }
    }

    /** 发送文字消息 */
    private void sendTextMessage(String data) {
        // An empty string sends nothing.
        if (data.length() > 0) {
            // The current time in milliseconds becomes the local id. Failure callbacks and
            // hasUnsentMessages identify the message by it.
            long id = System.currentTimeMillis();
            /** 消息内容体 */
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setSelf(true);
            chatMessage.setContent(data);
            /** 本地临时id */
            chatMessage.setLocalId(id);
            chatMessage.setUuid(BadgeUtils.randomId());
            /** messageType 消息类型(图片或者文字)*/
            chatMessage.setMsgType(SJBMessage.SJBMessageType.SJBIMMessageTypeText.getType());
            /** 消息发送状态 */
            chatMessage.setSendState(ChatMessage.SENDING);
            // A power/item link is sent but not listed, so it never appears in the list and is
            // never counted as unsent.
            if (data != null && !data.contains(POWER_ITEM_PATH)) {
                /** 产品链接不显示在列表中 */
                addOrUpdateMessage(chatMessage);
            }
            // Five or fewer rows stack from the top; longer lists stack from the bottom so the
            // newest message stays in view.
            if (messages.size() <= 5) {
                messageListView.setStackFromBottom(false);
            } else {
                messageListView.setStackFromBottom(true);
            }
            messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            if (null != chatAdapter) {
                chatAdapter.notifyDataSetChanged();
            }
            /** 清除草稿 */
            IMManager.getInstance().clearDraft();
            /** 发消息 */
            RequestSender.getInstance().sendMessage(chatId, chatMessage);
            // Sending clears the quick-reply mark, so a later finish saves the remaining input as
            // a draft again.
            quickReplyPending = false;  /** 发送完毕之后置为false*/
        }
    }

    /** 先显示图片消息，再上传图片 */
    private void sendPictures(ArrayList<ImageDesInfo> selectedImgList) {
        List<ImageDesInfo> imagesToUpload = new ArrayList<>();

        if (selectedImgList != null) {
            int size = selectedImgList.size();
            for (int i = 0; i < size; i++) {
                // Adding the index keeps the local ids in one batch distinct. For example, three
                // pictures picked at time t get t, t+1 and t+2.
                long id = System.currentTimeMillis() + i;
                ImageDesInfo imageDesInfo = selectedImgList.get(i);

                ChatMessage tempMsg = new ChatMessage();
                tempMsg.setSelf(true);
                tempMsg.setContent(imageDesInfo.fileUri);
                tempMsg.setImageUrl(imageDesInfo.fileUri);
                tempMsg.assetUrl = imageDesInfo.mAssetUrl;
                tempMsg.setLocalId(id);
                tempMsg.setUuid(BadgeUtils.randomId());
                tempMsg.setMsgType(SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType());
                tempMsg.setSendState(ChatMessage.SENDING);

                ImImageDesInfo desInfo = new ImImageDesInfo();
                desInfo.decorateDesInfo(imageDesInfo);
                // tempId links each upload back to its placeholder message. onEvent matches on it
                // together with the asset path.
                desInfo.tempId = tempMsg.getLocalId();
                imagesToUpload.add(desInfo);

                // Each picture is listed with SENDING state before any upload starts, so it shows
                // up right away.
                addOrUpdateMessage(tempMsg);
                if (messages.size() <= 5) {
                    messageListView.setStackFromBottom(false);
                } else {
                    messageListView.setStackFromBottom(true);
                }
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                if (null != chatAdapter) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }

        // All placeholders are listed before the upload starts. A null selection leads to an
        // upload call with an empty list.
        ImageUploader.init(this);
        ImageUploader.getInstance().setEntranceType(1003).upLoadPictures(imagesToUpload);
    }

    @Override
    public void onBackPressed() {
        // When isInterceptBackPress() returns true, nothing further happens on this press.
        if (!emotionFragment.isInterceptBackPress()) {
            // Pending own messages trigger a confirmation dialog instead of closing the page.
            if (hasUnsentMessages()) {
                DialogUtils.showUnsentMessageDialog(this);
            } else {
                finish();
            }
        }
    }

    private boolean hasUnsentMessages() {
        for (ChatMessage chatMessage : messages) {
            // Any own message whose local id is not -1 counts as unsent. The failure handlers set
            // the local id to -1.
            if (chatMessage != null && chatMessage.isSelf() && chatMessage.getLocalId() != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 布局中的onClick调用
     *
     * @param v
     */
    public void im_cancel(View v) {
        // Same check as the back button, used by a view's onClick attribute in the layout.
        if (hasUnsentMessages()) {
            DialogUtils.showUnsentMessageDialog(this);
        } else {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 105 is checked before any request code. It switches the page to the returned
        // contact's chat and reloads it through showChat.
        if (resultCode == 105) {
            // The returned contact's chat replaces the current one, and showChat reloads the page
            // from the new chatId.
            SJBContacts user = data.getParcelableExtra(IMPersonCartActivity.EXTRA_CONTACTS);
            chatId = user.getChatId();
            showChat();
        } else if (requestCode == REQUEST_CLOSE_CHAT && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 1001 && resultCode == 1002) {
            String content = data.getStringExtra("quickMessageContent");
            emotionFragment.editText.setText(content);//添加到输入框中
            quickReplyPending = true;
        } else if (requestCode == SelectPhotoActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<ImageDesInfo> selectedPhotoes = data.getParcelableArrayListExtra(SelectPhotoActivity.KEY_SELECTED_PHOTOES);
            sendPictures(selectedPhotoes);
        } else if (requestCode == PhotoPicker.REQUEST_CAMERA && resultCode == RESULT_OK) {

            // A camera shot is read from PhotoPicker's temporary file.
            File root = new File(PhotoPicker.getStorageDir());
            File file = new File(root, PhotoPicker.tempImagePath);
            Uri fileUri;
            // From Android N on, the app shares the photo as a FileProvider content uri with the
            // authority given here; earlier versions use a plain file uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = "com.dorletix.android.dorletix.fileprovider";
                fileUri = FileProvider.getUriForFile(this.getApplicationContext(), authority, file);
            }else {
                fileUri = Uri.fromFile(file);
            }
            Log.e("im", "take camera -->" + fileUri.toString());
            ArrayList<ImageDesInfo> selctedImgList = new ArrayList<>();
            ImageDesInfo imageDesInfo = new ImImageDesInfo();
            imageDesInfo.fileUri = fileUri.toString();
            // The absolute file path becomes the asset url that onEvent compares with the upload
            // event.
            imageDesInfo.mAssetUrl = file.getAbsolutePath();
            selctedImgList.add(imageDesInfo);
            sendPictures(selctedImgList);
        }
        // The base class receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }





    /** 根据当前的连接和登录状态回调对应方法 */
    private void updateConnectionState() {
        // Calls this class's own socket and login callbacks according to each manager's current
        // state. States without a case trigger no callback.
        IMSocketManager.State socketState = IMSocketManager.getInstance().getState();
        switch (socketState) {

            case CONNECTED:
                this.onSocketCreated();
                break;
            case CONNECTING:
                this.onSocketConnecting();
                break;
            case DISCONNECT:
                this.onSocketClosed();
                break;
            case DISCONNECTFAIL:
                this.onSocketConnectFailed();
                break;
        }

        IMLoginManager.State loginState = IMLoginManager.getInstance().getState();
        switch (loginState) {
            case SUCCESS:
                this.onLoginSuccess();
                break;
            case ERROR:
                this.onLoginError();
                break;
        }

    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginError() {

    }

    @Override
    public void onSocketCreated() {
        Logger2.log("onSockectCreate");
    }

    @Override
    public void onSocketClosed() {
        Logger2.log("onSockectClose");
    }

    @Override
    public void onSocketConnecting() {
        Logger2.log("onSocketConnecting");
    }

    @Override
    public void onSocketConnectFailed() {
        Logger2.log("onSocketConnectFail");
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /** 图片上传完成后发送图片消息 */
    public void onEvent(ImImageUploadEvent event) {
        Log.e("im", "event thread id->" + Thread.currentThread().getId());
        // Finds the placeholder picture whose local id and asset path both match the finished
        // upload, gives it the uploaded urls and a new uuid, and sends it.
        for (ChatMessage message : messages) {
            String localUrl = event.originalPath;
            int messageType = SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType();
            if (message.msgType == SJBMessage.SJBMessageType.SJBIMMessageTypePicture.getType() && message.getLocalId() == event.tempId && event.assetUrl.equals( message.assetUrl)) {
                IMManager.getInstance().clearDraft();
                message.setImageUrl(event.bigurl);
                message.setThumbUrl(event.url);
                message.setSummary("[图片]" + event.url);
                // The message content becomes the uploaded url, replacing the local file uri set
                // in sendPictures.
                message.setContent(event.url);
                message.setUuid(BadgeUtils.randomId());
                Log.e("im", "event url-->" + event.url);
                RequestSender.getInstance().sendMessage(chatId, message);
                quickReplyPending = false;
            }
        }
    }

    @Override
    public void onSendText(String name) {
        // Text sent from the input bar follows the same path as a resend or a product url.
        sendTextMessage(name);
    }

    @Override
    public void onQuickReply() {
        Intent intent = new Intent(this, IMQuickReplyActivity.class);
        // The list is passed as Serializable. The chosen reply comes back to onActivityResult as
        // request 1001 with result 1002.
        intent.putExtra("qMessageList", (Serializable) quickMessages);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onPickImage() {
        //获取图片
        PhotoPicker.showSelectDialog(this, SelectPhotoActivity.REQUEST_CODE);
    }

    @Override
    public boolean f() {
        return true;
    }


}
