/*
 * Shows a pull-to-refresh list of assistant messages of one message type. onPageRequested fetches
 * a page through ApiClient, parses its messages array with Gson and passes the result to
 * onDataLoaded. onDataLoaded replaces the rows on page 1, appends them on later pages, and stops
 * pulling for more once a page has fewer than 20 items. Each received page is tagged with msgType
 * and saved through MessageDao on AsyncTask.SERIAL_EXECUTOR, and when page 1 fails the rows come
 * from that store instead. A MessageValue event for this type marks every shown message as read
 * and saves them the same way.
 */
package com.dorletix.android.dorletix.trip.view.assist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.db.MessageDao;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.model.MessageValue;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小助手界面
 */
public class MessageAssistFragment extends BasePullToRefreshListFragment<Message> {
    public static final int ASSIST_TYPE_MESSAGE = 2;

    private static final String ARG_MSG_TYPE = "msgType";
    /**
     * Holds the most recently received page only. The background save keeps its own reference to
     * the page.
     */
    private ArrayList<Message> messages;

    /**
     * The message type as an int. It is turned into a string to tag saved messages, to query the
     * store and to match events, so type 2 matches the string "2".
     */
    private int msgType;

    public static MessageAssistFragment newInstance(int type) {
        MessageAssistFragment fragment = new MessageAssistFragment();
        // Setting both the field and the arguments lets onCreate restore the type from the
        // arguments when the fragment is recreated, since the field would then start at 0.
        fragment.setMsgType(type);
        Bundle args = new Bundle();
        args.putInt(ARG_MSG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assist_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msgType = getArguments().getInt(ARG_MSG_TYPE, msgType);
        }
    }

    @Override
    public void loadData() {
        Logger2.log("jordan    onnoload more data");
        // Only refreshes the list; onDataLoaded calls this once a short page shows that no further
        // pages remain.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFirstPageLoaded(ArrayList<Message> items) {
        // After the base class handles the first page, the adapter's own load-more is switched off
        // and the list is redrawn.
        super.onFirstPageLoaded(items);
        ((MessageAssistAdapter) adapter).setLoadMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public BaseListAdapter<Message> createAdapter() {
        return new MessageAssistAdapter(getActivity(), this);
    }

    @Override
    protected void initView(View contentView) {
        listView = (PullToRefreshListView) ViewUtils.findView(contentView, R.id.lvContent);
        listView.getRefreshableView().setDivider(null);
        listView.setOnRefreshListener(this);

        // The adapter is created here, before any page arrives, because onDataLoaded and onEvent
        // both use it.
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onFirstPageEmpty() {
        super.onFirstPageEmpty();
        onLoadFailed(ResourceUtil.getString2(R.string.error_no_remind), R.drawable.trip_no_data);
    }

    @Override
    protected void onDataLoaded(ArrayList<Message> items) {
        if (destroyed.get()) {
            return;
        } else {
            // Page 1 re-enables pulling from both ends, undoing an earlier PULL_FROM_START, and
            // replaces the rows. Later pages are appended.
            if (currentPage.get() == 1) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                onFirstPageLoaded(items);
            } else {
                adapter.appendItems(items);
            }
            listView.onRefreshComplete();
            // For example, if page 2 brings 12 items they are appended and only pull-to-refresh
            // remains. With 20 items, pulling up can fetch page 3. A null list skips this check.
            if (items != null && countItems(items) < 20) {// 没有跟多数据了
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                loadData();
            }

            loading.set(false);
        }

    }

    @Override
    public int countItems(ArrayList<Message> items) {
        return items.size();
    }

    @Override
    protected void onPageRequested(final int page) {
        Logger2.log("page " + currentPage.get());
        // Set before the request is sent; onDataLoaded clears it once a result has been shown.
        loading.set(true);

        ApiClient.getInstance().getAssistMessages(getActivity(), page + "", new BaseApiHandler() {
            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                Logger2.log("jordan  list mess Success!" + response.toString());

                Type type = new TypeToken<List<Message>>() {
                }.getType();
                // response.get throws JSONException when there is no messages key. The cast relies
                // on Gson building an ArrayList for a List type.
                messages = (ArrayList<Message>) GsonProvider.getInstance().getGson().fromJson(response.get("messages").toString(), type);
                final ArrayList<Message> received = messages;

                // 在后台线程中标记消息类型并写入本地缓存
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // SERIAL_EXECUTOR runs tasks one after another in the order they were
                        // submitted, so this save and the one in onEvent never overlap.
                        for (Message m : received) {
                            m.setMsgType(String.valueOf(msgType));
                        }
                        MessageDao.getInstance(getActivity()).saveAll(received);
                    }
                });

                onDataLoaded(messages);
                Logger2.log("jordan  list size Success!" + messages.size());
            }

            @Override
            public void onFailure(Throwable t, String s) {
                super.onFailure(t, s);
                showEmptyState();
                Logger2.log("jordan  list mess onFailure!" + s);
                // Only a first-page failure falls back to the store. Messages saved earlier under
                // this type are read on the calling thread and shown as if they had been fetched.
                if (page == 1) {
                    ArrayList<Message> ms = MessageDao.getInstance(getActivity()).queryByType(String.valueOf(msgType));
                    onDataLoaded(ms);
                }
            }
        });
        Logger2.log("jordan  listMessage!");

    }

    public void onEvent(MessageValue messageValue) {
        if (messageValue.value.equals(String.valueOf(msgType))) {
            final ArrayList<Message> shown = new ArrayList<Message>();
            // Walks every row, sets hasRead to "2" on each Message and collects them. Rows that
            // are not a Message are left out of the rebuilt list.
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof Message) {
                    ((Message) item).setHasRead("2");
                    shown.add((Message) item);
                }
            }
            adapter.setItems(shown);
            adapter.notifyDataSetChanged();

            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // Saves the marked messages so a later fallback to the store shows them as
                    // read.
                    MessageDao.getInstance(getActivity()).saveAll(shown);
                }
            });
        }
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /** This fragment has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
