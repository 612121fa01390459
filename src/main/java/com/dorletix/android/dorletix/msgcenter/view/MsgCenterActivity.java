package com.dorletix.android.dorletix.msgcenter.view;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.model.MessageValue;
import com.dorletix.android.dorletix.msgcenter.view.adapter.MsgFragmentPagerAdapter;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 消息中心：聊天、通知、消息三个标签页。
 * 未读消息数分登录与未登录两份，由 fetchUnreadCount 从服务端取得，再通知 ConnectionStateManager 的监听者刷新角标。
 */
public class MsgCenterActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAB_INDEX_EXTRA = "tab_index";
    public static final int TAB_CHAT = 0;
    public static final int TAB_NOTIFY = 1;
    public static final int TAB_MESSAGE = 2;

    /**
     * Tab codes of MsgFragmentPagerAdapter, in tab order: 0 chats, 1 the list of msgType 2,
     * 2 the list of msgType 1.
     */
    private static final List<Integer> TAB_TYPES = Arrays.asList(0, 1, 2);
    private static final int[] TAB_MSG_TYPES = {0, 2, 1};

    private static int loginUnreadCount;
    private static int guestUnreadCount;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static void start(Context context) {
        start(context, TAB_CHAT);
    }

    public static void launch(Context context) {
        start(context);
    }

    public static void start(Context context, int tab) {
        Intent starter = new Intent(context, MsgCenterActivity.class);
        starter.putExtra(TAB_INDEX_EXTRA, tab);
        if (!(context instanceof android.app.Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * 消息类型对应的标签页：0 聊天，2 通知，1 消息；其他类型回到聊天页。
     */
    public static int tabOfMsgType(String msgType) {
        for (int i = 0; i < TAB_MSG_TYPES.length; i++) {
            if (String.valueOf(TAB_MSG_TYPES[i]).equals(msgType)) {
                return i;
            }
        }
        return TAB_CHAT;
    }

    public static int getLoginUnreadCount() {
        return loginUnreadCount;
    }

    public static int getGuestUnreadCount() {
        return guestUnreadCount;
    }

    /**
     * 取服务端未读数，保存后通知角标刷新。
     */
    public static void fetchUnreadCount(Context context) {
        ApiClient.getInstance().getMessageUnreadSize(context, new BaseApiHandler() {
            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                loginUnreadCount = response.optInt("loginSize", 0);
                guestUnreadCount = response.optInt("unLoginSize", 0);
                ConnectionStateManager.getInstance().notifyState(IMManager.getUnreadCount());
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                Logger2.log("unread size onFailure " + content);
            }
        });
    }

    /**
     * 标记一条消息已读，成功后重新取未读数。
     */
    public static void markMessagesRead(final Context context, String msgType, String msgId) {
        ApiClient.getInstance().markMessage(context, msgType, msgId, 2, 0, new BaseApiHandler() {
            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                fetchUnreadCount(context);
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.chat_activity_msg_center);
    }

    @Override
    protected void initViews() {
        tabLayout = findView(R.id.chat_msg_tabs);
        viewPager = findView(R.id.chat_msg_pager);
        findView(R.id.chat_msg_back).setOnClickListener(this);
        findView(R.id.chat_msg_read_all).setOnClickListener(this);

        viewPager.setOffscreenPageLimit(TAB_TYPES.size());
        viewPager.setAdapter(new MsgFragmentPagerAdapter(getSupportFragmentManager(), TAB_TYPES, true));
        tabLayout.setupWithViewPager(viewPager);
        String[] titles = getResources().getStringArray(R.array.chat_msg_center_tabs);
        for (int i = 0; i < tabLayout.getTabCount() && i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        viewPager.setCurrentItem(getIntent().getIntExtra(TAB_INDEX_EXTRA, TAB_CHAT), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        viewPager.setCurrentItem(intent.getIntExtra(TAB_INDEX_EXTRA, viewPager.getCurrentItem()), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchUnreadCount(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_msg_back) {
            finish();
        } else if (id == R.id.chat_msg_read_all) {
            readAll(viewPager.getCurrentItem());
        }
    }

    /**
     * 全部已读：只对消息标签页有效，成功后通知该类型的列表并刷新未读数。
     */
    private void readAll(int tab) {
        if (tab == TAB_CHAT) {
            return;
        }
        final int msgType = TAB_MSG_TYPES[tab];
        ApiClient.getInstance().readAllMessages(this, msgType, new BaseApiHandler() {
            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                EventBus.getDefault().post(new MessageValue(String.valueOf(msgType)));
                fetchUnreadCount(MsgCenterActivity.this);
            }
        });
    }
}
