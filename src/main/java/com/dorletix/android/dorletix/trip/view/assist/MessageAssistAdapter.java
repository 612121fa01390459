/*
 * Renders assist messages as list rows and, when paging is on, one extra footer row after them.
 * getCount adds the footer, getView picks a footer or a message row, and each message row gets a
 * view holder that bindData fills and bindClickListeners wires up. Tapping a row marks an unread
 * message read on the server and then routes its schema link, while tapping delete asks the server
 * to remove it. Both success paths change the shared items list, redraw the adapter and post an
 * EventBus event with the message id so other screens can follow.
 */
package com.dorletix.android.dorletix.trip.view.assist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.AssistReadEvent;
import com.dorletix.android.dorletix.event.AssistRemoveEvent;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletixBase.ui.BasePullToRefreshListFragment;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 助手消息列表适配器，可在列表末尾显示加载更多项。
 */
public class MessageAssistAdapter extends BaseListAdapter<Message> {
    /**
     * When true and at least one message exists, getCount reports one extra row, which is used as
     * the load-more footer.
     */
    private boolean loadMoreEnabled = false;
    /**获取更多加载状态，true-已经无更多数据，false-还有更多数据**/
    private boolean noMoreData;
    /**
     * Kept apart from the base class's context and read only by bindData when it loads an image.
     */
    private Context adapterContext;
    /**
     * Told when the last message is deleted so it can show its empty state. It is null when the
     * one-argument constructor is used, which skips that callback.
     */
    private BasePullToRefreshListFragment listFragment;

    public MessageAssistAdapter(Context context) {
        super(context);
        this.adapterContext = context;
    }

    public MessageAssistAdapter(Context context, final BasePullToRefreshListFragment listFragment) {
        super(context);
        this.adapterContext = context;
        this.listFragment = listFragment;
    }

    /**是否加载更多，true-加载分页数据，false-不加载**/
    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**设置加载更多*/
    public MessageAssistAdapter setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        return this;
    }

    /**获取更多加载状态，true-已经无更多数据，false-还有更多数据**/
    public boolean isNoMoreData() {
        return noMoreData;
    }

    /**设置更多加载状态*/
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }


    @Override
    public int getCount() {
        int count = super.getCount();
        // Example: 10 messages with paging on give 11 rows, and the last one is the footer. With
        // no messages the count stays 0, so an empty list never shows a lone footer.
        return loadMoreEnabled && count != 0 ? count + 1 : count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The footer is always the last reported row, so position getCount()-1 selects it only
        // while paging is on. Otherwise every position maps straight into items.
        if (loadMoreEnabled && position == getCount() - 1) {
            //addmore
            View findMoreView = LayoutInflater.from(context).inflate(R.layout.adapter_item_more_one, null);
            TextView textView = (TextView) findMoreView.findViewById(R.id.no_more_data);
            // The no-more-data text is hidden with INVISIBLE rather than GONE, so the footer keeps
            // the same height either way.
            textView.setVisibility(noMoreData ? View.VISIBLE : View.INVISIBLE);
            return findMoreView;
        } else {
            final ViewHolder viewHolder;
            // Footer views are inflated fresh and never tagged, so a recycled footer fails this
            // test and a new message row is inflated instead.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_assist_msg, null);
                viewHolder = createViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            // With items null the row is returned empty and unbound.
            if (items != null) {
                final Message message = items.get(position);
                bindData(viewHolder, message);
                // Listeners are bound again on every call because a recycled row would otherwise
                // keep the handlers of the message it showed before.
                bindClickListeners(convertView, message, position);
            }
        }
        return convertView;

    }


    private void bindClickListeners(View convertView, final Message message, final int position) {

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Tapping the content area marks an unread message read and then opens its link.
        convertView.findViewById(R.id.drag_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(message.getHasRead())) {//1为 消息未标记为已读,需要调接口将其置为已读状态
                    // Status code 2 asks the server to mark the message read. On success the local
                    // copy is updated, the list is redrawn, other screens are told through
                    // AssistReadEvent and the unread count is fetched again.
                    ApiClient.getInstance().markMessage(context, message.getMsgType(),
                            message.getId(), 2, 0, new BaseApiHandler() {
                                @Override
                                protected void onNoDataSuccess() {
                                    super.onNoDataSuccess();
                                    Logger2.debug("taylor   mess mark onNoDataSuccess!");
                                    message.markReaded();
                                    notifyDataSetChanged();
                                    //利用EventBus通知该消息已读
                                    EventBus.getDefault().post(new AssistReadEvent(message.getId()));
                                    //更新消息列表完成之后,获取未读消息数
                                    MsgCenterActivity.fetchUnreadCount(context);


                                }

                                @Override
                                public void onFailure(Throwable e, String content) {
                                    super.onFailure(e, content);
                                    // The local copy is marked read even when the request fails.
                                    message.markReaded();
                                    Logger2.debug("taylor   mess mark onFailure!" + content);

                                }
                            });
                    Logger2.debug("taylor  markMSG!");
                }
                // Routing runs whether or not the message was unread, and any exception from
                // routing is printed and swallowed so the tap does not crash the list.
                try {
                    DeepLinkRouter.getInstance().route(context, message.getSchema());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The delete action calls the same endpoint with status code 3. Nothing changes locally
        // until the server reports success.
        convertView.findViewById(R.id.drag_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getInstance().markMessage(context, message.getMsgType(),
                        message.getId(), 3, 0, new BaseApiHandler() {
                            @Override
                            protected void onNoDataSuccess() {
                                super.onNoDataSuccess();
                                Logger2.debug("taylor   mess mark onNoDataSuccess!");
                                // The message is looked up again in the current list instead of
                                // using the bound position, since earlier deletions may have
                                // shifted positions since this row was bound. A message that is
                                // already gone gives -1 and is skipped.
                                int index = items != null ? items.indexOf(message) : -1;
                                if (index >= 0) {
                                    MessageAssistAdapter.this.removeItemAt(index);
                                }
                                //由EventBus通知移除当前项
                                EventBus.getDefault().post(new AssistRemoveEvent(message.getId()));
                                // getCount drops the footer once items are empty, so deleting the
                                // only remaining message gives 0 here and the fragment is told to
                                // show its empty state.
                                if (getCount() == 0 && listFragment != null) {
                                    listFragment.onEmptyResult();
                                }


                            }

                            @Override
                            public void onFailure(Throwable e, String content) {
                                super.onFailure(e, content);
                                Logger2.debug("taylor   mess mark onFailure!" + content);
                                // On failure the message stays in the list, and a toast asks the
                                // user to check the network.
                                ToastUtil.showToast("删除失败，请检查网络。", Toast.LENGTH_SHORT);
                            }
                        });
                Logger2.debug("taylor  markMSG!");
            }
        });

    }


    /**
     * A null message leaves the holder untouched, so a recycled row keeps whatever it showed
     * before.
     */
    protected void bindData(ViewHolder holder, Message item) {
        if (item == null) {
            return;
        }
        //2-已读,其余显示未读
        if ("2".equals(item.getHasRead())) {
            //2为 消息已阅读
            holder.statusIcon.setImageResource(R.drawable.icon_message_read);
        } else {
            //消息未阅读
            holder.statusIcon.setImageResource(R.drawable.icon_message_unread);
        }
        // 根据有没有跳转链接设置是否显示右箭头
        int showArrowVisible = item.getSchema() != null ? View.VISIBLE : View.GONE;
        // Only status "2" shows the read icon above, and null or any other value counts as unread.
        // Any non-null schema, even an empty one, shows the arrow.
        holder.arrowView.setVisibility(showArrowVisible);
        holder.titleView.setText(item.getTitle());
        holder.contentView.setText(item.getContent());
        holder.dateView.setText(item.getCreateTime());
        // An empty or null image URL hides both the picture and its label. Otherwise both are
        // shown and the image is loaded into the recycled view.
        if(TextUtils.isEmpty(item.getImgUrl())){
            holder.imageView.setVisibility(View.GONE);
            holder.withImageView.setVisibility(View.GONE);
        }else{
            holder.imageView.setVisibility(View.VISIBLE);
            holder.withImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(adapterContext,item.getImgUrl(),holder.imageView);

        }
    }

    /**
     * Looks up each child view once per inflated row, so getView can bind recycled rows again
     * without repeated findViewById calls.
     */
    protected ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.statusIcon = (ImageView) convertView.findViewById(R.id.status);
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        holder.contentView = (TextView) convertView.findViewById(R.id.content);
        holder.dateView = (TextView) convertView.findViewById(R.id.mess_date);
        holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow_r);
        holder.imageView = (ImageView) convertView.findViewById(R.id.ivPic);
        holder.withImageView = (TextView) convertView.findViewById(R.id.tvWithImage);


        return holder;

    }

    public static final int VIEW_TYPE_MESSAGE = 0;

    /**
     * Holds a message row's child views. getView stores it as the row's tag, and that tag is also
     * how it tells message rows from footers.
     */
    public static class ViewHolder {
        ImageView statusIcon;
        TextView titleView;
        TextView contentView;
        TextView dateView;
        ImageView arrowView;
        ImageView imageView;
        TextView withImageView;


    }
}
