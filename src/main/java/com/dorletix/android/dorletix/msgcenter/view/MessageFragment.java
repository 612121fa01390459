package com.dorletix.android.dorletix.msgcenter.view;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.db.MessageDao;
import com.dorletix.android.dorletix.msgcenter.model.AdvisorRequest;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.view.adapter.MessageListAdapter;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.android.libshijiebang.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的一个消息列表（按 msgType 区分）。点击标记已读并跳转，删除标记为已删除（见 MessageListAdapter）。
 */
public class MessageFragment extends BasePullToRefreshListFragment<Message> {
    private static final String MSG_TYPE_KEY = "msgType";

    private int msgType;

    public static BaseFragment newInstance(int msgType) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt(MSG_TYPE_KEY, msgType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getIntentData() {
        msgType = getArguments().getInt(MSG_TYPE_KEY);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public BaseListAdapter<Message> createAdapter() {
        return new MessageListAdapter(getActivity(), this).setShowFooter(true);
    }

    @Override
    protected void onFirstPageEmpty() {
        super.onFirstPageEmpty();
        onLoadFailed(ResourceUtil.getString2(R.string.chat_msg_empty), 0);
    }

    @Override
    public void loadData() {
        ((MessageListAdapter) adapter).setNoMoreData(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFirstPageLoaded(ArrayList<Message> items) {
        ((MessageListAdapter) adapter).setNoMoreData(items != null && items.size() < DEFAULT_PAGE_SIZE);
        super.onFirstPageLoaded(items);
    }

    @Override
    protected void onPageRequested(final int page) {
        loading.set(true);
        ApiClient.getInstance().getMessages(getActivity(), msgType, page, new BaseApiHandler() {
            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                Type type = new TypeToken<List<Message>>() {
                }.getType();
                final ArrayList<Message> messages = GsonProvider.getInstance().getGson()
                        .fromJson(response.get("messages").toString(), type);
                // 标记类型后写入本地缓存，网络失败时第一页从缓存读
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Message m : messages) {
                            m.setMsgType(String.valueOf(msgType));
                        }
                        MessageDao.getInstance(getActivity()).saveAll(messages);
                    }
                });
                onDataLoaded(messages);
                loading.set(false);
            }

            @Override
            public void onFailure(Throwable t, String s) {
                super.onFailure(t, s);
                Logger2.log("message list onFailure " + s);
                loading.set(false);
                if (page == 1) {
                    ArrayList<Message> cached = MessageDao.getInstance(getActivity()).queryByType(String.valueOf(msgType));
                    if (cached != null && cached.size() > 0) {
                        onDataLoaded(cached);
                        return;
                    }
                }
                onNetworkError();
            }
        });
    }

    /**
     * 全部已读（MsgCenterActivity 发出，value 为消息类型）。
     */
    public void onEvent(AdvisorRequest allRead) {
        if (!String.valueOf(msgType).equals(allRead.value) || adapter == null || adapter.getItems() == null) {
            return;
        }
        final ArrayList<Message> items = new ArrayList<>(adapter.getItems());
        for (Message m : items) {
            m.markReaded();
        }
        adapter.notifyDataSetChanged();
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MessageDao.getInstance(getActivity()).saveAll(items);
            }
        });
    }
}
